package com.jallavo.flowersdrawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The background screen, opened from the main screen's background action, and the particles.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundSettingTest {
    MainActivity main;
    SharedPreferences preferences;
    ShadowActivity.IntentForResult opened;

    @Before
    public void start() throws Exception {
        Device.storage();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        preferences = main.getSharedPreferences("My_Flowers", Activity.MODE_PRIVATE);
    }

    ActivityController<BackgroundSettingActivity> open() {
        shadowOf(main).clickMenuItem(R.id.action_background);
        opened = shadowOf(main).getNextStartedActivityForResult();
        return Robolectric.buildActivity(BackgroundSettingActivity.class, opened.intent).setup();
    }

    /** Hands the screen's result to the main screen, as Android does when it closes. */
    void close(BackgroundSettingActivity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    int shownImagePixel() {
        return ((BitmapDrawable) main.drawingHolder.getBackground()).getBitmap().getPixel(8, 8);
    }

    @Test
    public void colorPickerOkStoresAndShowsTheColorAndCancelChangesNothing() {
        preferences.edit().putInt("BACKGROUND_MODE", 2).apply();
        BackgroundSettingActivity screen = open().get();
        screen.findViewById(R.id.btnColorPicker).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertEquals(2, preferences.getInt("BACKGROUND_MODE", 0));
        assertFalse(preferences.contains("BACKGROUND_COLOR"));

        screen.findViewById(R.id.btnColorPicker).performClick();
        Device.pickBrightColor();
        close(screen);
        assertEquals(1, preferences.getInt("BACKGROUND_MODE", 0));
        int color = preferences.getInt("BACKGROUND_COLOR", Color.WHITE);
        assertNotEquals(Color.WHITE, color);
        assertEquals(color, ((ColorDrawable) main.drawingHolder.getBackground()).getColor());
    }

    @Test
    public void patternClickStoresAndShowsThePattern() {
        BackgroundSettingActivity screen = open().get();
        RecyclerView patterns = screen.findViewById(R.id.recycleView);
        patterns.findViewHolderForAdapterPosition(4).itemView.performClick();
        close(screen);
        assertEquals(2, preferences.getInt("BACKGROUND_MODE", 0));
        assertEquals(4, preferences.getInt("BACKGROUND_PATTERN", 0));
        Bitmap shown = ((BitmapDrawable) main.drawingHolder.getBackground()).getBitmap();
        Bitmap pattern5 = ((BitmapDrawable) main.getDrawable(R.drawable.pattern5)).getBitmap();
        assertTrue(shown.sameAs(pattern5));
    }

    @Test
    public void galleryImageStoresAndShowsTheImage() throws Exception {
        File picked = new File(main.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            solid(Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BackgroundSettingActivity screen = open().get();
        screen.findViewById(R.id.ibGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        close(screen);
        assertEquals(3, preferences.getInt("BACKGROUND_MODE", 0));
        assertEquals(Color.GREEN, shownImagePixel());
    }

    @Test
    public void cameraPhotoStoresAndShowsTheImage() throws Exception {
        BackgroundSettingActivity screen = open().get();
        screen.findViewById(R.id.ibCamera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        // The camera writes its photo where it was asked to
        try (OutputStream out = screen.getContentResolver().openOutputStream(photo)) {
            solid(Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
        close(screen);
        assertEquals(3, preferences.getInt("BACKGROUND_MODE", 0));
        assertEquals(Color.BLUE, shownImagePixel());
    }

    @Test
    public void animationOptionsAreSavedAndShownAgain() {
        ActivityController<BackgroundSettingActivity> controller = open();
        BackgroundSettingActivity screen = controller.get();
        screen.findViewById(R.id.switchAnimation).performClick();
        screen.animationTypeGroup.getChildAt(2).performClick();
        screen.animationTimeBar.setSbValue(500);
        screen.animationAmountBar.setSbValue(3);
        controller.pause();
        assertEquals(2, preferences.getInt("tam_animationKey", 4));
        assertEquals(500, preferences.getInt("time_to_live_animation", 0));
        assertEquals(3, preferences.getInt("num_particles_animation", 0));

        controller = Robolectric.buildActivity(BackgroundSettingActivity.class).setup();
        screen = controller.get();
        assertTrue(screen.animationSwitch.isChecked());
        assertEquals(2, screen.animationTypeGroup.indexOfChild(
                screen.findViewById(screen.animationTypeGroup.getCheckedRadioButtonId())));
        assertEquals(500, screen.animationTimeBar.getCurrentValue());
        assertEquals(3, screen.animationAmountBar.getCurrentValue());

        // on with no type checked
        screen.animationTypeGroup.clearCheck();
        controller.pause();
        screen = Robolectric.buildActivity(BackgroundSettingActivity.class).setup().get();
        assertTrue(screen.animationSwitch.isChecked());
        assertEquals(-1, screen.animationTypeGroup.getCheckedRadioButtonId());
    }

    @Test
    public void animationOffIsSavedAsFourAndDisablesTheTypes() {
        preferences.edit().putInt("tam_animationKey", 1).apply();
        ActivityController<BackgroundSettingActivity> controller = open();
        BackgroundSettingActivity screen = controller.get();
        assertTrue(screen.animationTypeGroup.getChildAt(0).isEnabled());
        screen.findViewById(R.id.switchAnimation).performClick();
        controller.pause();
        assertEquals(4, preferences.getInt("tam_animationKey", 0));

        screen = Robolectric.buildActivity(BackgroundSettingActivity.class).setup().get();
        assertFalse(screen.animationSwitch.isChecked());
        for (int i = 0; i < screen.animationTypeGroup.getChildCount(); i++) {
            assertFalse(screen.animationTypeGroup.getChildAt(i).isEnabled());
        }
    }

    @Test
    public void particlesFollowTheFingerOnlyWhenOn() {
        ViewGroup content = main.findViewById(android.R.id.content);
        int views = content.getChildCount();
        Device.stroke(main.drawingView, 50, 50, 150, 50);
        assertEquals(views, content.getChildCount());

        preferences.edit().putInt("tam_animationKey", 1).putInt("num_particles_animation", 5)
                .putInt("time_to_live_animation", 300).apply();
        Device.stroke(main.drawingView, 50, 50, 150, 50);
        assertEquals(views + 5, content.getChildCount());
        assertEquals(150, content.getChildAt(views).getX(), 8);
        assertEquals(300, content.getChildAt(views).animate().getDuration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(views, content.getChildCount());
    }

    @Test
    public void homeArrowClosesTheScreen() {
        BackgroundSettingActivity screen = open().get();
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }
}
