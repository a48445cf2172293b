package com.zalnonor.returnzero;

/**
 * Build constants.
 */
public class Config
{
	/** Ads, and the world menu's "get full version" item, are on in this build. */
	public static boolean showAds()
	{
		return true;
	}
}
