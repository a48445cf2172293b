/* Plain stand-in for the AdMob SDK, which isn't served here: only the members the game calls. */
package com.admob.android.ads;

public interface AdListener
{
	void onFailedToReceiveAd(AdView adView);
	void onFailedToReceiveRefreshedAd(AdView adView);
	void onReceiveAd(AdView adView);
	void onReceiveRefreshedAd(AdView adView);
}
