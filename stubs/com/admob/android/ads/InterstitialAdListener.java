/* Plain stand-in for the AdMob SDK, which isn't served here: only the members the game calls. */
package com.admob.android.ads;

public interface InterstitialAdListener
{
	void onFailedToReceiveInterstitial(InterstitialAd interstitialAd);
	void onReceiveInterstitial(InterstitialAd interstitialAd);
}
