package com.jallavo.flowersdrawing;

import com.jallavo.basedraw.DrawingSurface;
import com.jallavo.basedraw.core.BaseStroke;
import com.jallavo.basedraw.core.BrushManager;

import java.util.Map;

/**
 * Static front of the BrushManager that DrawingSurface holds, the one whose brushes draw.
 */
public class BrushFactory {

    /**
     * Returns the cached brush of the type and makes it the current one.
     */
    public static BaseStroke getBrush(BrushManager.BrushType type) {
        return DrawingSurface.brushManager.selectBrush(type);
    }

    /**
     * Builds an uncached brush, as a mirror stroke needs one of its own.
     */
    public static BaseStroke newBrush(BrushManager.BrushType type) {
        return DrawingSurface.brushManager.peekBrush(type);
    }

    public static BrushManager.BrushType getCurrentBrushType() {
        return DrawingSurface.brushManager.getCurrentType();
    }

    /**
     * Captures the options of the cached brushes into the map, as BitmapUndoRedo does.
     */
    public static void saveState(Map<BrushManager.BrushType, Object> state) {
        DrawingSurface.brushManager.applyOptionsToAll(state);
    }

    public static void reset() {
        DrawingSurface.brushManager.clearCache();
    }
}
