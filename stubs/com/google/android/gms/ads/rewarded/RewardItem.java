// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which can't be had here.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();
}
