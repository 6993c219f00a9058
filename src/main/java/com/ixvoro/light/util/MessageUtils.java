/*
 * Shows short toasts and forwards log calls to LogUtils, so both kinds of message go through one
 * class.
 */
package com.ixvoro.light.util;

import android.content.Context;
import android.widget.Toast;

public class MessageUtils {

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void log(String tag, String message) {
        LogUtils.log(tag, message);
    }
}
