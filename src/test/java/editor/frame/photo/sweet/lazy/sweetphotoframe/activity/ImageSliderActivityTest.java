/*
 * Drives photo picking into the frame slider and on to the editor. The first test goes gallery,
 * crop, then ImageSliderActivity. It checks that a card opens MainActivity only once its frame has
 * loaded, that the preview follows the tapped card, and that a recycled card keeps its new frame's
 * picture. The second test checks that the camera asks for three permissions, captures only when
 * all are granted, and hands the captured bytes to the crop step. The helpers read the stub
 * frame_wide.png, take the next started intent and measure shown bitmaps.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.activity;

import static android.Manifest.permission.*;
import static android.app.Activity.RESULT_OK;
import static com.theartofdev.edmodo.cropper.CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import editor.frame.photo.sweet.lazy.sweetphotoframe.R;
import editor.frame.photo.sweet.lazy.sweetphotoframe.ServerTestBase;
import java.io.*;
import java.nio.file.*;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

public class ImageSliderActivityTest extends ServerTestBase {
    byte[] png() throws IOException { return Files.readAllBytes(Paths.get(System.getProperty("stub.data"), "files/frame_wide.png")); }
    Intent next(PickActivity a) { return shadowOf(a).getNextStartedActivity(); }
    /**
     * Tells frames apart by bitmap height: 100 for the tall frame and 80 for the square one in
     * these checks, and 0 while the view is empty.
     */
    int preview(ImageView v) { return v.getDrawable() == null ? 0 : ((BitmapDrawable) v.getDrawable()).getBitmap().getHeight(); }
    boolean loaded(View card) { return ((ImageView) card.findViewById(R.id.image)).getDrawable() != null; }

    Intent tap(ImageSliderActivity s, View card) {
        card.performClick();
        return shadowOf(s).getNextStartedActivity();
    }

    @Test
    public void galleryCropSliderEditor() throws Exception {
        // Opening the slider before any frames are stored must not crash, and nothing else is
        // checked.
        Robolectric.buildActivity(ImageSliderActivity.class).setup(); // no frames stored yet
        // Only create() has run, so the gallery click must start nothing. After the rest of the
        // lifecycle and isDataFetch turning true, it starts the pick.
        ActivityController<PickActivity> c = Robolectric.buildActivity(PickActivity.class).create();
        PickActivity a = c.get();
        a.findViewById(R.id.gallery_layout).performClick();
        assertNull(next(a));
        c.start().postCreate(null).resume().visible();
        waitFor(() -> a.isDataFetch);
        File img = tmp.newFile("p.png");
        Files.write(img.toPath(), png());
        Intent slider = null;
        // Both rounds go through pick and crop. A crop error must start no slider, and RESULT_OK
        // keeps the slider intent for the rest of the test.
        for (int code : new int[] {CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, RESULT_OK}) {
            a.findViewById(R.id.gallery_layout).performClick();
            Intent pick = next(a);
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // The picked file's path must reach the crop intent's data unchanged.
            shadowOf(a).receiveResult(pick, RESULT_OK, new Intent().setData(Uri.fromFile(img)));
            Intent crop = next(a);
            assertEquals(Intent.ACTION_EDIT, crop.getAction());
            assertEquals(img.getPath(), crop.getData().getPath());
            shadowOf(a).receiveResult(crop, code, null);
            slider = next(a);
            if (code != RESULT_OK) assertNull(slider);
        }
        assertEquals(ImageSliderActivity.class.getName(), slider.getComponent().getClassName());
        assertEquals(img.getPath(), slider.getStringExtra("path"));
        ImageSliderActivity s = Robolectric.buildActivity(ImageSliderActivity.class, slider).setup().get();
        // Idling lets the slider's posted layout and first loads run before anything is measured.
        ShadowLooper.idleMainLooper();
        RecyclerView rv = s.findViewById(R.id.recycler_view);
        ImageView pv = s.findViewById(R.id.imgView);
        assertTrue("slider not laid out", rv.getWidth() > 0 && rv.getHeight() > 0);
        // Three frames come from the stored data. The first card must load and the preview must
        // show the 100-high tall frame.
        assertEquals(3, rv.getAdapter().getItemCount());
        View card0 = rv.getChildAt(0);
        waitFor(() -> preview(pv) > 0 && loaded(card0));
        assertEquals(100, preview(pv));
        Intent main = tap(s, card0);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(img.getPath(), main.getStringExtra("path"));
        assertTrue(main.getStringExtra("background").endsWith("/frame_tall.png"));
        assertFalse(main.getBooleanExtra("is_landscape", true));
        // Card 1 has not loaded, so its tap opens nothing but still selects it. After the looper
        // is advanced two seconds, the preview shows the 80-high square frame.
        assertNull(tap(s, rv.getChildAt(1)));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> preview(pv) == 80);
        assertEquals(3, rv.getChildCount());
        View card1 = rv.getChildAt(1);
        waitFor(() -> loaded(card1));
        main = tap(s, card1);
        assertTrue(main.getStringExtra("background").endsWith("/frame_square.png"));
        assertTrue(main.getBooleanExtra("is_landscape", false));

        // A recycled card keeps its new frame's picture when a load of its old one ends late.
        ImageLoader il = ImageLoader.getInstance();
        // The tall frame's URL is evicted and the loader paused so that a load of it stays
        // pending.
        String tall = s.list.get(0).getPath();
        MemoryCacheUtils.removeFromCache(tall, il.getMemoryCache());
        il.pause();
        // Binding card1 to 0 and straight back to 1 leaves a stale load of the tall frame. Once
        // that load completes, the card must still show the 80-high square frame.
        rv.getAdapter().bindViewHolder(rv.getChildViewHolder(card1), 0);
        rv.getAdapter().bindViewHolder(rv.getChildViewHolder(card1), 1);
        il.resume();
        waitForLoaded(tall);
        assertEquals(80, preview(card1.findViewById(R.id.image)));
    }

    @Test
    public void cameraAsksPermissionsThenCrops() throws Exception {
        PickActivity a = Robolectric.buildActivity(PickActivity.class).setup().get();
        // One camera click asks for all three permissions together.
        String[] perms = {CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
        a.findViewById(R.id.camera_layout).performClick();
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(perms, r.requestedPermissions);
        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED. All denied must toast, and one
        // denial among three must start nothing.
        a.onRequestPermissionsResult(r.requestCode, perms, new int[] {-1, -1, -1});
        assertEquals("Permission denied.", ShadowToast.getTextOfLatestToast());
        shadowOf(a).clearNextStartedActivities();
        a.onRequestPermissionsResult(r.requestCode, perms, new int[] {-1, 0, 0});
        assertNull(next(a));
        // A second click plus a full grant, also applied on the shadow application, must start an
        // image capture.
        a.findViewById(R.id.camera_layout).performClick();
        shadowOf(a).clearNextStartedActivities();
        shadowOf(a.getApplication()).grantPermissions(perms);
        a.onRequestPermissionsResult(r.requestCode, perms, new int[] {0, 0, 0});
        Intent cam = next(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        // The capture intent names its output URI in EXTRA_OUTPUT, and writing the PNG there plays
        // the camera's part.
        try (OutputStream o = a.getContentResolver().openOutputStream(cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            o.write(png());
        }
        shadowOf(a).receiveResult(cam, RESULT_OK, null);
        Intent crop = next(a);
        assertEquals(Intent.ACTION_EDIT, crop.getAction());
        // The crop step must open the same bytes the capture wrote, and a successful crop passes
        // that path on as the next activity's "path" extra.
        assertArrayEquals(png(), Files.readAllBytes(Paths.get(crop.getData().getPath())));
        shadowOf(a).receiveResult(crop, RESULT_OK, null);
        assertEquals(crop.getData().getPath(), next(a).getStringExtra("path"));
    }
}
