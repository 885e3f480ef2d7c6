/*
 * Draws a square outline in the middle of the view, two thirds of the shorter side, using the
 * app's main colour as a 6-pixel stroke.
 */
package com.jalvemex.arzhyell.ar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalvemex.arzhyell.R;

/**
 * The scan frame over the camera preview: a square outline in the middle.
 */
public class ViewfinderView extends View {

    private final Paint paint = new Paint();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.main_style_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a 1080x1920 view gives size 720, left 180 and top 600. The sizes are
        // recomputed on each draw, so rotation needs no extra handling.
        int size = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        canvas.drawRect(left, top, left + size, top + size, paint);
    }
}
