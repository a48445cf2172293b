/*
 * Plain stand-in for the AdMob SDK, which isn't served here: a request "receives" a blank
 * interstitial at once, and show only logs.
 */
package com.admob.android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class InterstitialAd
{
	public enum Event { APP_START }

	InterstitialAdListener mListener;

	public InterstitialAd(Event e, InterstitialAdListener listener)
	{
		mListener = listener;
	}

	public void requestAd(Context ctx)
	{
		new Handler().post(() -> mListener.onReceiveInterstitial(this));
	}

	public void show(Activity activity)
	{
		Log.i("InterstitialAd", "show");
	}
}
