package com.jallavo.basedraw.processdata;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.IntBuffer;

@RunWith(RobolectricTestRunner.class)
public class SurfaceDiffTest {

    @Test
    public void aBufferOfAnotherSizeGivesNoDiff() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        assertNull(SurfaceDiff.create(IntBuffer.allocate(8 * 7), bitmap));
    }

    @Test
    public void anUnchangedBitmapGivesADiffThatChangesNothing() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        IntBuffer before = IntBuffer.allocate(8 * 8);
        bitmap.copyPixelsToBuffer(before);
        Bitmap same = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        SurfaceDiff.create(before, bitmap).applyTo(bitmap);
        assertTrue(same.sameAs(bitmap));
    }
}
