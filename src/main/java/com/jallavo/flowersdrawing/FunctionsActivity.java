/*
 * Base activity with image file helpers: saving a bitmap as a JPEG in a public Pictures subfolder,
 * building a share intent for a saved file, and keeping one private temporary copy of the drawing.
 * saveImageToGallery relies on onRequestPermissionsResult to set permissionGranted. On Android 6.0
 * and later, a first call made without permission asks for it and returns null, and a later call
 * does the save. saveTempBitmap and loadTempBitmap use the same private file name.
 */
package com.jallavo.flowersdrawing;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FunctionsActivity extends AppCompatActivity {
    public static String logTag  = "IMAGE_PROCESSING";
    /**
     * When getStorageReady reports true, saveImageToGallery returns the last saved file without
     * writing again.
     */
    private static boolean storageReady = false;
    private boolean permissionGranted = false;

    public static boolean getStorageReady() {
        return storageReady;
    }
    private File savedImageFile = null;

    // Get directory
    public static File getPicturesDirectory() {
        File f = new File(Environment.
                getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                BrushSettings.appName);
        // mkdirs returns false when the folder already exists as well as when it can't be made, so
        // this entry is logged on every call after the first.
        if (!f.mkdirs()) {
            Log.e(logTag, "Directory not created");
        }
        return f;
    }

    public  File saveImageToGallery (Bitmap bitmapImage) {
        if(Build.VERSION.SDK_INT>=23){
            String []PERMISSIONS={android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if(ContextCompat.checkSelfPermission(this,PERMISSIONS[0])!= PackageManager.PERMISSION_GRANTED){
                // The request is asynchronous and its answer arrives later in
                // onRequestPermissionsResult with code 30, so only a grant from an earlier request
                // lets this call continue.
                ActivityCompat.requestPermissions(this,PERMISSIONS,30);
                if (!permissionGranted) {
                    return null;
                }
            }
        }

        if (getStorageReady()) {
            return savedImageFile;
        }

        // Create a file to save the image
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Names have one-second resolution, so two saves in the same second share a name and the
        // older file is deleted first.
        String imageFileName = "IMG_" + timeStamp + ".jpg";
        savedImageFile = new  File(getPicturesDirectory(), imageFileName);
        // Delete the old one with the same name
        if (savedImageFile.exists()) savedImageFile.delete();
        try (FileOutputStream fos = new FileOutputStream(savedImageFile)) {
            // Compress format, quality
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // Flush data
            fos.flush();
            // Notify gallery the content changed
            sendBroadcast(new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(savedImageFile)) );

            // Show toast
            Toast.makeText(this, getString(R.string.your_image_was_saved)
                    + getPicturesDirectory().getAbsolutePath(), Toast.LENGTH_SHORT)
                    .show();
        } catch ( Exception ex ) {
            // Any failure while writing clears savedImageFile, so callers get null rather than the
            // file reference.
            Log.e(logTag, ex.toString());
            savedImageFile = null;
        }
        // Return
        return savedImageFile;
    }

    public Intent createShareIntent(File imageFile) {
        // Create share intent
        if (imageFile == null ) {
            // Show toast
            Toast.makeText(this, getString(R.string.no_selected_file), Toast.LENGTH_SHORT).show();
            // Return
            return null;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.setType("image/*");

        // Send File to other apps for Android Version < 7.0
        Uri uri = Uri.fromFile(imageFile);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Send File
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        } else {
            // Send FileProvider.uri for Android Version >= N

            File newfile = new File(uri.getPath());
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(),
                    getApplicationContext().getPackageName()+ ".provider", newfile);
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        }
        // Lets the receiving app read the content uri.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return shareIntent;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
        // Default is to return "Do not have permission"
        permissionGranted = false;
        // Only code 30, the one saveImageToGallery uses, can set the flag; any other code leaves
        // it false.
        switch (requestCode) {
            case 30:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted
                    Log.d(logTag, "Permission Granted");
                    // Show toast successful
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.permission_granted), Toast.LENGTH_SHORT).show();
                    // Set permission is true
                    permissionGranted = true;

                } else {
                    // Permission denied
                    Log.d(logTag, "Permission Failed");
                    // Show toast failed
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.permission_failed), Toast.LENGTH_SHORT).show();
                    // Set permission is false
                    permissionGranted = false;
                }
        }
    }
    /**
     * Writes the drawing as PNG into the private app directory, replacing the previous copy; the
     * .jpg name doesn't change the format.
     */
    public void saveTempBitmap(Bitmap bitmapImage){
        ContextWrapper cw = new ContextWrapper(this);
        // Private app directory "myTempDrawing"
        File directory = cw.getDir("myTempDrawing", MODE_PRIVATE);
        // Temp image file
        File myPath= new File(directory,"my_flower_drawing.jpg");
        if (myPath.exists()) myPath.delete();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myPath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If opening the stream failed, fos is still null and close throws
            // NullPointerException, which the second catch absorbs.
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Returns null when the file is missing or can't be decoded; BitmapFactory detects the format
     * from the data, so the PNG written by saveTempBitmap decodes despite the .jpg name.
     */
    public Bitmap loadTempBitmap(){
        ContextWrapper cw = new ContextWrapper(this);
        Bitmap b = null;
        try {
            // Private app directory "myTempDrawing"
            File directory = cw.getDir("myTempDrawing", MODE_PRIVATE);
            // Temp image file
            File f=new File(directory, "my_flower_drawing.jpg");
            FileInputStream in = new FileInputStream(f);
            b = BitmapFactory.decodeStream(in);
            in.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return b;
    }

}
