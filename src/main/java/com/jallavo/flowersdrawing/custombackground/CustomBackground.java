package com.jallavo.flowersdrawing.custombackground;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.jallavo.flowersdrawing.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Base of the background screen: picks an image from the gallery or the camera and keeps it as
 * the background that the main screen shows for BACKGROUND_MODE 3.
 */
public class CustomBackground extends AppCompatActivity {
    public static final String backgroundFileName = "background_image.png";
    protected final int galleryRequestCode = 101;
    protected final int cameraRequestCode = 102;
    // Where the camera was asked to write its photo
    protected Uri cameraImageUri;

    public void openGallery() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                galleryRequestCode);
    }

    public void openCamera() {
        File photo = new File(getCacheDir(), "camera_photo.jpg");
        cameraImageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, cameraRequestCode);
    }

    /**
     * Returns null when the image cannot be read.
     */
    public Bitmap getBitmapFromUri(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e(MainActivity.logTag, e.toString());
            return null;
        }
    }

    /**
     * Stores the image in the app's private files, where the main screen reads it.
     */
    public void saveBackgroundBitmap(Bitmap bitmap) {
        try (FileOutputStream fos = new FileOutputStream(new File(getFilesDir(), backgroundFileName))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            Log.e(MainActivity.logTag, e.toString());
        }
    }

    /**
     * Tells the main screen that a new background was chosen; it shows the stored image.
     */
    public void applyBackgroundBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            setResult(RESULT_OK, new Intent());
        }
    }
}
