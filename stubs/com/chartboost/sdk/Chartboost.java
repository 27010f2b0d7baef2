// Stand-in for the Chartboost SDK: no ad is ever on screen, so the back key is never taken.
package com.chartboost.sdk;

import android.util.Log;

public class Chartboost {
	public static boolean onBackPressed() {
		Log.i("Chartboost", "onBackPressed");
		return false;
	}
}
