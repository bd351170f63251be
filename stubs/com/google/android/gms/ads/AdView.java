// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which can't be had here.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner that never shows anything: loadAd reports no fill (or a load, when MobileAds.testFill). */
public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    /** Measured as a banner: the width given and 50 dp high, not the whole free space as a plain View. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                Math.round(50 * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** The listener is read when the result arrives, so one set right after this call still hears it. */
    public void loadAd(AdRequest request) {
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (MobileAds.testFill) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(LoadAdError.noFill());
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
