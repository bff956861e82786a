package com.jallavo.basedraw.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * BaseStroke: abstract class, implements the Stroke,
 * contains basic methods of setAlpha(int alpha), setColor(int color) etc,
 * subclasses rely on it to modify the drawing brush.
 */
public abstract class BaseStroke implements Stroke {
    /**
     * Kept apart from paint so subclasses can restore the alpha after changing the paint color,
     * since setColor also overwrites the paint alpha.
     */
    protected int strokeAlpha;
    protected Paint paint = new Paint();
    protected boolean randomColor = false;

    /**
     * Besides alpha this also forces antialiasing and round joins and caps, so any override should
     * call super.
     */
    @Override
    public void setAlpha(int alpha) {
        strokeAlpha = alpha;
        paint.setAlpha(alpha);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    @Override
    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void setBitmaps(Bitmap[] bitmaps) {

    }

    @Override
    public void drawAt(Canvas canvas, float x, float y) {
    }

    @Override
    public void setRandomColor(boolean randomColor) {
        this.randomColor = randomColor;
    }
}
