// Starts the app against the stub API server: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package stub.server;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import editor.frame.photo.sweet.lazy.sweetphotoframe.R;
import editor.frame.photo.sweet.lazy.sweetphotoframe.util.AppData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(Integer.getInteger("stub.port", 8089), new File(System.getProperty("stub.data", "stubs/server/data")));
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

            long deadline = System.currentTimeMillis() + 10_000;
            while (AppData.getString(context, "attachment_array") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            if (AppData.getString(context, "attachment_array") == null) {
                System.out.println("(no attachment data stored after 10 s)");
            }

            System.out.println("Home screen:");
            int[] entries = {R.id.camera_layout, R.id.gallery_layout, R.id.history_layout,
                    R.id.more_layout, R.id.rate_layout, R.id.help_layout};
            for (int id : entries) {
                List<String> texts = new ArrayList<>();
                collectTexts(activity.findViewById(id), texts);
                System.out.println("  " + String.join(" / ", texts));
            }

            System.out.println("Stored by AppData:");
            for (String key : new String[] {"title", "app_next_id", "google_array", "attachment_array"}) {
                System.out.println("  " + key + " = " + AppData.getString(context, key));
            }
            System.out.println("  IS_SHOW_REWARD = " + AppData.getInt(context, "IS_SHOW_REWARD"));

            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("Dialog: " + (dialog == null ? "none" : Shadows.shadowOf(dialog).getMessage()));
            String toast = ShadowToast.getTextOfLatestToast();
            System.out.println("Toast: " + (toast == null ? "none" : toast));
        } finally {
            server.stop();
        }
    }

    private static void collectTexts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(String.valueOf(((TextView) view).getText()));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), into);
            }
        }
    }
}
