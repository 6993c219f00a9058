/*
 * Reads two device identifiers for the calling code: the Android id from secure settings, and the
 * telephony device id when it is available.
 */
package com.ixvoro.light.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    public static String getAndroidId(Context context) {
        // Reads the ANDROID_ID entry from Settings.Secure through the context's content resolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Null when the app may not read the phone state or the device has no telephony.
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs phone-state permission, so a refusal raises the SecurityException
            // caught below; a missing telephony service also gives null.
            return manager == null ? null : manager.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
