package com.jallavo.basedraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.jallavo.basedraw.core.BrushManager;

/**
 * DrawingSurface: the view that strokes are drawn on. The one BrushManager that makes the brushes
 * is kept here, so that an undo restores options on the brushes that draw.
 */
public abstract class DrawingSurface extends View {
    public static final BrushManager brushManager = new BrushManager();

    public DrawingSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract Bitmap getBitmap();

    public abstract void setOpacity(int opacity);

    public abstract void finishStroke();

    public abstract void clearSurface();

    public abstract void setPaintColor(int color);
}
