/*
 * Holds one process-wide static flag per coin pack, each false until some code sets it.
 */
package com.pelberel.partyslotsfree.common;

public class Global
{
	public static boolean isPurchasedCOIN_1000;
	public static boolean isPurchasedCOIN_3200;
	public static boolean isPurchasedCOIN_8000;
	public static boolean isPurchasedCOIN_20000;
	public static boolean isPurchasedCOIN_80000;
	public static boolean isPurchasedCOIN_200000;
}
