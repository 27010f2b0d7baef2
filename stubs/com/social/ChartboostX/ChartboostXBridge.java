// Stand-in for the ChartboostX bridge: shows nothing and uses no network; each call logs a line.
package com.social.ChartboostX;

import android.app.Activity;
import android.util.Log;

public class ChartboostXBridge {
	private static void log(String call) {
		Log.i("ChartboostXBridge", call);
	}

	public static void initChartboostXBridge(Activity activity) { log("initChartboostXBridge"); }
	public static void setAppId(String appId) { log("setAppId"); }
	public static void setAppSignature(String appSignature) { log("setAppSignature"); }
	public static void install() { log("install"); }
	public static void showMoreApps() { log("showMoreApps"); }
	public static void cacheMoreApps() { log("cacheMoreApps"); }
	public static void cacheInterstitial() { log("cacheInterstitial"); }
	public static void onStart() { log("onStart"); }
	public static void onStop() { log("onStop"); }
	public static void onDestroy() { log("onDestroy"); }
}
