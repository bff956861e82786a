/*
 * Draws touch strokes into an off-screen ARGB bitmap, which onSizeChanged creates and onDraw
 * copies to the screen. On touch down the view snapshots the bitmap's pixels and the brush factory
 * state, then starts the main stroke and any mirror strokes. Each move extends the strokes and
 * shows particles, and touch up pushes a BitmapUndoRedo built from the snapshot to
 * ProcessDataManager. The symmetry mode saved in preferences picks zero, one or three mirror
 * strokes, and the brush setters copy colour, opacity, width, colourful mode or bitmaps to them so
 * they draw like the main brush.
 */
package com.jallavo.flowersdrawing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jallavo.basedraw.DrawingSurface;
import com.jallavo.basedraw.core.BrushManager;
import com.jallavo.basedraw.core.Stroke;
import com.jallavo.basedraw.processdata.BitmapUndoRedo;
import com.jallavo.basedraw.processdata.ProcessDataManager;
import com.jallavo.flowersdrawing.animation.ParticleAnimator;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

public class MyDrawingView extends DrawingSurface {

    private Paint paint;
    private Bitmap surfaceBitmap;
    private Canvas canvas;
    private Stroke brush;
    /**
     * Mirror strokes for symmetry. All three are null in mode 0, modes 1 to 3 draw with A only,
     * and mode 4 draws with all three.
     */
    private Stroke mirrorBrushA, mirrorBrushB, mirrorBrushC;

    private int opacity;
    private int brushSize = 15;
    private boolean isDrawing = false;
    private boolean colorfulMode;
    private Map<BrushManager.BrushType, Object> extraData;
    /**
     * Last positive view size, used for the mirror axes: a point at x is mirrored to surfaceWidth
     * - x.
     */
    private int surfaceWidth = 0, surfaceHeight = 0;
    /**
     * Pre-stroke pixel snapshot, reused across strokes while the bitmap size stays the same.
     */
    private IntBuffer undoBuffer = null;
    /**
     * Drawn at the origin onto each new surface bitmap when the size changes, so it must be set
     * before layout to be shown.
     */
    private Bitmap initializeBitmap;
    /**
     * Kept so that mirror strokes created later by reloadSymmetry get the same bitmaps as the main
     * brush.
     */
    private Bitmap[] brushBitmaps;

    SharedPreferences preferences;
    private int symmetryType = 0;
    private Context context;

