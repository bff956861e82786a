/*
 * Holds seven int constants, s1 to s7, with consecutive values in the nested class a_2; nothing
 * else is declared here.
 */
package com.google.android.gms.ads.d;

public final class a {
    public static final class a_2 {
        public static final int s1 = 2131492928;
        public static final int s2 = 2131492929;
        public static final int s3 = 2131492930;
        public static final int s4 = 2131492931;
        public static final int s5 = 2131492932;
        public static final int s6 = 2131492933;
        public static final int s7 = 2131492934;
    }
}
