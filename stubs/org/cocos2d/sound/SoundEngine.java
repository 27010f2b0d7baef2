// Stand-in for cocos2d for Android's sound engine: it plays nothing.
package org.cocos2d.sound;

public class SoundEngine {
	private static final SoundEngine sharedEngine = new SoundEngine();

	public static SoundEngine sharedEngine() { return sharedEngine; }
	public void pauseSound() { }
	public void resumeSound() { }
	public void stopSound() { }
}
