/* Plain stand-in for the AdMob SDK, which isn't served here: a listener that does nothing. */
package com.admob.android.ads;

public class SimpleAdListener implements AdListener
{
	public void onFailedToReceiveAd(AdView adView) {}
	public void onFailedToReceiveRefreshedAd(AdView adView) {}
	public void onReceiveAd(AdView adView) {}
	public void onReceiveRefreshedAd(AdView adView) {}
}
