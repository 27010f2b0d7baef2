// Stand-in for cocos2d for Android's layer: a node that draws nothing.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

/**
 * Takes no touch input, unlike the cocos2d layer; menus fire only through activate().
 */
public class CCLayer extends CCNode {
}
