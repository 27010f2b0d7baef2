// Stand-in for cocos2d for Android's node: a tree of children with a tag; it draws nothing.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

public class CCNode {
	private final List<CCNode> children = new ArrayList<CCNode>();
	private CCNode parent;
	private int tag;

	public void addChild(CCNode child) {
		children.add(child);
		child.parent = this;
	}

	/**
	 * Ignores cleanup, which in cocos2d stops the node's actions and schedules.
	 */
	public void removeFromParentAndCleanup(boolean cleanup) {
		parent.children.remove(this);
		parent = null;
	}

	public List<CCNode> getChildren() { return children; }
	public CCNode getParent() { return parent; }
	public int getTag() { return tag; }
	public void setTag(int tag) { this.tag = tag; }
	public void setPosition(float x, float y) { }
}
