/*
 * Maps a numeric brush type to a fixed set of drawable ids and decodes them into bitmaps for a
 * brush to use. It keeps the last decoded array so releaseBitmaps can recycle it. Types 20 to 24
 * give alpha-only masks, types 2 and 4 to 18 give full-colour images, and every other type falls
 * back to the sample set. Call loadBrushBitmaps before giving bitmaps to a brush, and call
 * releaseBitmaps only once no brush draws them, because a recycled bitmap cannot be drawn.
 */
package com.jallavo.flowersdrawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BrushBitmaps {
    /**
     * Colour groups, each listing the drawables of one hue. A drawable may appear in several
     * groups; the red rose, for example, is in both the red and the rose sets.
     */
    private static final int[] blackFlowers = new int[]{R.drawable.flower_black, R.drawable.flower_black_1, R.drawable.flower_black_2};
    private static final int[] whiteFlowers = new int[]{R.drawable.flower_orchid_white2, R.drawable.flower_rose_white,
            R.drawable.flower_white_1, R.drawable.flower_white_2, R.drawable.flower_white_3, R.drawable.flower_white_4};
    private static final int[] redFlowers = new int[]{R.drawable.flower_daisy_red, R.drawable.flower_red_1, R.drawable.flower_red_2,
            R.drawable.flower_red_3, R.drawable.flower_red_4, R.drawable.flower_red_5, R.drawable.flower_rose_red};
    private static final int[] greenFlowers = new int[]{R.drawable.flower_green_1, R.drawable.flower_green_2, R.drawable.flower_green_3,
            R.drawable.flower_rose_green};
    private static final int[] blueFlowers = new int[]{R.drawable.flower_blue_1, R.drawable.flower_orchid_blue,
            R.drawable.flower_rose_blue};
    private static final int[] pinkFlowers = new int[]{R.drawable.flower_orchid_pink3, R.drawable.flower_orchid_pink5,
            R.drawable.flower_pink_3, R.drawable.flower_rose_pink, R.drawable.flower_rose_pink2, R.drawable.flower_daisy_purple};
    private static final int[] yellowFlowers = new int[]{R.drawable.flower_daisy_yellow, R.drawable.flower_orchid_yellow2,
            R.drawable.flower_rose_yellow, R.drawable.flower_yellow_1, R.drawable.flower_yellow_2, R.drawable.flower_yellow_3};
    private static final int[] violetFlowers = new int[]{R.drawable.flower_rose_violet, R.drawable.flower_violet_2,
            R.drawable.flower_violet_3, R.drawable.flower_violet_4, R.drawable.flower_violet_5, R.drawable.flower_violet_6};
    private static final int[] orangeFlowers = new int[]{R.drawable.flower_orange_2, R.drawable.flower_orange_3, R.drawable.flower_orange_4,
            R.drawable.flower_orange_5, R.drawable.flower_orange_6, R.drawable.flower_orange_7, R.drawable.flower_rose_orange};
    /**
     * Flower-kind groups, picked by types 7, 8 and 9.
     */
    private static final int[] roseFlowers = new int[]{R.drawable.flower_rose_blue, R.drawable.flower_rose_green, R.drawable.flower_rose_orange,
            R.drawable.flower_rose_pink, R.drawable.flower_rose_pink2, R.drawable.flower_rose_red, R.drawable.flower_rose_violet,
            R.drawable.flower_rose_white, R.drawable.flower_rose_yellow, R.drawable.flower_rose_yellow2};
    private static final int[] orchidFlowers = new int[]{R.drawable.flower_orchid_blue, R.drawable.flower_orchid_pink, R.drawable.flower_orchid_pink2,
            R.drawable.flower_orchid_pink3, R.drawable.flower_orchid_pink4, R.drawable.flower_orchid_pink5, R.drawable.flower_orchid_violet,
            R.drawable.flower_orchid_white, R.drawable.flower_orchid_white2, R.drawable.flower_orchid_yellow, R.drawable.flower_orchid_yellow2};
    private static final int[] daisyFlowers = new int[]{R.drawable.flower_5, R.drawable.flower_daisy_orange, R.drawable.flower_daisy_pink,
            R.drawable.flower_daisy_purple, R.drawable.flower_daisy_red, R.drawable.flower_daisy_white, R.drawable.flower_daisy_yellow};
    /**
     * Fallback set, used for any type the switch does not list, such as 0, 1, 3 or 19.
     */
    private static final int[] sampleFlowers = new int[]{R.drawable.flower_1, R.drawable.flower_2, R.drawable.flower_3,
            R.drawable.flower_4, R.drawable.flower_5, R.drawable.flower_blue_1, R.drawable.flower_green_2, R.drawable.flower_orange_2,
            R.drawable.flower_red_3, R.drawable.flower_rose_pink, R.drawable.flower_violet_3, R.drawable.flower_white_4};
    /**
     * The three mixed sets combine several colours and back types 4, 5 and 6.
     */
    private static final int[] mixedFlowersA = new int[]{R.drawable.flower_daisy_pink, R.drawable.flower_orange_5, R.drawable.flower_orange_7,
            R.drawable.flower_orchid_pink5, R.drawable.flower_orchid_violet, R.drawable.flower_red_4, R.drawable.flower_rose_green, R.drawable.flower_rose_pink2,
            R.drawable.flower_rose_yellow2, R.drawable.flower_violet_2, R.drawable.flower_white_3,
            R.drawable.flower_yellow_1};
    private static final int[] mixedFlowersB = new int[]{R.drawable.flower_green_1, R.drawable.flower_orange_4, R.drawable.flower_orange_6,
            R.drawable.flower_pink_1, R.drawable.flower_pink_3, R.drawable.flower_red_1, R.drawable.flower_red_2,
            R.drawable.flower_rose_blue, R.drawable.flower_violet_4, R.drawable.flower_white_2,
            R.drawable.flower_yellow_3};
    private static final int[] mixedFlowersC = new int[]{R.drawable.flower_green_3, R.drawable.flower_orange_1,
            R.drawable.flower_orchid_pink, R.drawable.flower_orchid_pink2, R.drawable.flower_orchid_white2,
            R.drawable.flower_pink_2, R.drawable.flower_red_5, R.drawable.flower_rose_orange,
            R.drawable.flower_rose_red, R.drawable.flower_violet_5,
            R.drawable.flower_yellow_2};
    /**
     * Picked by type 2 and decoded in full colour.
     */
    private static final int[] textureBitmaps = new int[]{R.drawable.t1, R.drawable.t2, R.drawable.t3,
            R.drawable.t4, R.drawable.t5, R.drawable.t6, R.drawable.t7, R.drawable.t8, R.drawable.t9,
            R.drawable.t10, R.drawable.t11, R.drawable.t11, R.drawable.t12, R.drawable.t13,
            R.drawable.t14, R.drawable.t15, R.drawable.t16, R.drawable.t17, R.drawable.t18
    };
    /**
     * The sets from here on are single or paired brush tips for types 20 to 24, and they are
     * reduced to their alpha channel when loaded.
     */
    private static final int[] patternA = new int[]{R.drawable.a2};

    private static final int[] pencilBrush = new int[]{R.drawable.pencil_1};
    private static final int[] brBrush = new int[]{R.drawable.br_test};
    private static final int[] ellipseBrush = new int[]{R.drawable.elipse_2};
    private static final int[] crayonBrushes = new int[]{R.drawable.crayon_2, R.drawable.crayon_3};

    /**
     * Result of the latest load. Each call to loadBrushBitmaps replaces this reference, and
     * releaseBitmaps recycles whatever it holds.
     */
    private static Bitmap[] loadedBitmaps;

    /**
     * Returns one bitmap per id of the chosen set, in set order. For example, type 22 gives two
     * alpha masks from the crayon drawables and type 7 gives ten rose bitmaps. The returned array
     * is the same object stored in loadedBitmaps.
     */
    public static Bitmap[] loadBrushBitmaps(Context context, int type) {
        int[] bitmapIds = null;
        // alpha-only brushes keep just the alpha channel of the decoded image
        boolean isAlphaType = false;
        switch (type) {
            // Types 2 and 4 to 18 pick colour sets; types 20 to 24 also set isAlphaType.
            case 2:
                bitmapIds = textureBitmaps;
                break;
            case 4:
                bitmapIds = mixedFlowersA;
                break;
            case 5:
                bitmapIds = mixedFlowersB;
                break;
            case 6:
                bitmapIds = mixedFlowersC;
                break;
            case 7:
                bitmapIds = roseFlowers;
                break;
            case 8:
                bitmapIds = orchidFlowers;
                break;
            case 9:
                bitmapIds = daisyFlowers;
                break;
            case 10:
                bitmapIds = redFlowers;
                break;
            case 11:
                bitmapIds = orangeFlowers;
                break;
            case 12:
                bitmapIds = yellowFlowers;
                break;
            case 13:
                bitmapIds = greenFlowers;
                break;
            case 14:
                bitmapIds = blueFlowers;
                break;
            case 15:
                bitmapIds = violetFlowers;
                break;
            case 16:
                bitmapIds = pinkFlowers;
                break;
            case 17:
                bitmapIds = whiteFlowers;
                break;
            case 18:
                bitmapIds = blackFlowers;
                break;
            case 20:
                isAlphaType = true;
                bitmapIds = patternA;
                break;
            case 21:
                isAlphaType = true;
                bitmapIds = ellipseBrush;
                break;
            case 22:
                isAlphaType = true;
                bitmapIds = crayonBrushes;
                break;
            case 23:
                isAlphaType = true;
                bitmapIds = brBrush;
                break;
            case 24:
                isAlphaType = true;
                bitmapIds = pencilBrush;
                break;
            default:
                break;
        }

        // Reached for the default branch and any unlisted type. isAlphaType stays false, so the
        // sample flowers load in colour.
        if (bitmapIds == null) {
            bitmapIds = sampleFlowers;
        }

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // inMutable asks the decoder for bitmaps that can be drawn into or edited later.
        decodeOptions.inMutable = true;
        // Sized from the chosen set, so the array length always equals the number of ids.
        loadedBitmaps = new Bitmap[bitmapIds.length];

        for (int index = 0; index < bitmapIds.length; index++) {
            if (!isAlphaType) {
                loadedBitmaps[index] = BitmapFactory.decodeResource(context.getResources(), bitmapIds[index], decodeOptions);
            } else {
                // extractAlpha makes a new bitmap that holds only the alpha values, so the colour
                // source is recycled at once to free its pixels. When the mask is drawn, its
                // colour comes from the paint used.
                Bitmap tempBitmap = BitmapFactory.decodeResource(context.getResources(), bitmapIds[index], decodeOptions);
                loadedBitmaps[index] = tempBitmap.extractAlpha();
                tempBitmap.recycle();
            }
        }
        return loadedBitmaps;
    }

    /**
     * Recycles each bitmap of the last load that is still live, then drops the reference. A second
     * call, or a call before any load, returns at once.
     */
    public static void releaseBitmaps() {
        if (loadedBitmaps == null) return;
        for (Bitmap bitmap : loadedBitmaps) {
            // isRecycled skips bitmaps that were already recycled elsewhere.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        loadedBitmaps = null;
    }
}
