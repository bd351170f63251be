// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which can't be had here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }

    /** Stand-in only: the error every load reports here. */
    public static LoadAdError noFill() {
        return new LoadAdError("No fill.");
    }
}
