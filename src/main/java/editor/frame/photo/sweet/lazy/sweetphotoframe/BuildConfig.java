package editor.frame.photo.sweet.lazy.sweetphotoframe;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.example.eye.lens.photo.frames";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "product13";
    public static final int VERSION_CODE = 15;
    public static final String VERSION_NAME = "8.0";
}
