// Stand-in for the Obrivio ad SDK's config holder: one per process.
package com.obrivio.impl.j;

import android.content.Context;

public class d {
    private static d instance;
    private final b config = new b();

    public static synchronized d a(Context context) {
        if (instance == null) {
            instance = new d();
        }
        return instance;
    }

    public b a() {
        return config;
    }
}
