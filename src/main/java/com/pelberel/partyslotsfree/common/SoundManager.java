/*
 * Lazily creates one shared SoundManager that forwards pause and stop calls to the engine's shared
 * SoundEngine.
 */
package com.pelberel.partyslotsfree.common;

import org.cocos2d.sound.SoundEngine;

public class SoundManager
{
	private static SoundManager singletonObject = null;
	private SoundEngine soundEngine;

	public static synchronized SoundManager sharedSoundManager()
	{
		if(singletonObject == null)
		{
			singletonObject = new SoundManager();
		}
		return singletonObject;
	}

	/**
	 * Must run before pauseMusic or stopMusic, since soundEngine is null until then.
	 */
	public void initialize()
	{
		soundEngine = SoundEngine.sharedEngine();
	}

	public void pauseMusic()
	{
		soundEngine.pauseSound();
	}

	public void stopMusic()
	{
		soundEngine.stopSound();
	}
}
