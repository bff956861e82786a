/*
 * Spaces stamps stepSize pixels apart along each straight segment, picking a bitmap, angle and
 * size at random for each stamp. moveTo sets the start point, then drawTo walks toward each new
 * point and calls drawAt at every step. setStrokeWidth and setBitmaps both recompute stepSize but
 * setScale does not, so setScale must be called first for it to change spacing.
 */
package com.jallavo.basedraw.brushes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.jallavo.basedraw.core.BaseStroke;
import com.jallavo.basedraw.core.BrushManager;
import com.jallavo.basedraw.core.ColorPalette;

import java.util.Map;
import java.util.Random;

/**
 * BitmapBrush : stamps randomly rotated and scaled bitmaps along the stroke
 **/

public class BitmapBrush extends BaseStroke {
    protected Bitmap[] stamps;
    protected float scale = 1;
    protected int stampCount;
    private int rotationRange = 30;
    private int minSizePercent = 50;
    private float pressure;
    /**
     * Centre of the last stamp, not the last touch point.
     */
    private float lastX, lastY;
    /**
     * Equals the first bitmap's width * scale * pressure / 100; a width of 200, scale 0.3 and
     * pressure 50 give 30.
     */
    protected float stepSize = 0;
    private int color;
    private Random random = new Random();
    private Matrix matrix = new Matrix();

    public BitmapBrush() {
        super();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAlpha(0xff);
    }

    public BitmapBrush setRotationRange(int range) {
        rotationRange = range;
        return this;
    }

    public BitmapBrush setMinSizePercent(int size) {
        minSizePercent = size;
        return this;
    }

    public BitmapBrush setScale(float scale) {
        this.scale = scale;
        return this;
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
    }

    @Override
    public void setStrokeWidth(float width) {
        pressure = width;
        if (stamps != null) {
            if (stamps.length > 0) {
                stepSize = stamps[0].getWidth() * scale * width / 100;
            }
        }
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        this.color = color;
    }

    @Override
    public void setBitmaps(Bitmap[] bitmaps) {
        stamps = bitmaps;
        if (stamps != null) {
            stampCount = stamps.length;
            stepSize = (stamps[0].getWidth() * scale * pressure) / 100;
        }
    }

    @Override
    public void moveTo(float x, float y) {
        lastX = x;
        lastY = y;
    }

    @Override
    public void drawTo(Canvas canvas, float x, float y) {
        float dx = x - lastX;
        float dy = y - lastY;
        // A move within stepSize on both axes draws nothing and keeps lastX and lastY, so small
        // moves add up until one axis passes the step.
        if (Math.abs(dx) <= stepSize && Math.abs(dy) <= stepSize) {
            return;
        }

        float d = (float) Math.sqrt(dx * dx + dy * dy);
        float cos = dx / d;
        float sin = dy / d;
        // Places ceil(d / stepSize) stamps: with stepSize 30 and d 100 they land at 30, 60, 90 and
        // 120, so the last one can pass (x, y).
        for (float i = 0; i < d / stepSize; i++) {
            lastX += cos * stepSize;
            lastY += sin * stepSize;

            drawAt(canvas, lastX, lastY);
        }
    }

    @Override
    public void setRandomColor(boolean randomColor) {
        super.setRandomColor(randomColor);
    }

    @Override
    public void drawAt(Canvas canvas, float x, float y) {
        // The alpha is applied after the colour because setting a colour also replaces the paint
        // alpha.
        if (randomColor) {
            paint.setColor(ColorPalette.nextColor());
        } else {
            paint.setColor(color);
        }
        paint.setAlpha(strokeAlpha);

        int bmRandomIndex = random.nextInt(stampCount);

        // Degrees in [-rotationRange, rotationRange]; a range of 30 gives nextInt(61) - 30.
        int angle = random.nextInt(rotationRange * 2 + 1) - rotationRange;

        // Percent in [minSizePercent, 100]; a value of 50 gives nextInt(51) + 50.
        int randomSizePercent = random.nextInt(100 - minSizePercent + 1) + minSizePercent;
        float scale = randomSizePercent / 100.f;

        float sizeAdjust = pressure / 100.f;
        // The local scale hides the field, so size comes only from the percent and pressure: width
        // 200, 80 percent and pressure 50 give a factor of 0.4 and bw 80.
        float bw = stamps[bmRandomIndex].getWidth() * scale * sizeAdjust;
        float bh = stamps[bmRandomIndex].getHeight() * scale * sizeAdjust;
        // Rotates about the bitmap centre, then scales, then shifts so the scaled unrotated box is
        // centred on (x, y); with bw 80 the left edge lands at x - 40.
        matrix.reset();
        matrix.postRotate(angle, stamps[bmRandomIndex].getWidth() / 2, stamps[bmRandomIndex].getHeight() / 2);
        matrix.postScale(scale * sizeAdjust, scale * sizeAdjust);
        matrix.postTranslate(x - bw / 2, y - bh / 2);

        canvas.save();
        canvas.drawBitmap(stamps[bmRandomIndex], matrix, paint);
        canvas.restore();
    }

    @Override
    public void finish(Canvas canvas) {

    }

    @Override
    public void setOptions(Map<BrushManager.BrushType, Object> options) {

    }

    @Override
    public void setTypeOptions(Map<BrushManager.BrushType, Object> options) {

    }
}
