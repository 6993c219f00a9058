// Stand-in for the Obrivio ad SDK's store: keeps the rows it is given in memory.
package com.obrivio.impl.i.b;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a {
    private static a instance;
    public final List<ContentValues> rows = new ArrayList<>();

    public static synchronized a a(Context context) {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    public synchronized void a(ContentValues values) {
        rows.add(values);
    }
}
