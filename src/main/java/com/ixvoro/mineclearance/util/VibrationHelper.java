/*
 * Vibrates the device for the given number of milliseconds through the activity's Vibrator system
 * service.
 */
package com.ixvoro.mineclearance.util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibrationHelper {

	public static void vibrate(Activity activity, long milliseconds) {
		Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}
}
