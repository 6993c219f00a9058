// Stand-in for the Obrivio ad SDK's table column names.
package com.obrivio.impl.i.b;

public class c {
    public static final String c = "ad_key";
    public static final String d = "ad_id";
    public static final String j = "source";
}
