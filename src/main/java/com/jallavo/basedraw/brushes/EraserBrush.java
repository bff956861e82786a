/*
 * Erases along the pointer path by drawing straight segments with the CLEAR transfer mode, which
 * makes the covered pixels transparent. moveTo sets the start point, and each drawTo draws from
 * the previous point and makes the new point current.
 */
package com.jallavo.basedraw.brushes;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.jallavo.basedraw.core.BaseStroke;
import com.jallavo.basedraw.core.BrushManager;

import java.util.Map;

/**
 * The EraserBrush is a colorless linear erase drawing, which returns to the transparency of some pixels
 */

public class EraserBrush extends BaseStroke {
    private float lastX, lastY;

    public EraserBrush() {
        super();
        paint.setAntiAlias(true);
        paint.setAlpha(0);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }


    @Override
    public void setStrokeWidth(float width) {
        super.setStrokeWidth(width * 2);
    }

    @Override
    public void drawTo(Canvas canvas, float x, float y) {

        canvas.drawLine(lastX, lastY, x, y, paint);

        lastX = x;
        lastY = y;
    }

    @Override
    public void moveTo(float x, float y) {
        lastX = x;
        lastY = y;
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
