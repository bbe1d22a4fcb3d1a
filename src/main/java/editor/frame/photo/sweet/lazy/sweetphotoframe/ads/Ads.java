/*
 * Creates ads on demand with the Google Mobile Ads SDK: a banner placed in a caller's
 * RelativeLayout, or an interstitial that shows itself. Neither method keeps state. Each call
 * builds a new ad object and a plain AdRequest, so calling again adds another banner or requests
 * another interstitial.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Ads {

    /**
     * Adds a banner for adUnitId at the bottom of layout and asks it for an ad.
     */
    public static void showBannerAd(Activity activity, RelativeLayout layout, String adUnitId, AdListener listener) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        if (listener != null) {
            adView.setAdListener(listener);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // These rules only take effect because layout is a RelativeLayout. The view is added
        // before loadAd, so it is already in the hierarchy when the ad arrives.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(adView, params);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Asks for an interstitial for adUnitId and shows it once it has loaded.
     */
    public static void showInterstitialAd(Activity activity, String adUnitId) {
        // Declared final so the anonymous listener can reach it and call show.
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Showing from onAdLoaded ties the display to the end of loading. A failed load
                // never reaches this callback, so nothing is shown.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
