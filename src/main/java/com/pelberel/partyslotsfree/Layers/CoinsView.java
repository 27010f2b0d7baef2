/*
 * Shows a vertical menu with one item per product plus Close, and hands the chosen product to the
 * activity's billing code. Each product item carries its array index as a tag, and buyProduct maps
 * that tag back to PRODUCT_SKUS, stores the SKU in SessionManager and posts the purchase to the
 * activity's handlerIAP. Close detaches the layer and clears the buyCoinLayer reference that
 * MainMenuLayer set.
 */
package com.pelberel.partyslotsfree.Layers;

import com.pelberel.partyslotsfree.SessionManager;
import com.pelberel.partyslotsfree.VegasSlotsActivity;
import com.pelberel.partyslotsfree.common.Macros;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemFont;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

/**
 * Buy coins screen: one item for each product that the game sells, and Close
 */
public class CoinsView extends CCLayer {

	/**
	 * Parallel to PRODUCT_SKUS: entry i names the product whose SKU is PRODUCT_SKUS[i], so both
	 * arrays must keep the same order and length.
	 */
	static final String[] PRODUCT_NAMES = { "Remove Ads", "1000 Coins", "3200 Coins", "8000 Coins",
			"20000 Coins", "80000 Coins", "200000 Coins" };
	static final String[] PRODUCT_SKUS = { "com.pelberel.partyslotsfree.removeads",
			"com.pelberel.partyslotsfree.coins1000", "com.pelberel.partyslotsfree.coins3200",
			"com.pelberel.partyslotsfree.coins8000", "com.pelberel.partyslotsfree.coins20k",
			"com.pelberel.partyslotsfree.coins80k", "com.pelberel.partyslotsfree.coins200k" };

	public CoinsView() {
		CCMenu menu = CCMenu.menu();
		for (int i = 0; i < PRODUCT_NAMES.length; i++) {
			CCMenuItemFont item = CCMenuItemFont.item(PRODUCT_NAMES[i], this, "buyProduct");
			// buyProduct reads this index back to pick the SKU, e.g. tag 1 gives coins1000 and tag
			// 3 gives coins8000; Close, added after the seven products, is item 7.
			item.setTag(i);
			menu.addChild(item);
		}
		menu.addChild(CCMenuItemFont.item("Close", this, "close"));
		menu.alignItemsVertically();
		// 480 x 320 is the centre of the 960 x 640 layout, scaled to the real screen.
		menu.setPosition(480 * Macros.m_rX, 320 * Macros.m_rY);
		addChild(menu);
	}

	// the engine calls menus off the UI thread: the purchase starts on it
	public void buyProduct(Object sender) {
		SessionManager.setSKUToBePurchased(PRODUCT_SKUS[((CCNode) sender).getTag()]);
		final VegasSlotsActivity activity = (VegasSlotsActivity) CCDirector.sharedDirector().getActivity();
		activity.handlerIAP.post(new Runnable() {
			public void run() {
				activity.actuallyBuyProduct(SessionManager.getSKUToBePurchased());
			}
		});
	}

	public void close(Object sender) {
		removeFromParentAndCleanup(true);
		((VegasSlotsActivity) CCDirector.sharedDirector().getActivity()).buyCoinLayer = null;
	}
}
