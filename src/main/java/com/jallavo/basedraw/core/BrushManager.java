package com.jallavo.basedraw.core;

import com.jallavo.basedraw.brushes.BitmapBrush;
import com.jallavo.basedraw.brushes.EraserBrush;
import com.jallavo.basedraw.brushes.FlowerBrush;
import com.jallavo.basedraw.brushes.MagicFlowerBrush;
import com.jallavo.basedraw.brushes.SimpleBrush;

import java.util.HashMap;
import java.util.Map;

/**
 * BrushManager: The manager class that controls the different types of brushes.
 * Use it to create brushes and apply options on brushes.
 */
public final class BrushManager {

    public final BrushType defaultStyle = BrushType.FLOWER_STYLE;
    private Map<BrushType, BaseStroke> brushCache = new HashMap<>();
    private BrushType currentStyle = defaultStyle;
    private float brushSize = 1;

    public BrushManager() {

    }

    /**
     * Returns the cached brush for the type, creating it on first use. If creation throws, the
     * default brush is built and cached under the default type, and the current style becomes the
     * default.
     */
    public BaseStroke selectBrush(BrushType type) {

        if (!brushCache.containsKey(type)) {

            BaseStroke stroke = null;

            try {
                stroke = createBrush(type);
            } catch (RuntimeException e) {
                type = defaultStyle;
                stroke = createBrush(type);
            }

            // A null from createBrush for an unhandled type is cached as is, and this method then
            // returns null.
            brushCache.put(type, stroke);
        }

        currentStyle = type;

        return brushCache.get(type);
    }

    /**
     * Builds a new uncached brush each call and does not change the current style.
     */
    public BaseStroke peekBrush(BrushType type) {
        BaseStroke stroke;
        try {
            stroke = createBrush(type);
        } catch (RuntimeException e) {
            stroke = createBrush(defaultStyle);
        }
        return stroke;
    }

    public BrushType getCurrentType() {
        return currentStyle;
    }

    public void clearCache() {
        brushCache.clear();
    }

    /* Create a brush according to the type
       The possible brush type that can be created are PENCIL_BITMAP, BRUSH_BITMAP,
       SIMPLE, ERASER, FLOWER_STYLE, MAGIC_FLOWER, CRAYON_BITMAP see BrushType
     */
    private BaseStroke createBrush(BrushType type) {

        switch (type) {
            case PENCIL_BITMAP:
                return new BitmapBrush().setRotationRange(0).setMinSizePercent(100).setScale(0.3f);
            case BRUSH_BITMAP:
                return new BitmapBrush().setRotationRange(0).setMinSizePercent(100).setScale(0.06f);
            case SIMPLE:
                return new SimpleBrush();
            case ERASER:
                return new EraserBrush();
            case CRAYON_BITMAP:
                return new BitmapBrush().setRotationRange(180).setMinSizePercent(100).setScale(0.1f);
            case FLOWER_STYLE:
                return new FlowerBrush();
            case MAGIC_FLOWER:
                return new MagicFlowerBrush().setRotationRange(90).setMinSizePercent(50).setScale(0.5f);
            default:
                return null;
        }
    }

    /**
     * Only brushes already in the cache receive the options; types never selected are skipped.
     */
    public void applyOptionsToAll(Map<BrushType, Object> options) {

        for (Stroke stroke : brushCache.values()) {
            stroke.setOptions(options);
        }
    }

    /**
     * Each key is passed to selectBrush, so this creates missing brushes and leaves currentStyle
     * set to the last key iterated, in HashMap order when a HashMap is passed.
     */
    public void applyOptionsToType(Map<BrushType, Object> options) {

        for (BrushType type : options.keySet()) {
            selectBrush(type).setTypeOptions(options);
        }
    }

    /**
     * Store the values of the 7 different brush types available in BaseDraw Library.
     */
    public enum BrushType {
        FLOWER_STYLE,     //Flower Brush
        SIMPLE,      //Simple Brush
        PENCIL_BITMAP,    //Pencil Brush
        BRUSH_BITMAP,
        CRAYON_BITMAP,    //Crayon Brush
        ERASER,           //Eraser Brush
        MAGIC_FLOWER      //Magic Flower Brush
    }
}
