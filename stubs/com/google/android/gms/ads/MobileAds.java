// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which can't be had here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** When false every load reports no fill; only tests set it to true, to make loads succeed. */
    public static boolean testFill = false;

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {});
            }
        });
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    }

    /** Stand-in only: runs r later on the main looper, as the SDK's callbacks arrive after the call returns. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
