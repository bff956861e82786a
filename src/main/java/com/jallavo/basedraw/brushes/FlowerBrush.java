/*
 * Stamps randomly chosen bitmaps along the pointer path. Each stamp is scaled to a width of twice
 * radius, and its height keeps the bitmap's aspect ratio. moveTo sets the start point, then drawTo
 * steps along the straight line by 1.5 * radius and calls drawAt at each step. setBitmaps must be
 * called before drawing, because drawAt reads stamps and stampCount.
 */
package com.jallavo.basedraw.brushes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.jallavo.basedraw.core.BaseStroke;
import com.jallavo.basedraw.core.BrushManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public class FlowerBrush extends BaseStroke {

    int stampCount;
    /**
     * Half the stamp width, truncated from the stroke width; it also sets the step length.
     */
    private int radius = 20;
    private Bitmap[] stamps;
    private int lastIndex = 0;
    private RectF dirtyRect;
    private Rect invalidRect;
    private Rect sourceRect;

    private ArrayList<PointF> points = new ArrayList<>();

    private float lastX, lastY;

    public FlowerBrush() {
        super();
        paint.setAntiAlias(true);
        dirtyRect = new RectF();
        invalidRect = new Rect();
        sourceRect = new Rect();
    }

    @Override
    public void drawTo(Canvas canvas, float x, float y) {
        float dx = x - lastX;
        float dy = y - lastY;
        // A move within radius on both axes draws nothing and keeps lastX and lastY, so small
        // moves add up.
        if (Math.abs(dx) <= radius && Math.abs(dy) <= radius) {
            return;
        }

        float d = (float) Math.sqrt(dx * dx + dy * dy);
        float cos = dx / d;
        float sin = dy / d;

        // With radius 20 the step is 30, so a 100-unit move puts stamps at 30, 60, 90 and 120
        // along the line.
        for (float i = 0; i < d / radius / 1.5f; i++) {
            lastX += cos * radius * 1.5f;
            lastY += sin * radius * 1.5f;

            drawAt(canvas, lastX, lastY);
        }
    }

    @Override
    public void moveTo(float x, float y) {
        lastX = x;
        lastY = y;
    }


    @Override
    public void setBitmaps(Bitmap[] bitmaps) {
        stamps = bitmaps;
        stampCount = stamps.length;
    }

    @Override
    public void setStrokeWidth(float width) {
        radius = (int) width;
    }

    @Override
    public void drawAt(Canvas canvas, float x, float y) {
        lastIndex = new Random().nextInt(stampCount);
        int w = stamps[lastIndex].getWidth();
        int h = stamps[lastIndex].getHeight();

        sourceRect.set(0, 0, w, h);

        float hw = radius;
        // A 100 by 50 bitmap with radius 20 fills a 40 by 20 box centred on (x, y).
        float hh = hw * h / w;

        dirtyRect.set(x - hw, y - hh, x + hw, y + hh);

        canvas.drawBitmap(stamps[lastIndex], sourceRect, dirtyRect, paint);

        dirtyRect.roundOut(invalidRect);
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
