// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which can't be had here.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback callback;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            final RewardedAdLoadCallback loadCallback) {
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                // As in the interstitial stub, the outcome depends only on testFill, not on any
                // server reply.
                if (MobileAds.testFill) {
                    loadCallback.onAdLoaded(new RewardedAd());
                } else {
                    loadCallback.onAdFailedToLoad(LoadAdError.noFill());
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows nothing: grants the reward at once, then the callback set when the post runs hears
     * "showed" and then "dismissed".
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        listener.onUserEarnedReward(new RewardItem() {
            @Override
            public String getType() {
                // The type is fixed here, whereas the SDK's reward item carries the type set for
                // the ad unit and also an amount, which this interface lacks.
                return "reward";
            }
        });
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
