/*
 * Sets up process-wide state once, before any activity runs. Constant.init receives the
 * application first. Then one set of display options is built, kept in options_big and made the
 * Universal Image Loader default. Any displayImage call without its own options therefore caches
 * in memory and on disk and decodes to ARGB_8888.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe;

import android.app.Application;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import editor.frame.photo.sweet.lazy.sweetphotoframe.network.Constant;

public class MyApplication extends Application {

    /**
     * Options for the frame images: cached in memory and on disk, full quality.
     */
    public static DisplayImageOptions options_big;

    @Override
    public void onCreate() {
        super.onCreate();
        Constant.init(this);

        options_big = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        // The loader is a singleton that has to be initialised before its first load, and doing it
        // here means every screen finds it ready.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options_big)
                .build());
    }
}
