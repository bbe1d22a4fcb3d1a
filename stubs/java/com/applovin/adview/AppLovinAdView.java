/* Stand-in for the unserved AppLovin SDK: a plain banner view that never loads an ad. */
package com.applovin.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AppLovinAdView extends View {

    public AppLovinAdView(Context context) {
        super(context);
    }

    public AppLovinAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only logs; AppLovin's view fetches an ad.
     */
    public void loadNextAd() {
        Log.i("Ads", "AppLovin banner: no ad");
    }
}
