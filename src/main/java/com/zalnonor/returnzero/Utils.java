/*
 * Stores the sound and vibrate flags in the private preferences file "settings", both true until
 * first set. The setters use apply(), which writes in the background while later reads in this
 * process see the new value at once.
 */
package com.zalnonor.returnzero;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Saved settings and the link to the full version.
 */
public class Utils
{
	static SharedPreferences preferences(Context ctx)
	{
		return ctx.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public static boolean getSoundPreference(Context ctx) { return preferences(ctx).getBoolean("sound", true); }
	public static boolean getVibratePreference(Context ctx) { return preferences(ctx).getBoolean("vibrate", true); }
	public static void setSoundPreference(Context ctx, boolean on) { preferences(ctx).edit().putBoolean("sound", on).apply(); }
	public static void setVibratePreference(Context ctx, boolean on) { preferences(ctx).edit().putBoolean("vibrate", on).apply(); }

	/** Opens the full version's market page. */
	public static void getFullVersion(Activity activity)
	{
		// startActivity throws ActivityNotFoundException if no installed app handles the market:
		// scheme.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zalnonor.returnzero.full")));
	}
}
