/*
 * Robolectric tests for PickActivity, the launcher screen, run against the test server from
 * ServerTestBase. They cover how each start stores the server entry for this package into AppData,
 * and how is_show_app decides what back does. They also check the More and Rate links, the Help
 * toast, the alerts for an unknown package or no network, and the posting of server notifications.
 * The Posted shadow records every notification in a static list that the notification tests clear
 * first. Small helpers read AppData, the next started activity and the latest alert.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.activity;

import static android.app.Notification.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.net.*;
import android.view.ViewGroup;
import android.widget.TextView;
import editor.frame.photo.sweet.lazy.sweetphotoframe.*;
import editor.frame.photo.sweet.lazy.sweetphotoframe.util.AppData;
import java.util.*;
import org.json.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

/**
 * Installing Posted for this class routes every NotificationManager.notify(tag, id, n) into the
 * shared list.
 */
@Config(shadows = PickActivityTest.Posted.class)
public class PickActivityTest extends ServerTestBase {
    static final String PKG = "editor.frame.photo.sweet.lazy.sweetphotoframe";
    @Implements(NotificationManager.class)
    public static class Posted extends ShadowNotificationManager {
        /**
         * The list is static, so it outlives a single test; any test that counts entries clears it
         * first.
         */
        static final List<Notification> all = new ArrayList<>();
        /**
         * The call still reaches the superclass, so the shadow's own record of notifications stays
         * intact.
         */
        @Implementation protected void notify(String tag, int id, Notification n) { all.add(n); super.notify(tag, id, n); }
    }
    ActivityController<PickActivity> start(Intent i) { return Robolectric.buildActivity(PickActivity.class, i).setup(); }
    String s(String k) { return AppData.getString(context, k); }
    /**
     * Explicit intents give their class name, while implicit ones such as store or web links give
     * their data URI. The method expects some activity to have been started.
     */
    String next(Activity a) { Intent i = shadowOf(a).getNextStartedActivity(); return i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString(); }
    String click(Activity a, int id) { a.findViewById(id).performClick(); return next(a); }
    String alert() { return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString(); }
    /**
     * NOTIFICATION_ID is a comma-separated list: "1,2" gives {"1","2"}, and an empty entry, as a
     * leading comma gives, is removed. When nothing is stored, String.valueOf turns null into the
     * single entry "null".
     */
    Set<String> ids() { Set<String> i = new HashSet<>(Arrays.asList(String.valueOf(s("NOTIFICATION_ID")).split(","))); i.remove(""); return i; }
    Set<String> set(String... v) { return new HashSet<>(Arrays.asList(v)); }
    Set<String> titles() { Set<String> t = new HashSet<>(); for (Notification n : Posted.all) t.add(ex(n, EXTRA_TITLE)); return t; }
    String ex(Notification n, String k) { return n.extras.getCharSequence(k).toString(); }
    @Test
    public void launcherStartsThroughTheApplicationClass() throws Exception {
        Intent i = context.getPackageManager().getLaunchIntentForPackage(PKG);
        assertEquals(PickActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(context instanceof MyApplication);
        // A static that is non-null only once MyApplication has run, showing the application class
        // started before the activity.
        assertNotNull(MyApplication.options_big);
        PickActivity a = start(i).get();
        // The six menu entries must each be shown, each with its label in the first child of its
        // layout.
        int[] ids = {R.id.camera_layout, R.id.gallery_layout, R.id.history_layout, R.id.more_layout, R.id.rate_layout, R.id.help_layout};
        String[] words = {"Camera", "Gallery", "History", "More Apps", "Rate", "Help"};
        for (int k = 0; k < 6; k++) {
            ViewGroup v = a.findViewById(ids[k]);
            assertTrue(v.isShown());
            assertEquals(words[k], ((TextView) v.getChildAt(0)).getText().toString());
        }
    }
    @Test
    public void storesServerDataOnEveryStartAndBackFollowsIsShowApp() throws Exception {
        PickActivity a = start(null).get();
        // Storing happens after an asynchronous fetch, so the test waits for attachment_array to
        // appear.
        waitFor(() -> s("attachment_array") != null);
        JSONObject e = data.getJSONObject("attachments").getJSONObject(PKG);
        assertStored(e);
        // With the first server entry, back opens AppDisplayActivity and PickActivity stays open.
        a.onBackPressed();
        assertEquals(AppDisplayActivity.class.getName(), next(a));
        assertFalse(a.isFinishing());
        // Every stored field is changed, and is_show_app drops to 0, so the second start must
        // store again and back must behave differently.
        e.put("title", "Other").put("appnext_ad_id", "an2").put("google_ad_id", "g1,g2").put("is_show_reward", 0)
                .put("is_show_app", 0).put("attachments", new JSONArray().put("https://www.frames-api.example/files/icon.png"));
        saveData();
        PickActivity b = start(null).get();
        // A fresh activity picks up the new title, so storing happens on every start, not only the
        // first.
        waitFor(() -> "Other".equals(s("title")));
        assertStored(e);
        b.onBackPressed();
        // With is_show_app 0, back finishes the activity and starts nothing else.
        assertTrue(b.isFinishing());
        assertNull(shadowOf(b).getNextStartedActivity());
    }
    void assertStored(JSONObject e) throws JSONException {
        assertEquals(e.getString("title"), s("title"));
        // appnext_ad_id is stored under the key app_next_id.
        assertEquals(e.getString("appnext_ad_id"), s("app_next_id"));
        // The comma list is stored as a JSON array: "g1,g2" becomes ["g1","g2"].
        assertEquals(new JSONArray(Arrays.asList(e.getString("google_ad_id").split(","))).toString(), s("google_array"));
        assertEquals(e.getJSONArray("attachments").toString(), s("attachment_array"));
        assertEquals(e.getInt("is_show_reward"), AppData.getInt(context, "IS_SHOW_REWARD"));
    }
    @Test
    public void menuOpensStoreOrWebAndHelpToasts() throws Exception {
        PickActivity a = start(null).get();
        a.findViewById(R.id.help_layout).performClick();
        assertEquals("No Data Available.", ShadowToast.getTextOfLatestToast());
        // From here on, starting an activity that no installed component resolves fails. The loop
        // below therefore controls which link kinds can open.
        shadowOf((Application) context).checkActivities(true);
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        for (String scheme : new String[] {"https", "market"}) {
            ComponentName c = new ComponentName(scheme, scheme + ".App");
            IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
            f.addCategory(Intent.CATEGORY_DEFAULT);
            f.addDataScheme(scheme);
            pm.addActivityIfNotPresent(c);
            pm.addIntentFilterForActivity(c, f);
            String host = scheme.equals("market") ? "market://" : "https://play.google.com/store/";
            assertEquals(host + "search?q=pub:Acme Apps", click(a, R.id.more_layout));
            // The web Rate link carries an extra "apps/" path segment that the market form lacks.
            assertEquals(host + (scheme.equals("market") ? "" : "apps/") + "details?id=" + PKG, click(a, R.id.rate_layout));
        }
    }
    @Test
    public void unknownPackageAndOfflineShowAlerts() throws Exception {
        // The server answers without an entry for this package, so an alert is expected and
        // nothing is stored.
        data.getJSONObject("attachments").remove(PKG);
        saveData();
        start(null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No application found for package " + PKG + ".", alert());
        assertNull(s("title"));
        // The stored alert is cleared so that alert() reads the offline dialog next.
        ShadowAlertDialog.reset();
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        start(null);
        // There is no wait here, so the offline alert must appear during setup itself, before any
        // fetch.
        assertEquals("No Internet Connection", alert());
    }
    @Test
    public void notificationsArePostedWithPictureAndOpenTheStore() throws Exception {
        Posted.all.clear();
        ActivityController<PickActivity> c = start(null);
        // The server lists two notifications, and both must be posted, with ids 1 and 2 recorded
        // in AppData.
        waitFor(() -> Posted.all.size() == 2);
        assertEquals(set("New frames added", "Birthday frames"), titles());
        assertEquals(set("1", "2"), ids());
        Notification n = Posted.all.get(0);
        // Posting order isn't fixed, so the matching server entry is chosen by title.
        JSONObject d = data.getJSONArray("notifications").getJSONObject(ex(n, EXTRA_TITLE).startsWith("New") ? 0 : 1);
        assertEquals(d.getString("subtitle"), ex(n, EXTRA_TEXT));
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()));
        // The big-picture extra must carry a bitmap 64 pixels wide.
        assertEquals(64, ((Bitmap) n.extras.getParcelable(EXTRA_PICTURE)).getWidth());
        Intent i = shadowOf(n.contentIntent).getSavedIntent();
        String store = "market://details?id=" + d.getString("packageId");
        // The tap intent opens the store page for packageId, both on a fresh start and when
        // delivered to the running activity through onNewIntent.
        assertEquals(store, next(start(i).get()));
        c.newIntent(i);
        assertEquals(store, next(c.get()));
    }
    @Test
    public void restartPostsOnlyNewOnesWithAPicture() throws Exception {
        start(null);
        waitFor(() -> ids().equals(set("1", "2")));
        Posted.all.clear();
        JSONArray ns = data.getJSONArray("notifications");
        // Entries are copied through toString, so changing the copies leaves the first two
        // unchanged. Id 4 gets an image the test expects not to load.
        ns.put(new JSONObject(ns.getJSONObject(0).toString()).put("id", "4").put("image", "https://www.frames-api.example/files/none.png"));
        ns.put(new JSONObject(ns.getJSONObject(1).toString()).put("id", "3").put("title", "Third"));
        saveData();
        // After restarting, ids 1 and 2 must not be posted again, and 3 is new.
        start(null);
        waitFor(() -> ids().contains("3"));
        // The test waits one more second so that a late post of id 4 would still show up in the
        // list.
        long t = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > t);
        assertEquals(set("Third"), titles());
        // Only "Third" is posted. Id 4 is neither posted nor recorded, so a notification whose
        // picture fails is skipped.
        assertEquals(1, Posted.all.size());
        assertEquals(set("1", "2", "3"), ids());
    }
}
