/*
 * Lets the user pick the drawing background as a solid color, a gallery photo or a new camera
 * picture, and set the particle animation options. Choices go into the "My_Flowers" preferences:
 * BACKGROUND_MODE 1 with BACKGROUND_COLOR for a color, 3 for an image. Animation settings are read
 * in onResume and written in onPause, so they are stored on every exit, including the finish calls
 * after a background is chosen. The gallery, camera and bitmap helpers, the request codes and
 * cameraImageUri are inherited from CustomBackground.
 */
package com.jallavo.flowersdrawing;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jallavo.customui.LayoutSeekBar;
import com.jallavo.customui.LayoutSwitch;
import com.jallavo.flowersdrawing.custombackground.CustomBackground;

import yuku.ambilwarna.AmbilWarnaDialog;

public class BackgroundSettingActivity extends CustomBackground implements View.OnClickListener {


    private Button colorPickerButton;
    private ImageButton galleryButton;
    private ImageButton cameraButton;
    private ImageButton imageColorPicker;
    /**
     * Color last stored under BACKGROUND_COLOR; the default -1 is 0xFFFFFFFF, opaque white.
     */
    private int backgroundColor;
    SharedPreferences preferences;
    // Layout
    ScrollView scrollView;
    RecyclerView recyclerView;
    // Adapter
    BackgroundAdapter adapter;
    // Result Intent
    private Intent resultIntent;
    RadioGroup animationTypeGroup;
    LayoutSwitch animationSwitch;
    LayoutSeekBar animationTimeBar;
    LayoutSeekBar animationAmountBar;

    /**
     * Drawable ids shown by the adapter as a three-column grid.
     */
    public static Integer[] patternImages = new Integer[]{
            R.drawable.pattern1, R.drawable.pattern2, R.drawable.pattern3,
            R.drawable.pattern4, R.drawable.pattern5, R.drawable.pattern6,
            R.drawable.pattern7, R.drawable.pattern8, R.drawable.pattern9
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_setting);
        preferences = getSharedPreferences("My_Flowers", MODE_PRIVATE);
        backgroundColor = preferences.getInt("BACKGROUND_COLOR", -1);

        // Init views
        initViews();

