/*
 * Saves the current brush type, opacity, per-type size, colourful flag and colour to the
 * "My_Flowers" preferences in one batched apply.
 */
package com.jallavo.flowersdrawing;

import android.content.Context;
import android.content.SharedPreferences;

public class BrushSettings {
    public static String appName = "Flower_Drawing";

    /**
     * Indexed by brush type to get the key its size is saved under. Types 3 to 19 all map to
     * "FLOWER_SIZE", so they share one saved size.
     */
    public static final String[] brushTypeNames = new String[]{"NONE", "ERASER", "MAGIC_SIZE",
            "FLOWER_SIZE", "FLOWER_SIZE", "FLOWER_SIZE", "FLOWER_SIZE", "FLOWER_SIZE", "FLOWER_SIZE", "FLOWER_SIZE", "FLOWER_SIZE", "FLOWER_SIZE", "FLOWER_SIZE",
            "FLOWER_SIZE", "FLOWER_SIZE", "FLOWER_SIZE", "FLOWER_SIZE", "FLOWER_SIZE", "FLOWER_SIZE", "SIMPLE", "BITMAP", "ART", "CRAYON", "STAR", "PENCIL"};

    public static void saveBrushSettings(Context context, int brushType, int opacity, int brushSize, boolean colorfulMode, int paintColor) {
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences("My_Flowers", Context.MODE_PRIVATE).edit();
        prefsEditor.putInt("CURRENT_BRUSH", brushType);
        prefsEditor.putInt("CURRENT_OPACITY", opacity);
        // A brushType outside 0 to 25 throws here before apply, so none of the earlier puts are
        // saved.
        prefsEditor.putInt(brushTypeNames[brushType], brushSize);
        prefsEditor.putBoolean("COLORFUL_MODE", colorfulMode);
        // In colourful mode the last saved colour is left unchanged.
        if (!colorfulMode) {
            prefsEditor.putInt("CURRENT_COLOR_F", paintColor);
        }

        prefsEditor.apply();
    }

}
