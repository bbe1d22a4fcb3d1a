/* Stand-in for the unserved Google Mobile Ads SDK: the reward granted by a rewarded video. */
package com.google.android.gms.ads.reward;

public interface RewardItem {

    String getType();

    int getAmount();
}
