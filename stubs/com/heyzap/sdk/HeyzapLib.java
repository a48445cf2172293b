/* Plain stand-in for the Heyzap SDK, which isn't served here: it logs what it is asked. */
package com.heyzap.sdk;

import android.content.Context;
import android.util.Log;

public class HeyzapLib
{
	public static void load(Context ctx, boolean showPopup)
	{
		Log.i("HeyzapLib", "load " + showPopup);
	}
}