    public MyDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // preferences must be set before initialize, because reloadSymmetry reads the symmetry
        // mode from it.
        preferences = context.getSharedPreferences("My_Flowers", Context.MODE_PRIVATE);
        this.setBackgroundColor(Color.TRANSPARENT);
        initialize();
        this.context = context;
    }

    public Stroke createBrush(BrushManager.BrushType type) {
        return BrushFactory.getBrush(type);
    }

    public void initialize() {
        // paint is created first because createMirrorBrush reads its colour and width. brush must
        // exist before setOpacity, which sets its alpha.
        paint = new Paint(Paint.DITHER_FLAG);
        brush = BrushFactory.getBrush(BrushManager.BrushType.FLOWER_STYLE);
        this.setOpacity(255);
        reloadSymmetry();
    }

    /**
     * Rebuilds the mirror strokes from the saved symmetry mode. As new strokes, they start with
     * the view's current colour, opacity, width, colourful mode and bitmaps.
     */
    public void reloadSymmetry() {
        symmetryType = preferences.getInt("current_symmetry_type", 0);
        switch (symmetryType) {
            case 0:
                mirrorBrushA = null;
                mirrorBrushB = null;
                mirrorBrushC = null;
                return;
            case 1:
            case 2:
            case 3:
                // a single mirrored stroke
                mirrorBrushA = createMirrorBrush();
                break;
            case 4:
                // three mirrored strokes for four-way symmetry
                mirrorBrushA = createMirrorBrush();
                mirrorBrushB = createMirrorBrush();
                mirrorBrushC = createMirrorBrush();
                break;
        }
    }

    private Stroke createMirrorBrush() {
        // Uses the brush type current in BrushFactory, so a mirror keeps the type that was active
        // when symmetry was loaded; later setStyle calls do not change it.
        Stroke mirrorBrush = BrushFactory.newBrush(BrushFactory.getCurrentBrushType());
        mirrorBrush.setColor(getPaintColor());
        mirrorBrush.setAlpha(opacity);
        mirrorBrush.setRandomColor(colorfulMode);
        mirrorBrush.setStrokeWidth(getStrokeWidth());
        if (brushBitmaps != null) {
            mirrorBrush.setBitmaps(brushBitmaps);
        }
        return mirrorBrush;
    }

    /**
     * Starts the mirror strokes at the reflected touch point. On a 1080 by 1920 view, a press at
     * (200, 300) maps to (880, 300) in mode 1, (200, 1620) in mode 2 and (880, 1620) in mode 3.
     */
    private void mirrorPress(int mode, int width, int height, float x, float y) {
        try {
            switch (mode) {
                case 0:
                    return;
                case 1: // mirror across the vertical axis
                    x = width - x;
                    break;
                case 2: // mirror across the horizontal axis
                    y = height - y;
                    break;
                case 3: // point symmetry through the centre
                    x = width - x;
                    y = height - y;
                    break;
                // Stroke A takes the horizontal-axis reflection, B the vertical one and C both, so
                // with the touch point all four quadrants are covered.
                case 4: { // four-way symmetry
                    float mirroredY = height - y;
                    mirrorBrushA.moveTo(x, mirroredY);
                    mirrorBrushA.drawAt(this.canvas, x, mirroredY);
                    float mirroredX = width - x;
                    mirrorBrushB.moveTo(mirroredX, y);
                    mirrorBrushB.drawAt(this.canvas, mirroredX, y);
                    mirrorBrushC.moveTo(mirroredX, mirroredY);
                    mirrorBrushC.drawAt(this.canvas, mirroredX, mirroredY);
                    return;
                }
                default:
                    x = 0.0f;
                    y = 0.0f;
                    break;
            }
            this.mirrorBrushA.moveTo(x, y);
            this.mirrorBrushA.drawAt(this.canvas, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same reflections as mirrorPress, but continues each mirror stroke with drawTo
     * instead of starting it.
     */
    private void mirrorMove(int mode, int width, int height, float x, float y) {
        try {
            switch (mode) {
                case 0:
                    return;
                case 1: // mirror across the vertical axis
                    x = width - x;
                    break;
                case 2: // mirror across the horizontal axis
                    y = height - y;
                    break;
                case 3: // point symmetry through the centre
                    x = width - x;
                    y = height - y;
                    break;
                case 4: { // four-way symmetry
                    float mirroredY = height - y;
                    mirrorBrushA.drawTo(this.canvas, x, mirroredY);
                    float mirroredX = width - x;
                    mirrorBrushB.drawTo(this.canvas, mirroredX, y);
                    mirrorBrushC.drawTo(this.canvas, mirroredX, mirroredY);
                    return;
                }
                default:
                    x = 0.0f;
                    y = 0.0f;
                    break;
            }
            this.mirrorBrushA.drawTo(this.canvas, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The main brush takes the array even when it is null, while mirror strokes keep their old
     * bitmaps in that case.
     */
    public void setBrushData(Bitmap[] bitmaps) {
        brush.setBitmaps(bitmaps);
        this.brushBitmaps = bitmaps;
        if (this.mirrorBrushA != null && bitmaps != null) {
            this.mirrorBrushA.setBitmaps(bitmaps);
        }

        if (this.mirrorBrushB != null && bitmaps != null) {
            this.mirrorBrushB.setBitmaps(bitmaps);
        }

        if (this.mirrorBrushC != null && bitmaps != null) {
            this.mirrorBrushC.setBitmaps(bitmaps);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes are drawn into surfaceBitmap, not into this canvas; each redraw shows them by
        // copying that bitmap.
        canvas.drawBitmap(surfaceBitmap, 0.0f, 0.0f, paint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        try {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    try {
                        // The snapshot is taken before any drawing, so undoing the stroke restores
                        // the pixels as they were at touch down.
                        undoBuffer = captureSurfacePixels(undoBuffer);

                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        // ProcessDataManager is asked to free memory and the capture is retried
                        // once. A second error reaches the outer catch.
                        ProcessDataManager.getInstance().freeMemory();
                        undoBuffer = captureSurfacePixels(undoBuffer);
                    }
                    // A fresh map per stroke holds the brush factory state at touch down and is
                    // passed to the undo action on ACTION_UP.
                    extraData = new HashMap<>();
                    BrushFactory.saveState(extraData);
                    isDrawing = true;
                    brush.moveTo(x, y);
                    brush.drawAt(canvas, x, y);
                    mirrorPress(symmetryType, surfaceWidth, surfaceHeight, x, y);
                    break;

                case MotionEvent.ACTION_MOVE:
                    brush.drawTo(canvas, motionEvent.getX(), motionEvent.getY());
                    // finishStroke runs after every move segment, because isDrawing stays true
                    // from touch down until setStyle or clearSurface clears it.
                    finishStroke();
                    mirrorMove(symmetryType, surfaceWidth, surfaceHeight, motionEvent.getX(), motionEvent.getY());
                    // Particle settings are read from preferences on every move, with defaults of
                    // type 4, one particle and a time to live of 1200. The cast requires the
                    // view's context to be an Activity.
                    int animationType = preferences.getInt("tam_animationKey", 4);
                    int particleCount = preferences.getInt("num_particles_animation", 1);
                    int timeToLive = preferences.getInt("time_to_live_animation", 1200);
                    ParticleAnimator.showParticles((Activity) context, animationType, (int) motionEvent.getX(), (int) motionEvent.getY(), particleCount, timeToLive);
                    break;
                case MotionEvent.ACTION_UP:
                    // The snapshot from touch down becomes the undo state for the whole stroke,
                    // mirror strokes included.
                    ProcessDataManager.getInstance().addAction(new BitmapUndoRedo(undoBuffer, extraData, this));
                    break;
                default:
                    // Other actions, such as cancel, are not handled and skip invalidate.
                    return false;
            }
        } catch (OutOfMemoryError | Exception e) {
            // Any Exception or OutOfMemoryError during handling ends the process. This includes a
            // touch before the surface bitmap exists.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        invalidate();
        return true;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Zero sizes are ignored, and the previous bitmap and canvas are kept.
        if (width > 0 && height > 0) {
            surfaceWidth = width;
            surfaceHeight = height;

            try {
                // Each size change starts a blank bitmap, so earlier strokes are lost unless they
                // are in initializeBitmap.
                surfaceBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            canvas = new Canvas(surfaceBitmap);
            if (initializeBitmap != null)
                canvas.drawBitmap(initializeBitmap, 0, 0, null);
        }
    }


    public void setStyle(Stroke stroke) {
        // The new stroke takes the view's colour, opacity, colourful mode and width, so a brush
        // switch keeps the current settings.
        isDrawing = false;
        stroke.setColor(paint.getColor());
        stroke.setAlpha(opacity);
        stroke.setRandomColor(colorfulMode);
        stroke.setStrokeWidth(paint.getStrokeWidth());
        this.brush = stroke;
        // Mirror strokes keep their own type and colourful mode; only colour, opacity and width
        // are copied to them.
        syncClones();
    }

    private void syncClones() {
        if (mirrorBrushA != null) {
            mirrorBrushA.setColor(paint.getColor());
            mirrorBrushA.setAlpha(opacity);
            mirrorBrushA.setStrokeWidth(paint.getStrokeWidth());
        }
        if (mirrorBrushB != null) {
            mirrorBrushB.setColor(paint.getColor());
            mirrorBrushB.setAlpha(opacity);
            mirrorBrushB.setStrokeWidth(paint.getStrokeWidth());
        }
        if (mirrorBrushC != null) {
            mirrorBrushC.setColor(paint.getColor());
            mirrorBrushC.setAlpha(opacity);
            mirrorBrushC.setStrokeWidth(paint.getStrokeWidth());
        }
    }

    @Override
    public void finishStroke() {
        // Does nothing from setStyle or clearSurface until the next touch down, while isDrawing is
        // false.
        if (isDrawing)
            brush.finish(canvas);
    }

    /**
     * opacity is kept in a field because new mirror strokes and later colour changes apply it
     * again.
     */
    @Override
    public void setOpacity(int opacity) {
        this.opacity = opacity;
        brush.setAlpha(opacity);
        applyOpacityToClones();
    }

    private void applyOpacityToClones() {
        if (mirrorBrushA != null) mirrorBrushA.setAlpha(opacity);
        if (mirrorBrushB != null) mirrorBrushB.setAlpha(opacity);
        if (mirrorBrushC != null) mirrorBrushC.setAlpha(opacity);
    }

    public int getOpacity() {
        return this.opacity;
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
        brush.setStrokeWidth(width);
        setCloneStrokeWidth(width);
    }

    private void setCloneStrokeWidth(float width) {
        if (mirrorBrushA != null) mirrorBrushA.setStrokeWidth(width);
        if (mirrorBrushB != null) mirrorBrushB.setStrokeWidth(width);
        if (mirrorBrushC != null) mirrorBrushC.setStrokeWidth(width);
    }

    /**
     * Returns brushSize, which this class keeps at 15; the live width comes from getStrokeWidth.
     */
    public float getBrushSize() {
        return brushSize;
    }

    public float getStrokeWidth() {
        return paint.getStrokeWidth();
    }

    @Override
    public void clearSurface() {
        // The pixels before the clear are captured, so that an undo puts them back.
        setUndoSurfaceBuffer(captureSurfacePixels(undoBuffer));
        surfaceBitmap.eraseColor(Color.TRANSPARENT);
        isDrawing = false;
        // The factory state is saved after the reset, so this action's map holds the reset state
        // while undoBuffer holds the pixels from before the clear.
        BrushFactory.reset();
        extraData = new HashMap<>();
        BrushFactory.saveState(extraData);
        ProcessDataManager.getInstance().addAction(new BitmapUndoRedo(undoBuffer, extraData, this));
        invalidate();
    }

    @Override
    public Bitmap getBitmap() {
        return surfaceBitmap;
    }

    /**
     * Reuses the given buffer when it matches the current bitmap size, else allocates one. clear()
     * rewinds the position so the copy starts at the first pixel.
     */
    public IntBuffer captureSurfacePixels(IntBuffer bitmapBuffer) {
        // One int per ARGB_8888 pixel, so a 1080 by 1920 bitmap needs 2,073,600 ints; a size
        // change forces a new buffer.
        if (bitmapBuffer == null || bitmapBuffer.capacity() != surfaceBitmap.getHeight() * surfaceBitmap.getWidth())
            bitmapBuffer = IntBuffer.allocate(surfaceBitmap.getHeight() * surfaceBitmap.getWidth());
        else
            ((Buffer) bitmapBuffer).clear();
        surfaceBitmap.copyPixelsToBuffer(bitmapBuffer);
        return bitmapBuffer;
    }

    public IntBuffer getUndoSurfaceBuffer() {
        return undoBuffer;
    }

    public void setUndoSurfaceBuffer(IntBuffer intBuffer) {
        this.undoBuffer = intBuffer;
    }

    public void setInitializeBitmap(Bitmap initBitmap) {
        this.initializeBitmap = initBitmap;
    }

    @Override
    public void setPaintColor(int color) {
        paint.setColor(color);
        brush.setColor(color);
        // Opacity is applied again after the colour, on the main brush and on each mirror stroke.
        brush.setAlpha(opacity);
        setClonePaintColor(color);
    }

    private void setClonePaintColor(int color) {
        if (mirrorBrushA != null) {
            mirrorBrushA.setColor(color);
            mirrorBrushA.setAlpha(opacity);
        }
        if (mirrorBrushB != null) {
            mirrorBrushB.setColor(color);
            mirrorBrushB.setAlpha(opacity);
        }
        if (mirrorBrushC != null) {
            mirrorBrushC.setColor(color);
            mirrorBrushC.setAlpha(opacity);
        }
    }

    public void setColorfulMode(boolean colorfulMode) {
        brush.setRandomColor(colorfulMode);
        this.colorfulMode = colorfulMode;
        setCloneColorfulMode(colorfulMode);
    }

    private void setCloneColorfulMode(boolean colorfulMode) {
        if (mirrorBrushA != null) {
            mirrorBrushA.setRandomColor(colorfulMode);
        }
        if (mirrorBrushB != null) {
            mirrorBrushB.setRandomColor(colorfulMode);
        }
        if (mirrorBrushC != null) {
            mirrorBrushC.setRandomColor(colorfulMode);
        }
    }

    public boolean getColorfulMode() {
        return colorfulMode;
    }

    public int getPaintColor() {
        return paint.getColor();
    }
}
