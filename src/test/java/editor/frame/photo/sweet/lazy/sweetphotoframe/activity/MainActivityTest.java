/*
 * Robolectric tests for MainActivity, the screen where a picked photo sits under a frame. open()
 * writes a 60×40 PNG into the temporary folder and saves the reward flag in AppData. It then
 * launches the activity with the photo path and a frame URL, and waits until both images are
 * loaded. save() runs one save action, checks the JPEG and the DoneActivity intent that follow it,
 * and reports whether the watermark view was part of the capture. The tests cover reward flag 0
 * (no choice offered) and flag 1, where the user keeps the watermark, removes it, or earns a
 * rewarded ad.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.activity;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import editor.frame.photo.sweet.lazy.sweetphotoframe.R;
import editor.frame.photo.sweet.lazy.sweetphotoframe.ServerTestBase;
import editor.frame.photo.sweet.lazy.sweetphotoframe.custom.InteractiveView;
import editor.frame.photo.sweet.lazy.sweetphotoframe.util.AppData;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends ServerTestBase {

    private MainActivity open(int reward) throws Exception {
        // The flag is stored before the activity is built. Flag 0 leads to no AlertDialog on Done,
        // and flag 1 leads to the watermark dialog that button() answers.
        AppData.save(context, "IS_SHOW_REWARD", reward);
        File photo = new File(tmp.getRoot(), "p.png");
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream o = new FileOutputStream(photo)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        Intent i = new Intent(context, MainActivity.class).putExtra("path", photo.getPath())
                .putExtra("background", "https://www.frames-api.example/files/frame_square.png")
                .putExtra("is_landscape", false);
        // The dialog count is taken before launch, so the check after loading proves that opening
        // alone showed no dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        MainActivity a = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        ViewGroup main = a.findViewById(R.id.mainlayout);
        // The photo ImageView must be the first child of the InteractiveView, which must itself be
        // the first child of mainlayout.
        ImageView photoView = (ImageView) ((InteractiveView) main.getChildAt(0)).getChildAt(0);
        waitFor(() -> photoView.getDrawable() != null && a.backgroundLayout.getBackground() != null);
        assertEquals("no save before Done", dialogs, ShadowDialog.getShownDialogs().size());
        Drawable d = photoView.getDrawable();
        // The source is 60/40 = 1.5 wide per high, so the decoded drawable must keep that ratio
        // within 0.02, whatever scaling it gets.
        assertEquals(1.5f, (float) d.getIntrinsicWidth() / d.getIntrinsicHeight(), 0.02f);
        // The frame layout is the second child, so it draws above the photo.
        assertSame(a.backgroundLayout, main.getChildAt(1));
        return a;
    }

    // Saves, checks the file and the DoneActivity intent; true if the watermark was in the capture.
    private boolean save(MainActivity a, Runnable action) throws Exception {
        View main = a.findViewById(R.id.mainlayout);
        action.run();
        // The start happens asynchronously, so the test polls with peek, which leaves the intent
        // in place, before get consumes it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DoneActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("is_landscape", true));
        File f = new File(next.getStringExtra("path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Sweet Photo Frame"), f.getParentFile());
        // The name must be exactly thirteen digits plus .jpg.
        assertTrue(f.getName().matches("\\d{13}\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(f.getPath());
        // The saved picture must be the same size, in pixels, as mainlayout, so the capture covers
        // the whole layout.
        assertEquals(main.getWidth(), saved.getWidth());
        assertEquals(main.getHeight(), saved.getHeight());
        // By the time DoneActivity starts, the latest dialog must already be dismissed and
        // MainActivity finishing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(a.isFinishing());
        return a.waterView.getParent() == main && a.waterView.getVisibility() == View.VISIBLE;
    }

    @Test
    public void noRewardSavesWithoutWatermark() throws Exception {
        MainActivity a = open(0);
        assertFalse(save(a, () -> a.findViewById(R.id.done_layout).performClick()));
        // With flag 0, Done goes straight to saving: no AlertDialog is ever shown and no rewarded
        // ad is requested.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog));
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().noneMatch(l -> l.msg.startsWith("rewarded")));
    }

    @Test
    public void rewardWatermarkKeepRemoveAndRewarded() throws Exception {
        // google_array holds four ids, and the log check below expects the fourth, "rw", to be
        // used for the rewarded ad.
        AppData.save(context, "google_array", "[\"b\",\"i\",\"c\",\"rw\"]");
        MainActivity a = open(1);
        // The watermark reads the three words on separate lines.
        assertEquals("Sweet\nPhoto\nFrame", ((TextView) a.waterView.findViewById(R.id.txtView)).getText().toString());
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.equals("rewarded request for rw: no ad")));
        // The negative button keeps the watermark in the capture, and the positive one on the next
        // line removes it.
        assertTrue(save(a, () -> button(a, BUTTON_NEGATIVE)));
        MainActivity b = open(1);
        assertFalse(save(b, () -> button(b, BUTTON_POSITIVE)));
        MainActivity c = open(1);
        int dialogs = ShadowDialog.getShownDialogs().size();
        // These calls stand in for a rewarded video: reward, leaving the app, then closing.
        // Together they must lead to a save without the watermark.
        assertFalse(save(c, () -> { c.onRewarded(null); c.onRewardedVideoAdLeftApplication(); c.onRewardedVideoAdClosed(); }));
        // The count grows by exactly one, so the three callbacks lead to a single save and not one
        // per callback.
        assertEquals("one save", dialogs + 1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Presses Done, checks that the watermark dialog is showing, and clicks the chosen button.
     */
    private static void button(MainActivity a, int which) {
        a.findViewById(R.id.done_layout).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.getButton(which).performClick();
    }
}
