/* Plain stand-in for the Flurry analytics SDK, which isn't served here: it logs what it is asked. */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent
{
	public static void onStartSession(Context ctx, String apiKey)
	{
		Log.i("FlurryAgent", "onStartSession " + apiKey);
	}

	public static void onEndSession(Context ctx)
	{
		Log.i("FlurryAgent", "onEndSession");
	}
}
