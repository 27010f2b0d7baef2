/*
 * Builds the two-item main menu and routes taps to the activity: Buy Coins opens a new CoinsView,
 * More Games calls the activity's moreGames.
 */
package com.pelberel.partyslotsfree.Layers;

import com.pelberel.partyslotsfree.VegasSlotsActivity;
import com.pelberel.partyslotsfree.common.Macros;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemFont;
import org.cocos2d.nodes.CCDirector;

/**
 * Main menu of the game: buy coins, more games
 */
public class MainMenuLayer extends CCLayer {

	public MainMenuLayer() {
		// Each selector string must name a public method of this class taking one Object, because
		// the item finds it by name when tapped.
		CCMenu menu = CCMenu.menu(CCMenuItemFont.item("Buy Coins", this, "buyCoins"),
				CCMenuItemFont.item("More Games", this, "moreGames"));
		menu.alignItemsVertically();
		menu.setPosition(480 * Macros.m_rX, 320 * Macros.m_rY);
		addChild(menu);
	}

	public void buyCoins(Object sender) {
		VegasSlotsActivity activity = (VegasSlotsActivity) CCDirector.sharedDirector().getActivity();
		// Kept on the activity so that CoinsView.close can clear it; the layer goes on this
		// layer's parent, beside the main menu rather than inside it.
		activity.buyCoinLayer = new CoinsView();
		getParent().addChild(activity.buyCoinLayer);
	}

	public void moreGames(Object sender) {
		((VegasSlotsActivity) CCDirector.sharedDirector().getActivity()).moreGames();
	}
}
