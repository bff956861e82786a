package com.jallavo.flowersdrawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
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
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        view = activity.drawingView;
    }

    @After
    public void noTouchKilledTheProcess() {
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        controller.pause().stop().destroy();
    }

    /** Touch down at the first point, move through the others, up at the last. */
    static void stroke(MyDrawingView view, float... xy) {
        int n = xy.length;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < n; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, xy[n - 2], xy[n - 1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks item from the list dialog that a menu action opens. */
    static void pick(MainActivity activity, int menuId, int item) {
        shadowOf(activity).clickMenuItem(menuId);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    static int paintedOnRow(Bitmap bitmap, int y, int fromX, int toX) {
        int painted = 0;
        for (int x = fromX; x <= toX; x++) {
            if (Color.alpha(bitmap.getPixel(x, y)) > 0) painted++;
        }
        return painted;
    }

    @Test
    public void eachBrushDrawsAStroke() {
        // 3 flowers, 2 magic flower, 19 simple line, 24 pencil, 22 crayon, 20 the brush bitmap
        for (int brush : new int[]{3, 2, 19, 24, 22, 20}) {
            view.clearSurface();
            pick(activity, R.id.action_brush, brush - 1);
            stroke(view, 50, 100, 100, 100, 150, 100, 200, 100);
            assertTrue("brush " + brush, paintedOnRow(view.getBitmap(), 100, 60, 190) > 60);
            assertEquals("brush " + brush, 0, Color.alpha(view.getBitmap().getPixel(125, 200)));
        }
    }
}
