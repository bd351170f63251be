// Stand-in for com.trncic.library.DottedProgressBar (a third-party library that can't be had here):
// a row of light grey dots with one saffron dot stepping along while running.
package com.trncic.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DottedProgressBar extends View {
    private static final int DOTS = 6;
    private static final long STEP_MS = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int active = -1;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            active = (active + 1) % DOTS;
            invalidate();
            postDelayed(this, STEP_MS);
        }
    };

    public DottedProgressBar(Context context) {
        super(context);
    }

    /**
     * Only the base View attributes apply; the library's own styling attributes, which the real
     * view reads, have no effect in this stub.
     */
    public DottedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startProgress() {
        running = true;
        removeCallbacks(step);
        post(step);
    }

    public void stopProgress() {
        running = false;
        removeCallbacks(step);
        active = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / (float) DOTS;
        float radius = Math.min(cell, getHeight()) / 4f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < DOTS; i++) {
            paint.setColor(i == active ? 0xFFFF9933 : 0xFFD3D3D3);
            canvas.drawCircle(cell * i + cell / 2f, cy, radius, paint);
        }
    }
}
