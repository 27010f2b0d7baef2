// Stand-in for the Amazon ad bridge: shows nothing; the call logs a line.
package com.social.Amazon;

import android.util.Log;

public class AmazonAd {
	public static void destroy() {
		Log.i("AmazonAd", "destroy");
	}
}
