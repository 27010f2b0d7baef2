/*
 * Holds static scale factors that the layers multiply layout positions by; INIT_SIZE_SCALE
 * computes them from the director's window size, e.g. 1920 x 1080 gives m_rX 2 and m_rY 1.6875,
 * and both stay 1 until it runs.
 */
package com.pelberel.partyslotsfree.common;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class Macros
{
	// ratio of the screen to the 960x640 size that the game is laid out for
	public static float m_rX = 1, m_rY = 1;

	public static void INIT_SIZE_SCALE()
	{
		CGSize size = CCDirector.sharedDirector().winSize();
		m_rX = size.width / 960;
		m_rY = size.height / 640;
	}
}
