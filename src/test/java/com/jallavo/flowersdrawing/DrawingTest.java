/*
 * Starts a fresh MainActivity for each test and drives its drawing view the way a finger and the
 * menus would, through Device.stroke and Device.pick. Each test then reads the view's bitmap pixel
 * by pixel. Brush numbers are 1-based while list items are 0-based, so item `brush - 1` is chosen.
 * After each test, a check confirms the process was not killed, and the activity is torn down.
 */
package com.jallavo.flowersdrawing;

import static com.jallavo.flowersdrawing.Device.pick;
import static com.jallavo.flowersdrawing.Device.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jallavo.basedraw.processdata.ProcessDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

/**
 * Drawing, symmetry, undo and redo, and clear, through MyDrawingView as MainActivity holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawingTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    MyDrawingView view;

    @Before
    public void start() {
        // A new process starts with no history and no brushes
        ProcessDataManager.getInstance().freeMemory();
        BrushFactory.reset();
        // setup() runs the activity through create, start, resume and visible, so the view is laid
        // out and getWidth and getHeight are non-zero before any stroke.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        view = activity.drawingView;
    }

    @After
    public void noTouchKilledTheProcess() {
        // ShadowProcess records a killProcess on the test's own pid, so this check fails if any
        // touch path ended the process.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        controller.pause().stop().destroy();
    }

    /**
     * Any non-zero alpha counts, so anti-aliased edges count as painted; an untouched pixel of the
     * surface is fully transparent.
     */
    boolean painted(int x, int y) {
        return Color.alpha(view.getBitmap().getPixel(x, y)) > 0;
    }

    /**
     * Both ends are inclusive. For example, 60..190 is 131 pixels.
     */
    int paintedOnRow(int y, int fromX, int toX) {
        int painted = 0;
        for (int x = fromX; x <= toX; x++) {
            if (painted(x, y)) painted++;
        }
        return painted;
    }

    /**
     * Copies the bitmap as an immutable snapshot, so later strokes or undos on the view do not
     * change it.
     */
    Bitmap picture() {
        return view.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
    }

    @Test
    public void eachBrushDrawsAStroke() {
        // 3 flowers, 2 magic flower, 19 simple line, 24 pencil, 22 crayon, 20 the brush bitmap
        for (int brush : new int[]{3, 2, 19, 24, 22, 20}) {
            view.clearSurface();
            pick(activity, R.id.action_brush, brush - 1);
            // Four points along y 100 from x 50 to 200. The check below skips the stroke's ends
            // and needs more than 60 of the 131 pixels painted, which leaves room for gappy flower
            // brushes.
            stroke(view, 50, 100, 100, 100, 150, 100, 200, 100);
            assertTrue("brush " + brush, paintedOnRow(100, 60, 190) > 60);
            // A point 100 px below the line, which must stay clear for every brush.
            assertFalse("brush " + brush, painted(125, 200));
        }
    }

    @Test
    public void eraserClearsWhatIsUnderIt() {
        pick(activity, R.id.action_brush, 19 - 1);
        stroke(view, 50, 100, 250, 100);
        // Brush 1 is the eraser. Its vertical stroke crosses the line at (150, 100), while (100,
        // 100) lies off its path.
        pick(activity, R.id.action_brush, 1 - 1);
        stroke(view, 150, 50, 150, 150);
        assertFalse(painted(150, 100));
        assertTrue(painted(100, 100));
    }

    @Test
    public void colourfulModeGoesOnToTheNextBrush() {
        // Colourful mode is switched on before the brush is picked.
        shadowOf(activity).clickMenuItem(R.id.action_colorful);
        pick(activity, R.id.action_brush, 19 - 1);
        activity.opacityBar.setSbValue(128);
        stroke(view, 50, 100, 100, 100, 150, 100);
        assertTrue(painted(75, 100));
        // the colours without their alpha, which the opacity sets
        assertNotEquals(view.getPaintColor() & 0xFFFFFF, view.getBitmap().getPixel(75, 100) & 0xFFFFFF);
        // the palette colours keep the opacity
        assertEquals(128, Color.alpha(view.getBitmap().getPixel(75, 100)), 2);
    }

    @Test
    public void aStrokeDrawsAfterTheSurfaceGrows() {
        stroke(view, 50, 100, 250, 100);
        // Grows the view by 100 px each way, then draws a stroke that runs into the added area.
        view.layout(0, 0, view.getWidth() + 100, view.getHeight() + 100);
        stroke(view, 150, 50, 150, 250);
        assertTrue(painted(150, 200));
    }

    @Test
    public void eachSymmetryModeAlsoDrawsAtTheReflectedPoints() {
        pick(activity, R.id.action_brush, 19 - 1);
        int w = view.getWidth();
        int h = view.getHeight();
        // `mode` is the item index in the symmetry list. The stroke sits near the top-left corner,
        // so its reflections land near the other corners. For example, x 50 mirrors to w - 50 and
        // y 40 to h - 40. Mode 1 expects only the left-right image, mode 2 only the top-bottom
        // image, mode 3 only the opposite corner, and mode 4 all three.
        for (int mode = 1; mode <= 4; mode++) {
            view.clearSurface();
            pick(activity, R.id.action_symmetry, mode);
            stroke(view, 40, 40, 60, 40);
            assertTrue(painted(50, 40));
            assertEquals("mode " + mode, mode == 1 || mode == 4, painted(w - 50, 40));
            assertEquals("mode " + mode, mode == 2 || mode == 4, painted(50, h - 40));
            assertEquals("mode " + mode, mode == 3 || mode == 4, painted(w - 50, h - 40));
        }
    }

    @Test
    public void undoAndRedoRestoreThePicturesExactly() {
        // An undo with no history must leave the blank picture as it is.
        Bitmap blank = picture();
        shadowOf(activity).clickMenuItem(R.id.action_undo);
        assertTrue(blank.sameAs(view.getBitmap()));

        stroke(view, 50, 100, 250, 100);
        Bitmap first = picture();
        // half opaque, so that the pixels are premultiplied
        activity.opacityBar.setSbValue(128);
        stroke(view, 150, 50, 150, 250);
        Bitmap second = picture();
        shadowOf(activity).clickMenuItem(R.id.action_undo);
        assertTrue(first.sameAs(view.getBitmap()));
        shadowOf(activity).clickMenuItem(R.id.action_undo);
        assertTrue(blank.sameAs(view.getBitmap()));
        // Undoing past the start stays blank, just as redoing past the end below stays on the last
        // picture.
        shadowOf(activity).clickMenuItem(R.id.action_undo);
        assertTrue(blank.sameAs(view.getBitmap()));
        shadowOf(activity).clickMenuItem(R.id.action_redo);
        assertTrue(first.sameAs(view.getBitmap()));
        shadowOf(activity).clickMenuItem(R.id.action_redo);
        assertTrue(second.sameAs(view.getBitmap()));
        shadowOf(activity).clickMenuItem(R.id.action_redo);
        assertTrue(second.sameAs(view.getBitmap()));
    }

    @Test
    public void aStrokeAfterAnUndoDropsTheRedo() {
        stroke(view, 50, 100, 250, 100);
        shadowOf(activity).clickMenuItem(R.id.action_undo);
        // The new stroke should drop the redo of the first one. Redo then changes nothing, and the
        // first stroke's point (100, 100) stays clear.
        stroke(view, 150, 50, 150, 250);
        Bitmap after = picture();
        shadowOf(activity).clickMenuItem(R.id.action_redo);
        assertTrue(after.sameAs(view.getBitmap()));
        assertFalse(painted(100, 100));
    }

    @Test
    public void clearEmptiesThePictureAndUndoPutsItBack() {
        stroke(view, 50, 100, 250, 100);
        stroke(view, 150, 50, 150, 250);
        Bitmap drawn = picture();
        shadowOf(activity).clickMenuItem(R.id.action_clear);
        // A freshly created ARGB_8888 bitmap of the view's size, all transparent, serves as the
        // reference for an empty surface.
        Bitmap empty = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        assertTrue(empty.sameAs(view.getBitmap()));
        shadowOf(activity).clickMenuItem(R.id.action_undo);
        assertTrue(drawn.sameAs(view.getBitmap()));
    }
}
