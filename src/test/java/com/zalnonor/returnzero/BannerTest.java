/*
 * Plays one session through GameDriver and checks the ad view in each mode: gone over the logo,
 * visible on the main menu, gone during the race even when a fresh ad arrives, and visible again
 * on the score screen, where its request interval drops from 300 to 30.
 */
package com.zalnonor.returnzero;

import static com.zalnonor.returnzero.LauncherActivity.*;
import static org.junit.Assert.*;

import android.view.View;

import com.admob.android.ads.AdView;
import com.zalnonor.returnzero.full.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The banner: hidden during the logo and the race, shown on the menus and the score screen. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest
{
	@Test
	public void bannerHidesInLogoAndRaceAndShowsAfter() throws Exception
	{
		GameDriver d = new GameDriver();
		AdView ad = d.mActivity.findViewById(R.id.ad);
		d.frames(60);
		assertTrue(ad.hasAd());
		assertEquals(View.GONE, ad.getVisibility());
		d.frames(130);
		assertEquals(MODE_MAIN_MENU, getMode());
		assertEquals(View.VISIBLE, ad.getVisibility());
		d.tap(0.5f, 0.25f);
		// Menu rows sit at (i+1)/(n+1) of the height, so these taps pick item 0 of the world
		// menu's LEVELS.length+2 rows, then item 0 of the level menu's rows.
		d.tap(0.5f, 1f / (ConstantsLevels.LEVELS.length + 3));
		d.tap(0.5f, 1f / (ConstantsLevels.LEVELS[0].length + 2));
		assertEquals(MODE_GAME, getMode());
		assertEquals(View.GONE, ad.getVisibility());
		assertEquals(300, ad.getRequestInterval());
		// an ad that arrives mid-race stays hidden
		ad.requestFreshAd();
		d.frames(40);
		assertEquals(View.GONE, ad.getVisibility());
		// Steps one frame at a time, at most 1000 frames, until the race leaves MODE_GAME.
		for(int i = 0; i < 1000 && getMode() == MODE_GAME; i++) {
			d.frames(1);
		}
		assertEquals(MODE_SCORE, getMode());
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals(30, ad.getRequestInterval());
	}
}
