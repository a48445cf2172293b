/* Plain stand-in for the Tapjoy SDK, which isn't served here: it logs what it is asked. */
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TapjoyConnect
{
	static TapjoyConnect sInstance = new TapjoyConnect();

	public static TapjoyConnect getTapjoyConnectInstance(Context ctx)
	{
		return sInstance;
	}

	public void enablePaidAppWithActionID(String actionId)
	{
		Log.i("TapjoyConnect", "enablePaidAppWithActionID " + actionId);
	}

	@Override
	public void finalize()
	{
		Log.i("TapjoyConnect", "finalize");
	}
}
