// Stand-in for the Obrivio ad SDK's ad response: its notification items.
package com.obrivio.impl.e;

import java.util.ArrayList;
import java.util.List;

public class h {
    public List g = new ArrayList();

    /** One notification item: its ad, kind c, title f, text g and style h. */
    public static class a {
        public c a;
        public int c;
        public String f;
        public String g;
        public int h;
    }
}
