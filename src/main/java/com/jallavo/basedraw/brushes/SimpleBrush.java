/*
 * Draws straight segments between successive pointer positions using the paint's width, colour and
 * alpha. moveTo sets the start point, and each drawTo draws from the previous point and makes the
 * new point current.
 */
package com.jallavo.basedraw.brushes;

import android.graphics.Canvas;

import com.jallavo.basedraw.core.BaseStroke;
import com.jallavo.basedraw.core.BrushManager;
import com.jallavo.basedraw.core.ColorPalette;

import java.util.Map;

/**
 * The SimpleBrush draws straight line segments between the touched points
 */
public class SimpleBrush extends BaseStroke {
    private float lastY;
    private float lastX;

    public SimpleBrush() {
        super();
        paint.setAntiAlias(true);
    }

    @Override
    public void drawTo(Canvas canvas, float x, float y) {
        // With random colour on, each segment gets the next palette colour, so one stroke can show
        // many colours.
        if (randomColor) {
            paint.setColor(ColorPalette.nextColor());
            // setColor replaced the alpha with the colour's
            paint.setAlpha(strokeAlpha);
        }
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
    public void setStrokeWidth(float width) {
        super.setStrokeWidth(width);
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
