/*
 * Plain stand-in for the AdMob SDK, which isn't served here: a blank banner that "receives" an
 * ad a moment after each request (one when it is attached, one on requestFreshAd).
 */
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	AdListener mListener;
	boolean mHasAd = false;
	int mRequestInterval;

	public AdView(Context ctx, AttributeSet attrs)
	{
		super(ctx, attrs);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		requestFreshAd();
	}

	public void requestFreshAd()
	{
		postDelayed(() -> {
			mHasAd = true;
			if(mListener != null) { mListener.onReceiveAd(this); }
		}, 500);
	}

	public boolean hasAd() { return mHasAd; }

	public void setAdListener(AdListener listener) { mListener = listener; }

	public void setRequestInterval(int seconds) { mRequestInterval = seconds; }

	public int getRequestInterval() { return mRequestInterval; }

	public void setKeywords(String keywords) {}

	public void setPrimaryTextColor(int color) {}

	public void setSecondaryTextColor(int color) {}
}
