package com.jallavo.flowersdrawing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * What a user does on the screens (strokes, list dialogs, the colour picker), and the storage as
 * a device lays it out.
 */
class Device {

    /** Touch down at the first point, move through the others, up at the last. */
    static void stroke(View view, float... xy) {
        // xy holds x,y pairs and needs at least one pair. One pair gives a down and an up at the
        // same point, with no move. An odd count throws once the loop reads past the end.
        int n = xy.length;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < n; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        // The up repeats the last pair, so a stroke ends where its last move went.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, xy[n - 2], xy[n - 1], 0));
    }

    /** Picks an item of the list dialog that a menu action opens. */
    static void pick(Activity activity, int menuId, int item) {
        shadowOf(activity).clickMenuItem(menuId);
        // The item counts from 0, so callers pass brush - 1 to pick brush number brush.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /** Touches the open colour picker's saturation and value square at its top right, then OK. */
    static void pickBrightColor() {
        // lays the dialog out
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View square = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // Width - 1 is the rightmost pixel still inside, and y 0 is the top. There is a down but
        // no up.
        square.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, square.getWidth() - 1, 0, 0));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // This runs what the OK posted on the main looper before the caller reads the colour.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Puts the public Pictures folder under the external storage, as on a device, and has
     * FileProvider read its roots anew, since each test has folders of its own.
     */
    static void storage() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The parent of Pictures becomes the external storage, so Pictures lies under it as on a
        // device.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        // sCache is a private static field. getDeclaredField throws NoSuchFieldException if the
        // support library names it otherwise.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
