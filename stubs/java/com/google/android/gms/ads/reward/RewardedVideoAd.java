/* Stand-in for the unserved Google Mobile Ads SDK: a rewarded video ad that never loads. */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context) {
        // Nothing to set up: no ad is ever fetched.
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Logs the request and calls no callback at all: the editor saves the picture from
     * onRewardedVideoAdFailedToLoad, so a stand-in that never loads stays silent rather than
     * reporting a failure.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        Log.i("Ads", "rewarded request for " + adUnitId + ": no ad");
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
    }
}