        adapter = new BackgroundAdapter(this, patternImages);
        recyclerView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The grid sits inside the ScrollView, so it scrolls with the page instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);

        scrollView.smoothScrollTo(0, 0);

        // Init view
        imageColorPicker.setBackgroundColor(backgroundColor);

        // Set click button
        colorPickerButton.setOnClickListener(this);

        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);


        // Result intent
        resultIntent = new Intent();

        // getSupportActionBar returns null when the theme has no action bar; the activity then
        // runs without the up button.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException er) {
            Log.e(MainActivity.logTag, er.toString());
        }

        // Init admob
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("0B0855C21A501A0C8B390FD535D9677F").build();
        adView.loadAd(adRequest);
        Tracker.track(this);

        //Animation options
        animationTypeGroup = findViewById(R.id.rgAnimationType);
        animationSwitch = findViewById(R.id.switchAnimation);
        animationTimeBar = findViewById(R.id.sbAnimationTime);
        // Forwards every progress change to the bar's own updateValue; only the progress event is
        // used.
        animationTimeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                animationTimeBar.updateValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        animationAmountBar = findViewById(R.id.sbAnimationAmount);
        // Same forwarding as the time bar.
        animationAmountBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                animationAmountBar.updateValue(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

    }

    /**
     * Toggles the animation switch by hand and enables or disables every animation type button to
     * match, so no type can be picked while animation is off.
     */
    public void itemLayout_OnClick(View view) {
        if (view.getId() == R.id.switchAnimation) {
            boolean checked = !animationSwitch.isChecked();
            animationSwitch.setChecked(checked);
            for (int i = 0; i < animationTypeGroup.getChildCount(); i ++) {
                animationTypeGroup.getChildAt(i).setEnabled(checked);
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        savePreferences();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadPreferences();
    }

    /**
     * Stores the animation type as the checked button's position in the group, or 4 when the
     * switch is off; with the switch on and the third button checked, 2 is saved. Time and
     * particle count are stored as the bars' current values.
     */
    public void savePreferences() {

        SharedPreferences.Editor edit = preferences.edit();
        int animationType;
        if (!animationSwitch.isChecked()) {
            animationType = 4;
        } else {
            // With no button checked the id is -1, findViewById finds no view, and indexOfChild of
            // null gives -1.
            View rb = findViewById(animationTypeGroup.getCheckedRadioButtonId());
            animationType = animationTypeGroup.indexOfChild(rb);
        }
        edit.putInt("time_to_live_animation", animationTimeBar.getCurrentValue());
        edit.putInt("num_particles_animation", animationAmountBar.getCurrentValue());
        edit.putInt("tam_animationKey", animationType);

        edit.apply();

    }

    /**
     * Reverses savePreferences: 4, also the default when nothing was saved, turns the switch off
     * and disables the type buttons; any other value checks the button at that position. Missing
     * bar values fall back to 1200 for time and 1 for particle count.
     */
    public void loadPreferences() {

        int animationType = preferences.getInt("tam_animationKey", 4); // 4 means animation is disabled
        if (animationType == 4) {
            animationSwitch.setChecked(false);
            for (int i = 0; i < animationTypeGroup.getChildCount(); i ++) {
                animationTypeGroup.getChildAt(i).setEnabled(false);
            }
        } else {
            animationSwitch.setChecked(true);
            Log.d("FlowerDrawing", "AnimationType: " + animationType);
            // The saved value is a child position; -1, saved with no type checked, finds no view
            // and leaves no type checked.
            View rb = animationTypeGroup.getChildAt(animationType);
            int index = rb == null ? -1 : rb.getId();
            animationTypeGroup.check(index);
        }

        animationTimeBar.setSbValue(preferences.getInt("time_to_live_animation", 1200));

        animationAmountBar.setSbValue(preferences.getInt("num_particles_animation", 1));

    }

    public void initViews() {
        imageColorPicker = findViewById(R.id.imgColorPicker);
        colorPickerButton = findViewById(R.id.btnColorPicker);
        recyclerView = findViewById(R.id.recycleView);
        scrollView = findViewById(R.id.scrollView);
        galleryButton = findViewById(R.id.ibGallery);
        cameraButton = findViewById(R.id.ibCamera);

    }

    @Override
    public void onClick(View view) {

        // Rereads the stored color so the dialog opens on the last saved choice.
        if (view == colorPickerButton) {
            backgroundColor = preferences.getInt("BACKGROUND_COLOR", -1);
            // Show color picker dialog
            final AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(this, backgroundColor,
                    new AmbilWarnaDialog.OnAmbilWarnaListener() {
                        @Override
                        public void onCancel(AmbilWarnaDialog dialog) {
                            // Cancel do nothing
                        }

                        @Override
                        public void onOk(AmbilWarnaDialog dialog, int color) {
                            // Change color
                            imageColorPicker.setBackgroundColor(color);
                            // A confirmed color switches the mode to 1, stores the color, returns
                            // RESULT_OK with an empty intent and closes the activity.
                            SharedPreferences.Editor edit = preferences.edit();
                            edit.putInt("BACKGROUND_MODE", 1);
                            edit.putInt("BACKGROUND_COLOR", color);
                            edit.apply();
                            setResult(RESULT_OK, resultIntent);
                            finish();
                        }
                    });
            colorPickerDialog.show();

        } else if (view == galleryButton) {
            // Gallery and camera results come back through onActivityResult.
            openGallery();

        } else if (view == cameraButton) {
            openCamera();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar Home icon as if it were the Back button
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results are used only when the picker succeeded and returned a uri; a cancelled
        // pick leaves the activity open.
        if (requestCode == galleryRequestCode && resultCode == RESULT_OK && null != data
                && data.getData() != null) {
                Uri uri = data.getData();
                Bitmap b = getBitmapFromUri(uri);
                saveBackgroundBitmap(b);
                applyBackgroundBitmap(b);
            // Mode 3 marks the background as the saved image; the activity then closes.
            SharedPreferences.Editor edit = preferences.edit();
            edit.putInt("BACKGROUND_MODE", 3);
            edit.apply();
            finish();
        } else if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
            // The camera branch reads the picture from cameraImageUri rather than from data, so
            // data is not checked here.
            Log.d("FlowerDrawing", "" + cameraImageUri);
            Bitmap b = getBitmapFromUri(cameraImageUri);
            saveBackgroundBitmap(b);
            applyBackgroundBitmap(b);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putInt("BACKGROUND_MODE", 3);
            edit.apply();
            finish();
        }

    }




}
