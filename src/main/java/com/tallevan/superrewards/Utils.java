package com.tallevan.superrewards;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Helpers for the SuperRewards views.
 */
public class Utils {
	/**
	 * @return the image at the url, or null when it can't be fetched
	 */
	public static Drawable getImage(Context context, String url) {
		try(InputStream in = new URL(url).openStream()) {
			return Drawable.createFromStream(in, url);
		} catch(IOException e) {
			return null;
		}
	}

	public static InputStream stringToInputStream(String s) {
		return new ByteArrayInputStream(s.getBytes());
	}
}
