/*
 * Runs the app listing end to end against the stub server. PickActivity first stores
 * "attachment_array", and its back press starts AppDisplayActivity. That screen must show 10 apps,
 * grow to 20 and then 23 as it is scrolled to the bottom, and stop paging once isAvailable turns
 * false. An install button must open a market link, and the exit dialog must finish the screen
 * only on its positive button.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import editor.frame.photo.sweet.lazy.sweetphotoframe.R;
import editor.frame.photo.sweet.lazy.sweetphotoframe.ServerTestBase;
import editor.frame.photo.sweet.lazy.sweetphotoframe.util.AppData;

public class AppDisplayActivityTest extends ServerTestBase {

    @Test
    public void pagesTheAppsAndAsksBeforeLeaving() throws Exception {
        PickActivity pick = Robolectric.buildActivity(PickActivity.class).setup().get();
        // Waiting for the stored array means the pick screen's fetch has finished before back is
        // pressed and its started intent is taken.
        waitFor(() -> AppData.getString(context, "attachment_array") != null);
        pick.onBackPressed();
        Intent intent = shadowOf(pick).getNextStartedActivity();
        AppDisplayActivity activity = Robolectric.buildActivity(AppDisplayActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // Waiting for the first icon's drawable ensures the first page is bound, so the title read
        // below comes from a filled cell.
        waitFor(() -> list.getChildCount() > 0 && ((ImageView) list.getChildAt(0).findViewById(R.id.imageView)).getDrawable() != null);
        assertEquals("Frame App 1", ((TextView) list.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());

        // A 100000 px scroll is far beyond the content, so it pins the list to the bottom and
        // triggers the next page: first 10 to 20, then 20 to 23. The assertion checks that
        // appending does not send the list back to the top.
        for (int expected : new int[]{20, 23}) {
            list.scrollBy(0, 100000);
            waitFor(() -> list.getAdapter().getItemCount() == expected);
            ShadowLooper.idleMainLooper();
            assertTrue("stays scrolled", ((GridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        }
        assertEquals("Frame App 23", ((AppDisplayActivity.AppDisplayAdapter) list.getAdapter()).list.get(22).getTitle());
        // A third scroll past the last page must only end paging, so the count stays at 23.
        list.scrollBy(0, 100000);
        waitFor(() -> !activity.isAvailable);
        assertEquals(23, list.getAdapter().getItemCount());

        // After scrolling to the end, the last laid-out child is the 23rd app, and its package
        // forms the market URL.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.txt_install).performClick();
        assertEquals("market://details?id=com.example.frames.app23", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button must keep the activity open. Only the positive button on a second
        // back press finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
