/* Plain stand-in for the OpenFeint SDK, which isn't served here: it logs what it is asked. */
package com.openfeint.api.ui;

import android.util.Log;

public class Dashboard
{
	public static void open()
	{
		Log.i("Dashboard", "open");
	}
}
