/* Stand-in for the unserved syonok HTTP library: a small modal, non-cancelable progress dialog. */
package sg.syonokhttplibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class CustomProgress extends Dialog {

    public CustomProgress(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        setContentView(bar);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
