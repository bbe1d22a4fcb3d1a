/* Stand-in for the unserved esafirm ImagePicker library: hands off to the system gallery or camera. */
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {

    public static final int RC_IMAGE_PICKER = 553;

    /** The camera returns no data, so the file it was asked to write is remembered here. */
    private static File cameraFile;
    /** Application context kept from getIntent, used to resolve content: URIs. */
    private static Context appContext;

    private final boolean camera;

    private ImagePicker(boolean camera) {
        this.camera = camera;
    }

    public static ImagePicker create(Activity activity) {
        // Ignores the activity and builds a gallery picker.
        return new ImagePicker(false);
    }

    public static ImagePicker cameraOnly() {
        return new ImagePicker(true);
    }

    /** The system gallery picks one picture, in its own layout, and returns it: nothing to set. */
    public ImagePicker single() {
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker returnMode(ReturnMode returnMode) {
        return this;
    }

    /**
     * Returns a system gallery or camera intent, whereas the library returns an intent for its own
     * picker screen.
     */
    public Intent getIntent(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        if (!camera) {
            // A gallery pick must not fall back to a photo taken earlier.
            cameraFile = null;
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            return intent;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A content: uri from the app's FileProvider, as a file: uri may not leave the app.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context,
                context.getPackageName() + ".imagepicker.provider", cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null;
    }

    public static List<Image> getImages(Intent data) {
        List<Image> images = new ArrayList<>();
        Uri uri = data != null ? data.getData() : null;
        String path = uri != null ? pathOf(uri) : cameraFile != null ? cameraFile.getPath() : null;
        if (path != null) {
            images.add(new Image(path));
        }
        return images;
    }

    public static Image getFirstImageOrNull(Intent data) {
        List<Image> images = getImages(data);
        return images.isEmpty() ? null : images.get(0);
    }

    private static String pathOf(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) || appContext == null) {
            return null;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = appContext.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                return column >= 0 ? cursor.getString(column) : null;
            }
        }
        return null;
    }
}
