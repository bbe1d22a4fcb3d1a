/* Stand-in for the unserved Google Mobile Ads SDK: ad callbacks, all empty by default. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
