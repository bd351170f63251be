// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which can't be had here.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback loadCallback) {
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                // The real SDK asks a server for an ad; here only MobileAds.testFill decides, and
                // the context, unit id and request are ignored.
                if (MobileAds.testFill) {
                    loadCallback.onAdLoaded(new InterstitialAd());
                } else {
                    loadCallback.onAdFailedToLoad(LoadAdError.noFill());
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows nothing; the callback set when the post runs hears "showed" and then "dismissed". */
    public void show(Activity activity) {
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
