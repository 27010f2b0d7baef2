/*
 * Holds one lazily created SessionManager and a static SKU slot. getSingletonObject is
 * synchronized, so concurrent first calls still create a single instance. The SKU lives in a
 * static field, so it is shared whether or not the instance exists.
 */
package com.pelberel.partyslotsfree;

public class SessionManager
{
	private static SessionManager singletonObject = null;
	private static String SKUToBePurchased;
	
	public static String getSKUToBePurchased() {
		return SKUToBePurchased;
	}
	public static void setSKUToBePurchased(String sKUToBePurchased) {
		SKUToBePurchased = sKUToBePurchased;
	}
	
	public static synchronized SessionManager getSingletonObject()
	{
		if(singletonObject == null)
		{
			singletonObject = new SessionManager();
		}
		return singletonObject;
	}
	
	public Object clone() throws CloneNotSupportedException
	{
		throw new CloneNotSupportedException();
	}
}
