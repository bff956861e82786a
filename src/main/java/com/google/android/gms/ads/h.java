/*
 * Holds an array AdsAttrs of three ints, and the constants 0, 1 and 2 that index into that array.
 */
package com.google.android.gms.ads;

public final class h {
    public static final class a {
        public static final int[] AdsAttrs = {2130837538, 2130837539, 2130837540};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
    }
}
