// Stand-in for the Obrivio ad SDK's notification info.
package com.obrivio.impl.e;

public class b {
    public String a;
    public String e;
    public String b;
    public String f;
    public String g;

    public b(String adId, String key, String appName, String title, String text) {
        this.a = adId;
        this.e = key;
        this.b = appName;
        this.f = title;
        this.g = text;
    }
}
