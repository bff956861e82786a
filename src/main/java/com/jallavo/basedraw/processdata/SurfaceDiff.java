package com.jallavo.basedraw.processdata;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.nio.IntBuffer;

/**
 * The smallest rectangle in which a stroke changed the pixels, with the pixels of the other state.
 * Pixels are compared and restored in the form Bitmap.copyPixelsToBuffer writes, so a swap puts
 * back exactly what was there.
 */
public final class SurfaceDiff {
    private final Rect bounds;
    private final int[] pixels;

    private SurfaceDiff(Rect bounds, int[] pixels) {
        this.bounds = bounds;
        this.pixels = pixels;
    }

    /**
     * Compares the pixels before the stroke with the bitmap after it. Gives null when the buffer
     * does not hold the bitmap's size. The buffer's position is not used or moved, and the pixels
     * the diff needs are copied, so the buffer may be reused.
     */
    public static SurfaceDiff create(IntBuffer before, Bitmap after) {
        int width = after.getWidth();
        int height = after.getHeight();
        if (before.capacity() != width * height) {
            return null;
        }
        int[] current = readPixels(after);
        Rect bounds = new Rect(width, height, 0, 0);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (before.get(y * width + x) != current[y * width + x]) {
                    bounds.union(x, y, x + 1, y + 1);
                }
            }
        }
        if (bounds.isEmpty()) {
            bounds.setEmpty();
        }
        int[] pixels = new int[bounds.width() * bounds.height()];
        int i = 0;
        for (int y = bounds.top; y < bounds.bottom; y++) {
            for (int x = bounds.left; x < bounds.right; x++) {
                pixels[i++] = before.get(y * width + x);
            }
        }
        return new SurfaceDiff(bounds, pixels);
    }

    /**
     * Swaps the rectangle's pixels in the bitmap with the stored ones, so that calls alternate
     * between the two states.
     */
    public void applyTo(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int[] current = readPixels(bitmap);
        int i = 0;
        for (int y = bounds.top; y < bounds.bottom; y++) {
            for (int x = bounds.left; x < bounds.right; x++) {
                int swapped = current[y * width + x];
                current[y * width + x] = pixels[i];
                pixels[i++] = swapped;
            }
        }
        bitmap.copyPixelsFromBuffer(IntBuffer.wrap(current));
    }

    private static int[] readPixels(Bitmap bitmap) {
        IntBuffer buffer = IntBuffer.allocate(bitmap.getWidth() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }
}
