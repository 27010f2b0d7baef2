/*
 * Talks to the Play Store billing service through a bound binder. startSetup binds and checks API
 * 3 support, and only after it reports success may purchases, inventory queries and consumes be
 * made, since each of those checks mSetupDone first. launchPurchaseFlow remembers the request code
 * and listener, and the activity must pass its onActivityResult arguments to handleActivityResult,
 * which verifies the store's signature before reporting a Purchase. Inventory queries and consumes
 * run as tasks posted to the main looper and answer through their listeners.
 */
package com.pelberel.partyslotsfree.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * In-app billing (API 3) through the Play Store's billing service. A purchase counts only when
 * the store's signature of it verifies with the app's public key.
 */
public class IabHelper
{
	/**
	 * 0 is the service's OK; the negative codes are this helper's own, for failures on the client
	 * side, kept apart from the service's non-negative codes.
	 */
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	static final int IABHELPER_BAD_RESPONSE = -1002;
	static final int IABHELPER_VERIFICATION_FAILED = -1003;
	static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	static final int IABHELPER_USER_CANCELLED = -1005;

	static final String ITEM_TYPE_INAPP = "inapp";
	/**
	 * Bundle and intent key under which the service returns its response code.
	 */
	static final String RESPONSE_CODE = "RESPONSE_CODE";

	Context mContext;
	String mSignatureBase64;
	boolean mDebugLog;
	/**
	 * True only when binding worked and isBillingSupported answered 0; checkSetupDone guards the
	 * other calls with it.
	 */
	boolean mSetupDone;
	/**
	 * Null until the service connects, and null again after it disconnects.
	 */
	IInAppBillingService mService;
	/**
	 * Bound to the main looper, so the async queries and consumes make their service calls on the
	 * main thread, after the task that posted them.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Set by launchPurchaseFlow so handleActivityResult can tell its own result from others; only
	 * one flow is tracked at a time.
	 */
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
	public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase info); }
	public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inv); }
	public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }

	public IabHelper(Context ctx, String base64PublicKey)
	{
		mContext = ctx;
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) { mDebugLog = enable; }

	void logDebug(String msg) { if (mDebugLog) Log.d("IabHelper", msg); }

	public void startSetup(final OnIabSetupFinishedListener listener)
	{
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// bindService returns false at once when no service matches; otherwise onServiceConnected
		// runs later on the main thread.
		boolean bound = mContext.bindService(serviceIntent, new ServiceConnection() {
			public void onServiceDisconnected(ComponentName name) { mService = null; }

			public void onServiceConnected(ComponentName name, IBinder service)
			{
				mService = IInAppBillingService.Stub.asInterface(service);
				int response;
				try {
					// Asks whether API version 3 supports in-app items for this package; any
					// non-zero answer leaves setup not done and is passed to the listener.
					response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
				listener.onIabSetupFinished(new IabResult(response, mSetupDone ? "Setup successful." : "Billing v3 not supported."));
			}
		}, Context.BIND_AUTO_CREATE);
		if (!bound)
			listener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device."));
	}

	void checkSetupDone(String operation)
	{
		// Thrown rather than sent to a listener, so callers must wait for a successful startSetup.
		if (!mSetupDone) throw new IllegalStateException("IAB helper is not set up: " + operation);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
	{
		checkSetupDone("launchPurchaseFlow");
		try {
			// extraData goes to the service as the developer payload; the answer holds a response
			// code and, on OK, the BUY_INTENT.
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = buyIntentBundle.getInt(RESPONSE_CODE);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item " + sku), null);
				return;
			}
			// Stored only after the service agreed to sell, so a refused request leaves an earlier
			// flow's code and listener in place.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// The store's screen reports back through the activity's onActivityResult with this
			// requestCode, which must be handed on to handleActivityResult.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException | RemoteException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		}
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Returns false for results this helper did not start, so the caller can handle them
		// itself; mPurchaseListener is not cleared, so a later result with the same code is
		// reported to it again.
		if (requestCode != mRequestCode || mPurchaseListener == null) return false;

		IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
		Purchase purchase = null;
		// Checks run in order: cancelled or no data, then the response code (a missing code reads
		// as 0, OK), then the signature, then JSON parsing; the first failure decides the result
		// and purchase stays null, e.g. RESULT_OK with RESPONSE_CODE 1 gives
		// IABHELPER_BAD_RESPONSE.
		if (resultCode != Activity.RESULT_OK || data == null)
			result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		else if (data.getIntExtra(RESPONSE_CODE, 0) != BILLING_RESPONSE_RESULT_OK)
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase response: " + data.getIntExtra(RESPONSE_CODE, 0));
		else if (!verifyPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE")))
			result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
		else try {
			// Built only after verifyPurchase passed, so the listener gets a Purchase only for
			// data the key signed.
			purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
		} catch (JSONException e) {
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
		}
		logDebug("Purchase finished: " + result);
		mPurchaseListener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	/**
	 * Lists owned in-app items once the main looper reaches the posted task; entries whose
	 * signature fails are left out while the result stays successful.
	 */
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener)
	{
		checkSetupDone("queryInventory");
		mHandler.post(new Runnable() {
			public void run()
			{
				Inventory inv = new Inventory();
				IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
				try {
					Bundle ownedItems = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
					ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					// A bundle with no response code reads as 0 and counts as OK; data entry i is
					// paired with signature entry i.
					if (ownedItems.getInt(RESPONSE_CODE) != BILLING_RESPONSE_RESULT_OK)
						result = new IabResult(ownedItems.getInt(RESPONSE_CODE), "Error refreshing inventory.");
					else for (int i = 0; i < purchaseDataList.size(); ++i) {
						if (verifyPurchase(purchaseDataList.get(i), signatureList.get(i)))
							inv.addPurchase(new Purchase(purchaseDataList.get(i), signatureList.get(i)));
					}
				} catch (RemoteException | JSONException e) {
					// One parse or remote failure turns the result into IABHELPER_BAD_RESPONSE,
					// but purchases added before it stay in inv, which the listener still
					// receives.
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Error refreshing inventory: " + e);
				}
				listener.onQueryInventoryFinished(result, inv);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
	{
		checkSetupDone("consume");
		mHandler.post(new Runnable() {
			public void run()
			{
				int response;
				try {
					// Consumes by purchase token; the listener gets the service's code, or
					// IABHELPER_REMOTE_EXCEPTION when the call throws, together with the same
					// Purchase.
					response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				listener.onConsumeFinished(purchase, new IabResult(response, "Consume of sku " + purchase.getSku()));
			}
		});
	}

	// SHA1withRSA over the purchase data, with the public key given to the constructor
	boolean verifyPurchase(String signedData, String signature)
	{
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			// The key is decoded from its Base64 X.509 form again on every call.
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			// On Android the default charset here is UTF-8, which must match the bytes the store
			// signed.
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			logDebug("Signature verification failed: " + e);
			return false;
		}
	}
}
