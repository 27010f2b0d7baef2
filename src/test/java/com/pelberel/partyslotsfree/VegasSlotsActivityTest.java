/*
 * Drives VegasSlotsActivity under Robolectric, checking the start on the main menu, showing and
 * removing ads, the back key, More Games, buying from the unpaid store, and how consumed purchases
 * are credited. Taps go through the menu items' activate(), which calls the layer's handler by
 * name, and idling the main looper then runs work those handlers posted. Ads and ad bridges are
 * observed only through the log lines their shown classes write.
 */
package com.pelberel.partyslotsfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.pelberel.partyslotsfree.Layers.CoinsView;
import com.pelberel.partyslotsfree.Layers.MainMenuLayer;
import com.pelberel.partyslotsfree.common.SharedPref;
import com.pelberel.partyslotsfree.util.IabResult;
import com.pelberel.partyslotsfree.util.Purchase;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItemFont;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VegasSlotsActivityTest {

	/**
	 * setup() takes the activity through create, start, postCreate, resume and visible before it
	 * is returned.
	 */
	static VegasSlotsActivity start() {
		return Robolectric.buildActivity(VegasSlotsActivity.class).setup().get();
	}

	/**
	 * Child 0 of a layer is its menu, and items keep insertion order; e.g. in CoinsView index 1 is
	 * 1000 Coins and 7 is Close.
	 */
	static void tap(CCNode layer, int item) {
		((CCMenuItemFont) layer.getChildren().get(0).getChildren().get(item)).activate();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsOnMainMenuAndShowsAdsUntilRemoved() {
		start();
		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		assertTrue(scene.getChildren().get(0) instanceof MainMenuLayer);
		// The shown AppLovinInterstitialAd logs on every show, so a log line means an interstitial
		// was requested.
		assertFalse(ShadowLog.getLogsForTag("AppLovinInterstitialAd").isEmpty());

		ShadowLog.clear();
		// Sets the isAdRemoved flag before a fresh activity starts, after which no interstitial
		// may be logged.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("isAdRemoved", true).commit();
		start();
		assertTrue(ShadowLog.getLogsForTag("AppLovinInterstitialAd").isEmpty());
	}

	@Test
	public void backKeyFinishesWithNoAdOnScreen() {
		VegasSlotsActivity activity = start();
		activity.onBackPressed();
		// The shown Chartboost.onBackPressed always returns false, so the activity is expected to
		// finish.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void moreGamesShowsMoreApps() {
		start();
		ShadowLog.clear();
		tap(CCDirector.sharedDirector().getRunningScene().getChildren().get(0), 1);
		// The first line the bridge logs after the tap must be showMoreApps.
		assertEquals("showMoreApps", ShadowLog.getLogsForTag("ChartboostXBridge").get(0).msg);
	}

	@Test
	public void buyingCoinsFromTheUnpaidStoreCreditsNothing() {
		VegasSlotsActivity activity = start();
		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		// Item 0 is Buy Coins; the new CoinsView must appear among the scene's children, not the
		// main menu's.
		tap(scene.getChildren().get(0), 0);
		CoinsView coins = activity.buyCoinLayer;
		assertTrue(scene.getChildren().contains(coins));

		// Item 1 asks for coins1000; the unpaid store answers getBuyIntent with a non-zero code,
		// so an error toast and an unchanged balance of 0 are expected.
		tap(coins, 1);
		assertEquals("com.pelberel.partyslotsfree.coins1000", SessionManager.getSKUToBePurchased());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error purchasing"));
		assertEquals(0, SharedPref.getIntValue("coins", 0));

		// Item 7 is Close; it must detach the layer and clear buyCoinLayer.
		tap(coins, 7);
		assertNull(activity.buyCoinLayer);
		assertFalse(scene.getChildren().contains(coins));
	}

	@Test
	public void buyingBeforeBillingIsSetUpAsksToRetry() {
		// create() alone is expected to leave billing unready, so a purchase must ask the user to
		// retry.
		Robolectric.buildActivity(VegasSlotsActivity.class).create().get().actuallyBuyProduct("com.pelberel.partyslotsfree.coins1000");
		assertEquals("Please retry in a few seconds.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void consumedPurchasesAreProvisioned() throws Exception {
		VegasSlotsActivity activity = start();
		// Calls the consume listener directly with a success result: coins3200 must add 3200 coins
		// and toast.
		activity.mConsumeFinishedListener.onConsumeFinished(purchase("coins3200"), new IabResult(0, "ok"));
		assertEquals(3200, SharedPref.getIntValue("coins", 0));
		assertEquals("3200 Coins Bought Successfully!", ShadowToast.getTextOfLatestToast());

		// A failing result must leave the balance at 3200.
		activity.mConsumeFinishedListener.onConsumeFinished(purchase("coins1000"), new IabResult(8, "not owned"));
		assertEquals(3200, SharedPref.getIntValue("coins", 0));

		activity.mConsumeFinishedListener.onConsumeFinished(purchase("removeads"), new IabResult(0, "ok"));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isAdRemoved", false));
		ShadowLog.clear();
		// Running onStart again with isAdRemoved now set must log no interstitial.
		activity.onStart();
		assertTrue(ShadowLog.getLogsForTag("AppLovinInterstitialAd").isEmpty());
	}

	static Purchase purchase(String product) throws Exception {
		// Gives only productId, so the token is empty; Purchase keeps no signature, so the empty
		// one is accepted.
		return new Purchase("{\"productId\":\"com.pelberel.partyslotsfree." + product + "\"}", "");
	}
}
