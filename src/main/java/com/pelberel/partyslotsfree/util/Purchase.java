/*
 * Parses the purchase JSON the store returns, keeping the raw text for toString plus the productId
 * and purchaseToken.
 */
package com.pelberel.partyslotsfree.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase
{
	String mSku;
	String mToken;
	String mOriginalJson;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException
	{
		mOriginalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		// optString gives an empty string for a missing key, so {"productId":"x"} has an empty
		// token; only text that is not a JSON object throws.
		mSku = o.optString("productId");
		mToken = o.optString("purchaseToken");
	}

	public String getSku() { return mSku; }
	public String getToken() { return mToken; }
	public String toString() { return "PurchaseInfo: " + mOriginalJson; }
}
