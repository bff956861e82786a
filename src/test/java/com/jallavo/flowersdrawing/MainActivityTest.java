/*
 * Drives the main screen through whole user journeys, with storage laid out as on a device before
 * each activity starts. Preferences are read from the "My_Flowers" file that the activity keeps.
 * restart() destroys the activity and builds a new one, so a check after it sees only what was
 * persisted. answerPermission plays the system's side of a permission request. The tests cover
 * restoring the drawing, background and brush settings, the brush-number mapping, the size floor,
 * saving a JPEG, and sharing through a chooser.
 */
package com.jallavo.flowersdrawing;

import static com.jallavo.flowersdrawing.Device.pick;
import static com.jallavo.flowersdrawing.Device.stroke;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;

import com.jallavo.basedraw.core.BrushManager.BrushType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The main screen: the start, brush settings kept across restarts, save and share.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;
    SharedPreferences preferences;

    @Before
    public void start() throws Exception {
        // Runs before the activity is built, so this test's Pictures folder and fresh FileProvider
        // roots are in place when the activity first uses them.
        Device.storage();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        preferences = activity.getSharedPreferences("My_Flowers", Activity.MODE_PRIVATE);
    }

    /**
     * Also stores the new activity in the field, so answerPermission and later assertions act on
     * it.
     */
    MainActivity restart() {
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return activity = controller.get();
    }

    File galleryFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Flower_Drawing");
    }

    /**
     * A denial only reports the result. A grant is also recorded in the shadow application, so the
     * permission is actually held and is not merely reported.
     */
    void answerPermission(int result) {
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Calls the activity's callback directly, as the system would after the dialog.
        activity.onRequestPermissionsResult(30, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{result});
    }

    @Test
    public void theDrawingAndTheBackgroundAreThereAfterARestart() {
        assertTrue(activity.getApplication() instanceof MyApp);
        stroke(activity.drawingView, 50, 100, 250, 100);
        Bitmap drawn = activity.drawingView.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
        // The background is written straight to the preferences instead of through the screen. The
        // restart must still apply it to drawingHolder.
        preferences.edit().putInt("BACKGROUND_MODE", 1).putInt("BACKGROUND_COLOR", Color.YELLOW).apply();
        restart();
        assertTrue(drawn.sameAs(activity.drawingView.getBitmap()));
        assertEquals(Color.YELLOW, ((ColorDrawable) activity.drawingHolder.getBackground()).getColor());
    }

    @Test
    public void brushSettingsChosenOnTheScreenAreThereAfterARestart() {
        pick(activity, R.id.action_brush, 19 - 1);
        activity.brushSizeBar.setSbValue(30);
        activity.opacityBar.setSbValue(128);
        shadowOf(activity).clickMenuItem(R.id.action_color);
        // Touches the top right of the saturation and value square, so the chosen colour cannot be
        // black.
        Device.pickBrightColor();
        int color = activity.drawingView.getPaintColor();
        assertNotEquals(Color.BLACK, color);
        shadowOf(activity).clickMenuItem(R.id.action_colorful);
        // the keys that BrushSettings writes
        assertEquals(19, preferences.getInt("CURRENT_BRUSH", 0));
        assertEquals(30, preferences.getInt("SIMPLE", 0));
        assertEquals(128, preferences.getInt("CURRENT_OPACITY", 0));
        assertEquals(color, preferences.getInt("CURRENT_COLOR_F", 0));
        assertTrue(preferences.getBoolean("COLORFUL_MODE", false));

        MyDrawingView view = restart().drawingView;
        // After the restart, each value is read back from the new view and bars, not from the
        // preferences.
        assertEquals(BrushType.SIMPLE, BrushFactory.getCurrentBrushType());
        assertEquals(30, view.getStrokeWidth(), 0);
        assertEquals(30, activity.brushSizeBar.getCurrentValue());
        assertEquals(128, view.getOpacity());
        assertEquals(color, view.getPaintColor());
        assertTrue(view.getColorfulMode());
    }

    @Test
    public void eachBrushNumberGetsItsStrokeAndBitmaps() {
        // Indexed by brush number, so index 0 stays unused. fill covers 3..18 because its end
        // index 19 is exclusive.
        BrushType[] expected = new BrushType[25];
        java.util.Arrays.fill(expected, 3, 19, BrushType.FLOWER_STYLE);
        expected[1] = BrushType.ERASER;
        expected[2] = BrushType.MAGIC_FLOWER;
        expected[19] = BrushType.SIMPLE;
        expected[20] = expected[21] = expected[23] = BrushType.BRUSH_BITMAP;
        expected[22] = BrushType.CRAYON_BITMAP;
        expected[24] = BrushType.PENCIL_BITMAP;
        for (int brush = 1; brush <= 24; brush++) {
            pick(activity, R.id.action_brush, brush - 1);
            assertEquals("brush " + brush, expected[brush], BrushFactory.getCurrentBrushType());
            Bitmap.Config config = BrushBitmaps.loadBrushBitmaps(activity, brush)[0].getConfig();
            // Brushes 20 and up must load ALPHA_8 masks, and lower numbers ARGB_8888 bitmaps.
            assertEquals("brush " + brush, brush >= 20 ? Bitmap.Config.ALPHA_8 : Bitmap.Config.ARGB_8888, config);
        }
        assertEquals(2, BrushBitmaps.loadBrushBitmaps(activity, 22).length);
        assertEquals(10, BrushBitmaps.loadBrushBitmaps(activity, 7).length);
    }

    @Test
    public void aSizeOfZeroNeverReachesTheBrushes() {
        // A size of 0 on the bar must reach the view as a stroke width of 1.
        activity.brushSizeBar.setSbValue(0);
        assertEquals(1, activity.drawingView.getStrokeWidth(), 0);
    }

    @Test
    public void saveAsksForThePermissionThenWritesAJpeg() {
        // A yellow background, set before the restart, makes the background visible in the saved
        // JPEG.
        preferences.edit().putInt("BACKGROUND_MODE", 1).putInt("BACKGROUND_COLOR", Color.YELLOW).apply();
        restart();
        stroke(activity.drawingView, 50, 100, 250, 100);
        // The first save only asks for the permission. The folder must stay missing or empty.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(galleryFolder().exists() && galleryFolder().list().length > 0);

        // After a denial, the failure toast shows, and a second save still writes nothing.
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.permission_failed), ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertFalse(galleryFolder().exists() && galleryFolder().list().length > 0);

        // Once the permission is granted, one save writes exactly one .jpg file.
        answerPermission(PackageManager.PERMISSION_GRANTED);
        shadowOf(activity).clickMenuItem(R.id.action_save);
        File[] saved = galleryFolder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // the background and the drawing, as the user sees them
        assertEquals(Color.YELLOW, picture.getPixel(150, 200), 0x0a0a0a);
        assertNotEquals(Color.YELLOW, picture.getPixel(150, 100));
    }

    @Test
    public void shareStartsAChooserWithTheSavedPicture() {
        // The permission is granted first. The chooser must then wrap a SEND of an image whose
        // content URI comes from the app's provider authority.
        answerPermission(PackageManager.PERMISSION_GRANTED);
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.jallavo.flowersdrawing.provider", uri.getAuthority());
    }

    @Test
    public void shareWithNoFileShowsTheMessageAndStartsNothing() {
        // Without the permission, share shows the no-file toast. The only started activity is the
        // permission request, and no chooser follows it.
        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertEquals(activity.getString(R.string.no_selected_file), ShadowToast.getTextOfLatestToast());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
