/*
 * Keeps one history entry for the drawing surface: the pixels to restore, either as a SurfaceDiff
 * or as a full copy of the bitmap when no diff could be built, plus a brush options map. Both undo
 * and redo run swapPixels, which applies the stored pixels and options and keeps the current
 * options in their place. In the full-copy case the current pixels are kept as well, so repeated
 * calls alternate between two states. The action field only tags the entry; nothing here reads it
 * to choose a path.
 */
package com.jallavo.basedraw.processdata;

import android.graphics.Bitmap;

import com.jallavo.basedraw.DrawingSurface;
import com.jallavo.basedraw.core.BrushManager;

import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

public final class BitmapUndoRedo {
    private HistoryAction action;
    private IntBuffer pixelBuffer;
    private DrawingSurface surface;
    private Map<BrushManager.BrushType, Object> savedState = new HashMap<>();
    private SurfaceDiff surfaceDiff;

    public BitmapUndoRedo(IntBuffer pixelBuffer, Map<BrushManager.BrushType, Object> savedState,
                          DrawingSurface surface) {
        this.action = HistoryAction.UNDO;
        this.surface = surface;
        this.surfaceDiff = SurfaceDiff.create(pixelBuffer, surface.getBitmap());

        // Keep the full pixel buffer only when no diff could be built
        if (this.surfaceDiff == null) {
            // Rewound so a later copyPixelsFromBuffer reads from the first pixel.
            pixelBuffer.rewind();
            this.pixelBuffer = pixelBuffer;
        }

        this.savedState = savedState;
    }

    public void undo() {
        swapPixels();
    }

    public void redo() {
        swapPixels();
    }

    private void swapPixels() {
        Bitmap bm = surface.getBitmap();
        Map<BrushManager.BrushType, Object> temp = new HashMap<>();

        // Snapshot the current options before overwriting them, so they become the saved state for
        // the next swap.
        surface.brushManager.applyOptionsToAll(temp);

        if (surfaceDiff != null) {
            surfaceDiff.applyTo(bm);
        } else {
            // The current pixels are copied out before the stored ones are written, then the copy
            // is kept, so the two buffers trade places; each is rewound because copying leaves its
            // position at the end.
            IntBuffer buffer = IntBuffer.allocate(bm.getWidth() * bm.getHeight());
            bm.copyPixelsToBuffer(buffer);
            pixelBuffer.rewind();
            bm.copyPixelsFromBuffer(pixelBuffer);
            buffer.rewind();
            pixelBuffer = buffer;
        }

        surface.brushManager.applyOptionsToType(savedState);
        savedState = temp;

        surface.invalidate();
    }

    public HistoryAction getAction() {
        return action;
    }

    public void setAction(HistoryAction action) {
        this.action = action;
    }

    public enum HistoryAction {
        UNDO,
        REDO
    }
}
