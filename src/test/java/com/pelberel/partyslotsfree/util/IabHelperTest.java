/*
 * Tests IabHelper against an in-process store and a fresh RSA key pair, checking that purchases
 * and inventory entries count only when signed with the matching private key. The store is
 * registered with Robolectric for the billing bind intent, so startSetup binds to it, and
 * Stub.asInterface returns it unchanged because it already is an IInAppBillingService. Callbacks
 * posted to the main looper run only when a test idles it.
 */
package com.pelberel.partyslotsfree.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {

	// sells whatever is asked and owns what the test gives it
	static class PaidStore extends IInAppBillingService.Stub {
		/**
		 * Parallel lists that getPurchases returns; data entry i is paired with signatures entry
		 * i.
		 */
		ArrayList<String> data = new ArrayList<String>(), signatures = new ArrayList<String>();

		/**
		 * Returning 0 lets setup succeed and every consume succeed.
		 */
		public int isBillingSupported(int apiVersion, String packageName, String type) { return 0; }
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) { return 0; }

		/**
		 * No RESPONSE_CODE is put, and Bundle.getInt gives 0 for a missing key, so the helper
		 * reads this as OK.
		 */
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
			return bundle;
		}

		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
			bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
			return bundle;
		}
	}

	/**
	 * Purchase JSON whose productId becomes the SKU.
	 */
	static final String COINS = "{\"productId\":\"coins\"}", ADS = "{\"productId\":\"ads\"}";

	PaidStore store = new PaidStore();
	KeyPair keys;
	Activity activity;
	IabHelper helper;
	IabResult result;
	Purchase purchase;
	Inventory inventory;

	@Before
	public void setUpWithPaidStore() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A 1024-bit key keeps generation quick; the helper gets only the public half, as Base64
		// of its X.509 encoding.
		generator.initialize(1024);
		keys = generator.generateKeyPair();
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// Robolectric hands this store over as the binder when the helper binds with this exact
		// intent, package included.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Billing"), store);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		helper = new IabHelper(activity, Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT));
		helper.startSetup(r -> result = r);
		// Idling delivers onServiceConnected, which runs the support check and sets result.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(result.isSuccess());
	}

	/**
	 * Signs the way verifyPurchase checks: SHA1withRSA over the string's bytes, Base64 encoded.
	 */
	String sign(String data) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(keys.getPrivate());
		signature.update(data.getBytes());
		return Base64.encodeToString(signature.sign(), Base64.DEFAULT);
	}

	/**
	 * Builds the result intent the store sends back after a purchase, with response code 0.
	 */
	static Intent bought(String data, String signature) {
		return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", signature);
	}

	@Test
	public void purchaseComesBackOnlyWithTheStoresSignature() throws Exception {
		helper.launchPurchaseFlow(activity, "coins", 10001, (r, p) -> { result = r; purchase = p; }, "");
		// Request code 1 is not the one launched, so the helper returns false and leaves the
		// listener uncalled.
		assertFalse(helper.handleActivityResult(1, Activity.RESULT_OK, bought(COINS, sign(COINS))));
		assertTrue(helper.handleActivityResult(10001, Activity.RESULT_OK, bought(COINS, sign(COINS))));
		assertTrue(result.isSuccess());
		assertEquals("coins", purchase.getSku());

		// COINS data signed as ADS fails verification; the same listener is reached again because
		// the helper keeps it.
		helper.handleActivityResult(10001, Activity.RESULT_OK, bought(COINS, sign(ADS)));
		assertTrue(result.isFailure());
		assertNull(purchase);
	}

	@Test
	public void inventoryKeepsOnlyVerifiedPurchases() throws Exception {
		store.data.add(COINS);
		store.signatures.add(sign(COINS));
		store.data.add(ADS);
		// ADS is paired with the COINS signature, so only the coins entry passes verification.
		store.signatures.add(sign(COINS));
		// The callback runs only after the main looper is idled below.
		helper.queryInventoryAsync(true, null, (r, inv) -> inventory = inv);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(inventory.hasPurchase("coins"));
		assertFalse(inventory.hasPurchase("ads"));
	}
}
