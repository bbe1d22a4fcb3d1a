/* Stand-in for the unserved Google Mobile Ads SDK: an ad request carrying no options. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Logs the request, then tells the listener, if any, on the main thread that no ad came. */
    void answerNoAd(String kind, String adUnitId, final AdListener listener) {
        Log.i("Ads", kind + " request for " + adUnitId + ": no ad");
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            });
        }
    }

    /**
     * Has no setters, unlike the SDK's builder, which adds test devices and targeting.
     */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
