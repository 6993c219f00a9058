// Stand-in for the Obrivio ad SDK's string table; values of its own, not the SDK's.
package com.obrivio.impl;

public class e_2 {
    /** Separator of an hour range, as in "22-24". */
    public static String jv = "-";
    public static String sb = "forced";
}
