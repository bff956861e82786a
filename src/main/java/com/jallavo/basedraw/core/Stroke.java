/*
 * Declares what a brush offers: moveTo starts a stroke, drawTo extends it onto a canvas, and
 * drawAt draws at one point. Setters fix colour, alpha, width, bitmaps, random colour and options.
 */
package com.jallavo.basedraw.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Map;

/**
 * Stroke : interface class , Represent the brush, used a lot when drawing brush strokes
 */
public interface Stroke {

    void moveTo(float x, float y);

    void setColor(int color);

    void drawTo(Canvas canvas, float x, float y);

    void finish(Canvas canvas);

    void drawAt(Canvas canvas, float x, float y);

    void setAlpha(int alpha);

    void setStrokeWidth(float width);

    void setBitmaps(Bitmap[] bitmaps);

    void setOptions(Map<BrushManager.BrushType, Object> options);

    void setTypeOptions(Map<BrushManager.BrushType, Object> options);

    void setRandomColor(boolean randomColor);
}
