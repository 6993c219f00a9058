// Stand-in for the Obrivio ad SDK's start-up: only logs.
package com.obrivio;

import android.content.Context;
import android.util.Log;

public class ObrivioLib {
    public static void init(Context context, String appKey, BatAdConfig config) {
        Log.d("ObrivioLib", "init " + appKey);
    }
}
