/* Stand-in for the unserved Google Mobile Ads SDK: a rewarded video ad that never loads. */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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

    /** Logs the request, then tells the listener, if any, on the main thread that no ad came. */
    public void loadAd(String adUnitId, AdRequest request) {
        // Every request ends in a no-fill failure, isLoaded stays false and show does nothing,
        // unlike the Mobile Ads SDK, which fetches and plays real ads.
        Log.i("Ads", "rewarded request for " + adUnitId + ": no ad");
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            });
        }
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
