/*
 * Shows a finished picture read from the "path" extra with Glide, in the orientation that
 * "is_landscape" asks for. On a first creation only, it raises the stored "make_count" by one and
 * then shows GiftDialogFragment. The count is saved before the dialog is shown, so the dialog can
 * read a value that already includes this picture.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import editor.frame.photo.sweet.lazy.sweetphotoframe.R;
import editor.frame.photo.sweet.lazy.sweetphotoframe.fragment.GiftDialogFragment;
import editor.frame.photo.sweet.lazy.sweetphotoframe.util.AppData;

/**
 * Shows the picture MainActivity saved, counts it toward the gift and shows the gift dialog.
 */
public class DoneActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape when the extra is missing, as in MainActivity.
        setRequestedOrientation(getIntent().getBooleanExtra("is_landscape", true)
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_done);

        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        // Glide decodes the file off the main thread, so the view is still empty when onCreate
        // returns and fills in later.
        Glide.with(this).load(getIntent().getStringExtra("path")).into(imageView);

        // A recreated screen (rotation) shows the same picture, so it counts only once.
        if (savedInstanceState == null) {
            // getInt yields 0 before any save, so the first picture stores 1. apply() updates the
            // in-memory value at once, so the dialog's read sees it.
            AppData.save(this, "make_count", AppData.getInt(this, "make_count") + 1);
            new GiftDialogFragment().show(getSupportFragmentManager(), "gift");
        }
    }
}
