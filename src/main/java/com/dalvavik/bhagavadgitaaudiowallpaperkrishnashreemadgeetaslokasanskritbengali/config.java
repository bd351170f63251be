package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.WindowManager;

/**
 * Window and image helpers used by the screens.
 */
public class config {

    /** Makes the activity's window full screen. Call before super.onCreate / setContentView. */
    public static void hidestatusBar(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Returns a mutable copy of src with the app name drawn small and semi-transparent near the
     * bottom right corner.
     */
    public static Bitmap addWatermark(Resources res, Bitmap src) {
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        String text = res.getString(R.string.app_name);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setAlpha(128);
        paint.setTextSize(Math.max(12f, result.getWidth() / 30f));

        float margin = paint.getTextSize() / 2;
        float x = result.getWidth() - paint.measureText(text) - margin;
        float y = result.getHeight() - margin;
        canvas.drawText(text, Math.max(0, x), y, paint);
        return result;
    }
}
