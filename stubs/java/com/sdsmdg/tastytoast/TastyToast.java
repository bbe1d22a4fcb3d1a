/* Stand-in for the unserved TastyToast library: shows a plain Toast, ignoring the style type. */
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public final class TastyToast {

    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    public static final int SUCCESS = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;
    public static final int INFO = 4;
    public static final int DEFAULT = 5;
    public static final int CONFUSING = 6;

    private TastyToast() {
    }

    /** Builds the toast, shows it right away and returns it. */
    public static Toast makeText(Context context, String msg, int length, int type) {
        // The type is ignored here, while TastyToast itself gives each type its own coloured,
        // animated look.
        int duration = length == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, msg, duration);
        toast.show();
        return toast;
    }
}
