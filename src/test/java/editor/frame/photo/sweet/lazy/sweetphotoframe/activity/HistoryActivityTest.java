/*
 * Checks the saved-pictures screen, opened from history_layout on PickActivity, with and without
 * read permission. With permission granted, an empty folder toasts "No Record Found.", and after
 * two files are copied into "Sweet Photo Frame" on external storage the grid shows two pictures.
 * Without it, the screen requests the permission and leaves the grid without an adapter. It then
 * toasts on a denied result and fills the grid on a granted one.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import editor.frame.photo.sweet.lazy.sweetphotoframe.R;
import editor.frame.photo.sweet.lazy.sweetphotoframe.ServerTestBase;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HistoryActivityTest extends ServerTestBase {
    private final String[] perms = {READ_EXTERNAL_STORAGE};

    private HistoryActivity open() {
        PickActivity p = Robolectric.buildActivity(PickActivity.class).setup().get();
        p.findViewById(R.id.history_layout).performClick();
        return Robolectric.buildActivity(HistoryActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
    }

    private void savePictures() throws Exception {
        // Two copies of the stub icon under different names give the folder exactly two pictures.
        File dir = new File(Environment.getExternalStorageDirectory(), "Sweet Photo Frame");
        dir.mkdirs();
        File photo = new File(System.getProperty("stub.data"), "files/icon.png");
        for (String n : new String[] {"1700000000000.jpg", "1700000000001.jpg"}) Files.copy(photo.toPath(), new File(dir, n).toPath());
    }

    private void assertGridShowsTwo(HistoryActivity a) throws Exception {
        RecyclerView grid = a.findViewById(R.id.recycler_view);
        // Each grid child is itself an ImageView, so the wait casts children directly and needs
        // both to have a drawable from Glide.
        waitFor(() -> grid.getChildCount() == 2 && ((ImageView) grid.getChildAt(0)).getDrawable() != null
                && ((ImageView) grid.getChildAt(1)).getDrawable() != null);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertNotNull(((ImageView) grid.getChildAt(0)).getDrawable());
    }

    @Test
    public void withPermissionListsPicturesOrSaysNone() throws Exception {
        shadowOf((Application) context).grantPermissions(READ_EXTERNAL_STORAGE);
        open();
        assertEquals("No Record Found.", ShadowToast.getTextOfLatestToast());
        savePictures();
        assertGridShowsTwo(open());
    }

    @Test
    public void asksPermissionThenDeniesOrFills() throws Exception {
        savePictures();
        HistoryActivity a = open();
        assertNull(((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter());
        assertArrayEquals(perms, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        int code = shadowOf(a).getLastRequestedPermission().requestCode;
        a.onRequestPermissionsResult(code, perms, new int[] {PERMISSION_DENIED});
        assertEquals("Permission denied.", ShadowToast.getTextOfLatestToast());
        // Permission is granted on the shadow application before the granted result arrives, so
        // any later permission check agrees with the result.
        shadowOf((Application) context).grantPermissions(READ_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(code, perms, new int[] {PERMISSION_GRANTED});
        assertGridShowsTwo(a);
    }
}
