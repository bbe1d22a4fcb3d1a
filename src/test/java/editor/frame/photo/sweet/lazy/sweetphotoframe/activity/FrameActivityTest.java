/*
 * Checks the frame grid against the stub server. With nothing stored the grid has no cells. Once
 * PickActivity stores "attachment_array" it shows three. A tap before a cell's frame has loaded
 * only toasts the please-wait text. A tap after its progress bar hides opens MainActivity with the
 * photo path, the frame's URL and an orientation that follows the frame's shape. Then a recycled
 * cell must stay tied to the frame it was bound to last.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import editor.frame.photo.sweet.lazy.sweetphotoframe.MyApplication;
import editor.frame.photo.sweet.lazy.sweetphotoframe.R;
import editor.frame.photo.sweet.lazy.sweetphotoframe.ServerTestBase;
import editor.frame.photo.sweet.lazy.sweetphotoframe.util.AppData;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FrameActivityTest extends ServerTestBase {
    RecyclerView grid(Intent i) {
        return Robolectric.buildActivity(FrameActivity.class, i).setup().get().findViewById(R.id.recyclerView);
    }

    @Test
    public void gridOpensEditorOnceFrameLoaded() throws Exception {
        Intent i = new Intent(context, FrameActivity.class).putExtra("path", "/photo.jpg");
        // Before anything is stored, the grid has no cells.
        assertEquals(0, grid(i).getChildCount());
        Robolectric.buildActivity(PickActivity.class).setup();
        waitFor(() -> AppData.getString(context, "attachment_array") != null);
        ImageLoader il = ImageLoader.getInstance();
        // Clearing the memory cache and pausing the loader keeps the first cell's frame unloaded
        // when it is tapped.
        il.clearMemoryCache();
        il.pause();
        RecyclerView rv = grid(i);
        View cell = rv.getChildAt(0);
        cell.findViewById(R.id.imageView).performClick();
        il.resume();
        assertEquals(context.getString(R.string.please_wait), ShadowToast.getTextOfLatestToast());
        assertEquals(3, rv.getChildCount());
        waitFor(() -> !cell.findViewById(R.id.progress_bar).isShown());
        cell.findViewById(R.id.imageView).performClick();
        Intent main = shadowOf((android.app.Activity) rv.getContext()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("/photo.jpg", main.getStringExtra("path"));
        // The tall frame gives is_landscape false. The square frame at position 1 gives true
        // further down.
        assertTrue(main.getStringExtra("background").endsWith("/frame_tall.png"));
        assertFalse(main.getBooleanExtra("is_landscape", true));

        // A recycled cell waits for its new frame and drops a late load of its old one.
        JSONArray frames = new JSONArray(AppData.getString(context, "attachment_array"));
        RecyclerView.ViewHolder h = rv.getChildViewHolder(cell);
        // Frame 1 is cached up front so binding position 1 shows it at once. Frame 0 is evicted so
        // its load stays pending behind the pause.
        il.loadImageSync(frames.getString(1), MyApplication.options_big);
        MemoryCacheUtils.removeFromCache(frames.getString(0), il.getMemoryCache());
        il.pause();
        rv.getAdapter().bindViewHolder(h, 0);
        // A tap while frame 0 is still loading must start nothing.
        cell.findViewById(R.id.imageView).performClick();
        assertNull(shadowOf((android.app.Activity) rv.getContext()).getNextStartedActivity());
        // Binding to position 1 before frame 0 finishes makes frame 0's load arrive late. The cell
        // must stay on frame 1 and open it as landscape.
        rv.getAdapter().bindViewHolder(h, 1);
        il.resume();
        waitForLoaded(frames.getString(0));
        cell.findViewById(R.id.imageView).performClick();
        assertTrue(shadowOf((android.app.Activity) rv.getContext()).getNextStartedActivity().getBooleanExtra("is_landscape", false));
    }
}
