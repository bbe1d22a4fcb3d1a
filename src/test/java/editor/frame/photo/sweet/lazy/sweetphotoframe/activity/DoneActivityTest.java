/*
 * Launches DoneActivity three times in portrait with the same 30 by 20 JPEG. Each launch must
 * raise make_count by one, show the image with its 3:2 shape, and show the gift dialog. The dialog
 * texts count down to 0 left. The reveal button must answer "Task not completed." for the first
 * two pictures and "Done" on the third.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import editor.frame.photo.sweet.lazy.sweetphotoframe.R;
import editor.frame.photo.sweet.lazy.sweetphotoframe.ServerTestBase;
import editor.frame.photo.sweet.lazy.sweetphotoframe.util.AppData;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DoneActivityTest extends ServerTestBase {

    @Test
    public void countsPicturesAndAnswersReveal() throws Exception {
        File f = new File(tmp.getRoot(), "1.jpg");
        try (FileOutputStream o = new FileOutputStream(f)) {
            // A 30 by 20 bitmap gives a width-to-height ratio of 1.5, which the drawable's
            // intrinsic size must keep within 0.02.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // Each launch is a fresh creation with no saved state, so each adds one. n runs 1, 2, 3,
        // and the dialog must read 3 - n, that is 2, 1 and 0 left.
        for (int n = 1; n <= 3; n++) {
            Intent i = new Intent(context, DoneActivity.class).putExtra("path", f.getPath()).putExtra("is_landscape", false);
            DoneActivity a = Robolectric.buildActivity(DoneActivity.class, i).setup().get();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
            ImageView image = a.findViewById(R.id.imageView);
            // Glide loads asynchronously, so the drawable appears only while waitFor runs the
            // looper.
            waitFor(() -> image.getDrawable() != null);
            assertEquals(n, AppData.getInt(context, "make_count"));
            assertEquals(1.5f, (float) image.getDrawable().getIntrinsicWidth() / image.getDrawable().getIntrinsicHeight(), 0.02f);
            DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("gift");
            assertTrue(d.getDialog().isShowing());
            View v = d.getView();
            assertEquals((3 - n) + " left", ((TextView) v.findViewById(R.id.txt_time_left)).getText().toString());
            assertEquals("Make " + (3 - n) + " more pictures to reveal your special gift.", ((TextView) v.findViewById(R.id.txtDesc)).getText().toString());
            v.findViewById(R.id.reveal_gift).performClick();
            assertEquals(n == 3 ? "Done" : "Task not completed.", ShadowToast.getTextOfLatestToast());
        }
    }
}
