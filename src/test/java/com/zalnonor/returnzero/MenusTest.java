/*
 * Robolectric tests that drive LauncherActivity through GameDriver and check modes, menu music,
 * saved options and lifecycle effects. Rows are tapped at evenly spaced heights: tap(i, n) hits
 * item i of n at (i+1)/(n+1) of the view, so item 0 of 3 is at 0.25. playing reads SoundProducer's
 * private static players by reflection. setUp registers an empty MediaInfo for every data source,
 * which ShadowMediaPlayer needs to prepare a player, and zeroes the static world and level
 * indices, which outlive a test.
 */
package com.zalnonor.returnzero;

import static com.zalnonor.returnzero.LauncherActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;

import com.zalnonor.WcfmLogoGl;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renlafen.game.engine.SoundProducer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The logo, menus, sound and lifecycle, driven through LauncherActivity. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest
{
	/**
	 * The world menu has a row for every level set plus two; the tests use the last as the way
	 * back to the main menu and the one before it for the store page.
	 */
	int mWorlds = ConstantsLevels.LEVELS.length + 2;
	GameDriver d;

	@Before
	public void setUp() throws Exception
	{
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		mWorldIdx = mLevelIdx = 0;
	}

	static Field field(Class<?> c, String name) throws Exception
	{
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static boolean playing(String player) throws Exception
	{
		MediaPlayer p = (MediaPlayer) field(SoundProducer.class, player).get(null);
		return p != null && p.isPlaying();
	}

	static void mode(int mode) { assertEquals(mode, getMode()); }

	/** Taps item i of n. */
	void tap(int i, int n) { d.tap(0.5f, (i + 1f) / (n + 1)); }

	void mainMenu() throws Exception
	{
		d = new GameDriver();
		// 190 frames of 16 ms carry the logo through to the main menu.
		d.frames(190);
		mode(MODE_MAIN_MENU);
	}

	@Test
	public void logoFadesInHoldsFadesOutThenMainMenuPlays() throws Exception
	{
		d = new GameDriver();
		float[] alpha = new float[1];
		// This GL keeps the alpha of the last glColor4f call, the logo's fade level, and answers 0
		// to calls that return an int.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (p, m, a) -> {
			if(m.getName().equals("glColor4f")) { alpha[0] = (Float) a[3]; }
			return m.getReturnType() == int.class ? Integer.valueOf(0) : null;
		});
		// ms since the last draw, then alpha %: fade in, hold, fade out
		for(int[] step : new int[][] { { 0, 0 }, { 500, 50 }, { 700, 100 }, { 933, 50 } }) {
			// The waits add up, so the draws come 0, 500, 1200 and 2133 ms after the start and
			// give 0, 50, 100 and 50 percent alpha.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step[0]));
			d.mActivity.mGameRenderer.onDrawFrame(gl);
			assertEquals(step[1] / 100f, alpha[0], 0.01f);
		}
		mode(MODE_WCFM_LOGO);
		d.frames(60);
		mode(MODE_MAIN_MENU);
		assertTrue(playing("mMainMenu"));
	}

	@Test
	public void menusStartTheChosenRace() throws Exception
	{
		mainMenu();
		tap(0, 3);
		tap(1, mWorlds);
		// Item 1 of the world menu, then item 1 of that world's level menu, pick world 1, level 1.
		tap(1, ConstantsLevels.LEVELS[1].length + 1);
		mode(MODE_GAME);
		assertEquals(1, mWorldIdx);
		assertEquals(1, mLevelIdx);
		assertSame(d.mActivity.mTrackWorld, d.mActivity.mGameRenderer.mRacingWorld);
	}

	@Test
	public void backItemsDoWhatBackDoes() throws Exception
	{
		mainMenu();
		int levels = ConstantsLevels.LEVELS[1].length + 1;
		tap(1, 3);
		// Main menu item 1 opens the options, whose third row returns as BACK does.
		tap(2, 3);
		mode(MODE_MAIN_MENU);
		tap(1, 3);
		d.back();
		mode(MODE_MAIN_MENU);
		tap(0, 3);
		tap(1, mWorlds);
		// The last row of a level menu goes back to the world menu.
		tap(levels - 1, levels);
		mode(MODE_MENU_WORLD);
		tap(1, mWorlds);
		d.back();
		mode(MODE_MENU_WORLD);
		tap(mWorlds - 1, mWorlds);
		mode(MODE_MAIN_MENU);
		tap(0, 3);
		d.back();
		mode(MODE_MAIN_MENU);
		// BACK on the main menu finishes the activity.
		d.back();
		assertTrue(d.mActivity.isFinishing());
	}

	@Test
	public void optionsToggleSoundAndVibrationAndSaveThem() throws Exception
	{
		mainMenu();
		tap(1, 3);
		// The options' first row toggles sound and with it the menu music; their second row
		// toggles vibration.
		tap(0, 3);
		assertFalse(mSound || playing("mMainMenu"));
		tap(0, 3);
		assertTrue(mSound && playing("mMainMenu"));
		tap(0, 3);
		tap(1, 3);
		assertFalse(mVibrate);
		d.mController.pause().stop().destroy();
		// The statics are set true after the destroy, so reading them false after a new start
		// proves that the options were saved and loaded.
		mSound = mVibrate = true;
		new GameDriver();
		assertFalse(mSound || mVibrate);
	}

	@Test
	public void highScoresOpenTheDashboardAndStay() throws Exception
	{
		mainMenu();
		tap(2, 3);
		// The high scores row leaves one log under the Dashboard tag and the menu stays open.
		assertEquals(1, ShadowLog.getLogsForTag("Dashboard").size());
		mode(MODE_MAIN_MENU);
	}

	@Test
	public void getFullVersionOpensTheMarketPage() throws Exception
	{
		mainMenu();
		tap(0, 3);
		// Drains intents started earlier so that the next one read is the store page's.
		while(shadowOf(d.mActivity).getNextStartedActivity() != null) {}
		tap(mWorlds - 2, mWorlds);
		Intent i = shadowOf(d.mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://details?id=com.zalnonor.returnzero.full", i.getDataString());
		mode(MODE_MENU_WORLD);
	}

	@Test
	public void lifecycleStopsResumesAndReleases() throws Exception
	{
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		mainMenu();
		SensorManager sensors = (SensorManager) d.mActivity.getSystemService(Context.SENSOR_SERVICE);
		tap(0, 3);
		tap(0, mWorlds);
		tap(0, ConstantsLevels.LEVELS[0].length + 1);
		d.frames(100);
		assertTrue(playing("mLevelTrack"));
		// Stopping pauses the race music and restarting plays it again; destroying must also drop
		// the sensor listeners, restore the default uncaught exception handler and put the static
		// mode back to the logo.
		d.mController.pause().stop();
		assertFalse(playing("mLevelTrack"));
		d.mController.restart();
		assertTrue(playing("mLevelTrack"));
		assertFalse(shadowOf(sensors).getListeners().isEmpty());
		d.mController.pause().stop().destroy();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		assertSame(before, Thread.getDefaultUncaughtExceptionHandler());
		mode(MODE_WCFM_LOGO);
	}

	@Test
	public void logoReportsOnceUntilResetAndMissedTouchesDoNothing() throws Exception
	{
		mainMenu();
		WcfmLogoGl logo = d.mActivity.mGameRenderer.mWcfmLogoGl;
		// Taps beside the rows on the left and right, between two rows and below the last one
		// change nothing.
		for(float[] t : new float[][] { { 0.1f, 0.25f }, { 0.9f, 0.5f }, { 0.5f, 0.375f }, { 0.5f, 0.95f } }) {
			d.tap(t[0], t[1]);
		}
		mode(MODE_MAIN_MENU);
		tap(0, 3);
		// The logo has already reported its end, so drawing it again leaves the world menu in
		// place.
		logo.draw(d.mGl);
		d.frames(1);
		mode(MODE_MENU_WORLD);
		// After resetCounters and 3000 ms the logo reports its end once more, which brings back
		// the main menu.
		logo.resetCounters();
		logo.draw(d.mGl);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		logo.draw(d.mGl);
		d.frames(1);
		mode(MODE_MAIN_MENU);
	}
}
