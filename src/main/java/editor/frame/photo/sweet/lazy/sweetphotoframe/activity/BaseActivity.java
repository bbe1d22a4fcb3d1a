/*
 * Shared helpers for the app's activities: version-aware HTML, color and drawable lookups, alerts
 * and toasts, keyboard hiding, email checks, and intents for links and store pages. Ids of shown
 * notifications are kept as one comma-joined string in AppData under NOTIFICATION_ID.
 * saveNotificationList writes that string, and isNotificationShown and getNotificationList read it
 * back. sendNotification posts big-picture notifications on one fixed channel.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import editor.frame.photo.sweet.lazy.sweetphotoframe.R;
import editor.frame.photo.sweet.lazy.sweetphotoframe.model.NotificationModel;
import editor.frame.photo.sweet.lazy.sweetphotoframe.util.AppData;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * From API 24 on, the overload with a flag is used in legacy mode; older versions only have
     * the one-argument form.
     */
    public static Spanned fromHtml(String textValue) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(textValue, Html.FROM_HTML_MODE_LEGACY)
                : Html.fromHtml(textValue);
    }


    /**
     * Show Default Alert to client
     */
    @SuppressLint("NewApi")
    public void showDefaultAlert(Activity activity, String msg, boolean isCancelable) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        alert.setTitle(getString(R.string.app_name));
        alert.setCancelable(isCancelable);
        alert.setMessage(msg);

        // A null listener still closes the dialog when OK is tapped.
        alert.setPositiveButton("OK", null);

        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        alert.show();
    }

    /**
     * Picks the call by API level: ContextCompat from API 23 on, Resources.getColor below that.
     */
    public int _getColor(int id) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? ContextCompat.getColor(this, id)
                : getResources().getColor(id);
    }

    public void hideKeyBoard() {
        // With no focused view there is no window token to pass, so nothing is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Validates a string if it email or not using default patterns matcher.
     *
     * @param email the string to be tested
     * @return true if valid, false if invalid.
     */
    public boolean isValidEmail(String email) {

        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * From API 21 on, the drawable is resolved against the current theme; below that, without one.
     */
    public Drawable _getDrawable(int id) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? getResources().getDrawable(id, getTheme())
                : getResources().getDrawable(id);
    }

    public void toast(String msg) {
        Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button closes this activity, and the event still goes on to the superclass.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Any app that handles ACTION_VIEW for the parsed URL may open it; the URL is passed
     * unchanged.
     */
    public void openLinkInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Joins ids with a trailing comma, so ["3", "7"] becomes "3,7," and an empty list becomes "".
     * The stored string is replaced, not added to.
     */
    public void saveNotificationList(ArrayList<String> idList) {
        String ids = "";
        for (String id : idList) {
            ids += id + ",";
        }
        AppData.save(BaseActivity.this, "NOTIFICATION_ID", ids);
    }

    /**
     * Compares whole entries, so "1" does not match a stored "12". split drops the trailing empty
     * entry left by the final comma. Before anything is stored, no id counts as shown.
     */
    public boolean isNotificationShown(String notificationId) {
        boolean isShown = false;
        String storedIds = AppData.getString(BaseActivity.this, "NOTIFICATION_ID");
        if (storedIds == null) storedIds = "";
        String idArray[] = storedIds.split(",");
        ArrayList<String> list = new ArrayList<>(Arrays.asList(idArray));
        if (list.contains(notificationId)) {
            isShown = true;
        }
        return isShown;
    }

    /**
     * Reads back the string written by saveNotificationList. An empty stored string yields a list
     * holding one empty string, and so does nothing stored.
     */
    public ArrayList<String> getNotificationList() {
        String storedIds = AppData.getString(BaseActivity.this, "NOTIFICATION_ID");
        if (storedIds == null) storedIds = "";
        String idArray[] = storedIds.split(",");
        return new ArrayList<>(Arrays.asList(idArray));
    }

    public void sendNotification(Bitmap bmp, Intent intent) {
        // Expects the intent to carry a NotificationModel under "model"; its title and subtitle
        // fill the notification text.
        NotificationModel nm = (NotificationModel) intent.getSerializableExtra("model");

        final String NOTIFICATION_CHANNEL_ID = "my_channel_id_01";
        // A random id from 0 to 99 serves as both the PendingIntent request code and the
        // notification id. A new notification therefore usually gets its own entry and intent
        // instead of replacing the last one.
        int NOTIFICATION_ID = (int) (Math.random() * 100);
        // When the notification is tapped, CLEAR_TOP brings an existing instance of the target
        // activity forward and drops the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setColor(_getColor(R.color.colorAccent))
                .setContentTitle(nm.getTitle())
                .setContentText(nm.getSubtitle())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(nm.getTitle()))
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bmp))
                .setAutoCancel(true)
                .setOngoing(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From API 26 on, a notification on a channel that does not exist is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * Opens the market: URI for the package; startActivity throws ActivityNotFoundException if
     * nothing on the device handles that scheme.
     */
    public void openInPlaystore(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        startActivity(intent);
    }
}
