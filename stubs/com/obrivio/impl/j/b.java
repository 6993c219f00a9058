// Stand-in for the Obrivio ad SDK's config: c turns the pause on, g holds the "start-end" hour ranges.
package com.obrivio.impl.j;

import java.util.ArrayList;
import java.util.List;

public class b {
    public boolean c;
    public List g = new ArrayList();
}
