// Stand-in for the Obrivio ad SDK's ad of a notification item: ad id, offer key and app name.
package com.obrivio.impl.e;

public class c {
    public String a;
    public String e;
    public String b;
}
