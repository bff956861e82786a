/*
 * Places stamps stepSize apart along the pointer path, each using a random bitmap, angle and size,
 * and draws them with the paint as last set by setColor and setAlpha. moveTo sets the start point,
 * then drawTo walks the straight line in equal steps and calls drawAt at each step. setStrokeWidth
 * and setBitmaps recompute stepSize from the first bitmap's width, so setScale must come before
 * them to change spacing.
 */
package com.jallavo.basedraw.brushes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.jallavo.basedraw.core.BaseStroke;
import com.jallavo.basedraw.core.BrushManager;

import java.util.Map;
import java.util.Random;

/**
 * The MagicFlowerBrush stamps randomly rotated and scaled bitmaps along the stroke
 */
public class MagicFlowerBrush extends BaseStroke {
    protected Bitmap[] stamps;
    protected float scale = 1;
    protected int stampCount;
    private int rotationRange = 30;
    private int minSizePercent = 50;
    /**
     * Stroke width, used in drawAt as a percent of each bitmap's size.
     */
    private float pressure;
    private float lastX, lastY;
    /**
     * Equals the first bitmap's width * scale * pressure / 100; a width of 100, scale 0.5 and
     * pressure 40 give 20.
     */
    protected float stepSize = 0;
    private Random random = new Random();
    private Matrix matrix = new Matrix();

    public MagicFlowerBrush() {
        super();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAlpha(0xff);
    }

    public MagicFlowerBrush setRotationRange(int range) {
        rotationRange = range;
        return this;
    }

    public MagicFlowerBrush setMinSizePercent(int size) {
        minSizePercent = size;
        return this;
    }

    public MagicFlowerBrush setScale(float scale) {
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
        // Draws nothing while both axis moves stay within stepSize; the start point stays put, so
        // small moves add up.
        if (Math.abs(dx) <= stepSize && Math.abs(dy) <= stepSize) {
            return;
        }

        float d = (float) Math.sqrt(dx * dx + dy * dy);
        float cos = dx / d;
        float sin = dy / d;
        // Places ceil(d / stepSize) stamps: with stepSize 20 and d 50 they land at 20, 40 and 60
        // along the line.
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

        int bmRandomIndex = random.nextInt(stampCount);

        // Degrees in [-rotationRange, rotationRange]; a range of 90 gives nextInt(181) - 90.
        int angle = random.nextInt(rotationRange * 2 + 1) - rotationRange;

        // Percent in [minSizePercent, 100]; a value of 50 gives nextInt(51) + 50.
        int randomSizePercent = random.nextInt(100 - minSizePercent + 1) + minSizePercent;
        float scale = randomSizePercent / 100.f;

        float sizeAdjust = pressure / 100.f;

        // The local scale hides the field, which only sets spacing; width 100, 60 percent and
        // pressure 40 give a factor of 0.24 and bw 24.
        float bw = stamps[bmRandomIndex].getWidth() * scale * sizeAdjust;
        float bh = stamps[bmRandomIndex].getHeight() * scale * sizeAdjust;
        // Rotates about the bitmap centre, then scales, then translates so the scaled unrotated
        // box is centred on (x, y).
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
