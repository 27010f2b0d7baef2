// Stand-in for cocos2d for Android's director: no GL thread and no drawing. It keeps the view, the screen size and the running scene.
package org.cocos2d.nodes;

import android.app.Activity;
import android.view.View;

import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static CCDirector sharedDirector;
	private View openGLView;
	private CGSize winSize = CGSize.make(0, 0);
	private CCScene runningScene;

	public static CCDirector sharedDirector() {
		if (sharedDirector == null)
			sharedDirector = new CCDirector();
		return sharedDirector;
	}

	public void attachInView(View view) { openGLView = view; }
	public Activity getActivity() { return (Activity) openGLView.getContext(); }
	public void setScreenSize(float width, float height) { winSize = CGSize.make(width, height); }
	public CGSize winSize() { return winSize; }
	/**
	 * Only stores the scene; cocos2d also starts it, so its nodes get onEnter.
	 */
	public void runWithScene(CCScene scene) { runningScene = scene; }
	public CCScene getRunningScene() { return runningScene; }

	public void setDeviceOrientation(int orientation) { }
	public void setAnimationInterval(double interval) { }
	public void setDisplayFPS(boolean value) { }
	/**
	 * No-op here; cocos2d pauses its frame loop.
	 */
	public void onPause() { }
	public void onResume() { }
}
