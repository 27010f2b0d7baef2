// Stand-in for cocos2d for Android's text menu item: it draws no text; activate() calls the target's
// named method with the item, as the engine does on a tap.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;

public class CCMenuItemFont extends CCNode {
	private CCNode target;
	private String selector;

	/**
	 * The label text is dropped here; cocos2d draws it as the item.
	 */
	public static CCMenuItemFont item(String value, CCNode rcvr, String selector) {
		CCMenuItemFont item = new CCMenuItemFont();
		item.target = rcvr;
		item.selector = selector;
		return item;
	}

	public void activate() {
		try {
			target.getClass().getMethod(selector, Object.class).invoke(target, this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
