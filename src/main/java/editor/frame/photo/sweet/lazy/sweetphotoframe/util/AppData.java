/*
 * Thin static wrapper over one private SharedPreferences file. Every call looks the file up again
 * from the Context it is given. Each save writes one key with apply(), and each read falls back to
 * a fixed default.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, kept in one SharedPreferences file.
 */
public class AppData {
    private static final String PREFS = "app_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        // apply() updates the in-memory map at once and writes to disk later, so a read right
        // after a save sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void save(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * @return the stored string, or null for a key never saved
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /**
     * @return the stored number, or 0 for a key never saved
     */
    public static int getInt(Context context, String key) {
        // Reading a key that was saved as a string through this method throws ClassCastException.
        return prefs(context).getInt(key, 0);
    }
}
