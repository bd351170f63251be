// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which can't be had here.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
