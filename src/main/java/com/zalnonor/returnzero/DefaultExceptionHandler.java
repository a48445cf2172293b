package com.zalnonor.returnzero;

import android.util.Log;

/**
 * Logs an uncaught exception, then hands it on to the handler it replaced.
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler
{
	Thread.UncaughtExceptionHandler mPrevious = Thread.getDefaultUncaughtExceptionHandler();

	public DefaultExceptionHandler()
	{
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread t, Throwable e)
	{
		Log.e("DefaultExceptionHandler", "Uncaught in " + t.getName(), e);
		if(mPrevious != null) {
			mPrevious.uncaughtException(t, e);
		}
	}

	/** Puts the replaced handler back. */
	public void destroy()
	{
		Thread.setDefaultUncaughtExceptionHandler(mPrevious);
	}
}
