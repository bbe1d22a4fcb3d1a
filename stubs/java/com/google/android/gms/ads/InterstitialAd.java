/* Stand-in for the unserved Google Mobile Ads SDK: a full-screen ad that never loads. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        // Nothing to set up: no ad is ever fetched.
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        request.answerNoAd("interstitial", adUnitId, adListener);
    }

    /**
     * Always false here; the SDK returns true after a load.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
