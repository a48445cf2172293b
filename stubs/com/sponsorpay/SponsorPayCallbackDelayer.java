/* Plain stand-in for the SponsorPay SDK, which isn't served here: it logs what it is asked. */
package com.sponsorpay;

import android.content.Context;
import android.util.Log;

public class SponsorPayCallbackDelayer
{
	public static void callWithDelay(Context ctx, String appId, int minutes)
	{
		Log.i("SponsorPay", "callWithDelay " + appId + " " + minutes);
	}
}
