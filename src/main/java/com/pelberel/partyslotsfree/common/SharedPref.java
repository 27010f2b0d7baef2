/*
 * Wraps the app's default SharedPreferences so int values can be read and written from anywhere
 * through static methods.
 */
package com.pelberel.partyslotsfree.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.cocos2d.nodes.CCDirector;

public class SharedPref
{
	private static SharedPreferences sharedPreferences;

	/**
	 * Must run once the director has its activity and before either accessor, which use this
	 * field.
	 */
	public static void initialize()
	{
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(CCDirector.sharedDirector().getActivity());
	}

	public static int getIntValue(String key, int defValue)
	{
		return sharedPreferences.getInt(key, defValue);
	}

	public static void putValue(String key, int value)
	{
		// commit() writes synchronously, so the value is stored when this returns.
		sharedPreferences.edit().putInt(key, value).commit();
	}
}
