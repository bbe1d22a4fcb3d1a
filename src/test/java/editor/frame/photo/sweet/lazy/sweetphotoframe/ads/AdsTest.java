/*
 * Checks which ad unit ids the screens pass to banners and interstitials. After PickActivity has
 * stored server data, including google_array, banners and interstitials must use the server's ids.
 * When only attachment_array is stored, the ids from Constant are used instead. The checks read
 * the stub AdView found as a layout's last child, and count the "Ads" log lines the stub requests
 * write.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.ads;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import editor.frame.photo.sweet.lazy.sweetphotoframe.R;
import editor.frame.photo.sweet.lazy.sweetphotoframe.ServerTestBase;
import editor.frame.photo.sweet.lazy.sweetphotoframe.activity.AppDisplayActivity;
import editor.frame.photo.sweet.lazy.sweetphotoframe.activity.FrameActivity;
import editor.frame.photo.sweet.lazy.sweetphotoframe.activity.HistoryActivity;
import editor.frame.photo.sweet.lazy.sweetphotoframe.activity.ImageSliderActivity;
import editor.frame.photo.sweet.lazy.sweetphotoframe.activity.PickActivity;
import editor.frame.photo.sweet.lazy.sweetphotoframe.network.Constant;
import editor.frame.photo.sweet.lazy.sweetphotoframe.util.AppData;

public class AdsTest extends ServerTestBase {

    @Test
    public void asksForTheServersAdIds() throws Exception {
        Robolectric.buildActivity(PickActivity.class).setup();
        waitFor(() -> AppData.getString(context, "attachment_array") != null);
        // The log is cleared so that only requests made by the activities below are counted.
        ShadowLog.clear();
        assertBanner(Robolectric.buildActivity(HistoryActivity.class).setup().get(), R.id.activity_history, "ca-app-pub-demo/banner");
        assertBanner(Robolectric.buildActivity(ImageSliderActivity.class).setup().get(), R.id.activity_slider, "ca-app-pub-demo/banner");
        AppDisplayActivity apps = Robolectric.buildActivity(AppDisplayActivity.class).setup().get();
        apps.onBackPressed();
        // After back is pressed in AppDisplayActivity, a banner with the server id is expected as
        // the last child of activity_pick.
        assertBanner(apps, R.id.activity_pick, "ca-app-pub-demo/banner");
        Robolectric.buildActivity(FrameActivity.class).setup();
        // The log was cleared, so this counts every interstitial request made since then with the
        // server id; exactly three are expected.
        assertEquals(3, requests("interstitial request for ca-app-pub-demo/interstitial: no ad"));
    }

    @Test
    public void fallsBackToTheConstantsWithoutServerIds() {
        // Frames are stored but no google_array, so every id must come from Constant.
        AppData.save(context, "attachment_array", "[\"https://www.frames-api.example/files/frame_wide.png\"]");
        assertBanner(Robolectric.buildActivity(ImageSliderActivity.class).setup().get(), R.id.activity_slider, Constant.PICKER_BANNER_ID);
        Robolectric.buildActivity(FrameActivity.class).setup();
        assertEquals(2, requests("interstitial request for " + Constant.FRAME_INTERSTIAL_ID + ": no ad"));
        // HistoryActivity shows no banner for the text "null".
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The history layout keeps its single child: no banner is appended.
        assertEquals(1, ((ViewGroup) history.findViewById(R.id.activity_history)).getChildCount());
    }

    private static void assertBanner(Activity activity, int layoutId, String adUnitId) {
        ViewGroup layout = activity.findViewById(layoutId);
        // The banner must be the last child of the layout.
        AdView banner = (AdView) layout.getChildAt(layout.getChildCount() - 1);
        assertEquals(adUnitId, banner.getAdUnitId());
    }

    private static long requests(String message) {
        // Counts only log lines whose text matches exactly, under the tag the ad stubs use.
        return ShadowLog.getLogsForTag("Ads").stream().filter(l -> message.equals(l.msg)).count();
    }
}
