/*
 * Drives the whole game through GameDriver under Robolectric, tapping screen fractions and
 * pressing back, then reads LauncherActivity's private fields by reflection to check a race, the
 * pause menu, model loading, tilt steering and vibration. Mode and the vibrate option are
 * LauncherActivity statics shared by every test.
 */
package org.renlafen.game.engine;

import static com.zalnonor.returnzero.LauncherActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.*;
import android.os.*;

import com.zalnonor.returnzero.*;

import java.lang.reflect.Field;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renlafen.threed.Model;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class RaceTest
{
	Context mApp = RuntimeEnvironment.getApplication();
	GameDriver mD;

	Field f(String n) throws Exception
	{
		Field f = LauncherActivity.class.getDeclaredField(n);
		f.setAccessible(true);
		return f;
	}

	Object get(String n) throws Exception { return f(n).get(mD.mActivity); }

	// play, world 0 (of 2, full version, back), level 0 (of 2, back)
	RacingTrackWorld race() throws Exception
	{
		// The first call waits out the logo and taps through play and a world; later calls on the
		// same driver start at the level menu and only tap the level.
		if(mD == null) {
			mD = new GameDriver();
			mD.frames(190);
			mD.tap(0.5f, 0.25f);
			mD.tap(0.5f, 0.2f);
			mD.frames(2);
		}
		mD.tap(0.5f, 0.25f);
		return (RacingTrackWorld) get("mTrackWorld");
	}

	/**
	 * Total time the shadow vibrator has run; zero if nothing vibrated.
	 */
	long vibrated() { return shadowOf((Vibrator) mApp.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds(); }

	@Test
	public void raceRunsToTheScoreAndBack() throws Exception
	{
		var w = race();
		mVibrate = true;
		float y = 0, dz = 0;
		// The 9000 ms cap on race time ends the loop if the race never leaves MODE_GAME.
		while(getMode() == MODE_GAME && w.mTime < 9000) {
			mD.frames(1);
			y = Math.max(y, w.mSpeeder.mCenterY);
			dz = Math.max(dz, w.mSpeeder.getLastDistanceZCovered());
		}
		assertTrue(y > 1 && dz > 2.4f); // lifted; faster than 1.6 a frame
		assertTrue(vibrated() > 0);
		assertEquals(MODE_SCORE, getMode());
		assertEquals(300, w.mTunnel.mTargetZ, 0);
		long t = w.mTime;
		// On the score screen the world no longer steps, so mTime stays put.
		mD.frames(9); // stopped
		assertEquals(t, w.mTime);
		mD.tap(0.5f, 0.5f);
		assertEquals(MODE_MENU_LEVEL, getMode());
	}

	@Test
	public void pauseMenuResumesRetriesLeavesAndExits() throws Exception
	{
		var w = race();
		mD.back();
		float z = w.mSpeeder.mCenterZ;
		// While paused, nine frames leave the speeder where it was.
		mD.frames(9);
		assertEquals(z, w.mSpeeder.mCenterZ, 0);
		mD.tap(0.5f, 0.2f);
		mD.frames(2);
		assertTrue(w.mSpeeder.mCenterZ > z);
		mD.back();
		mD.tap(0.5f, 0.4f);
		assertNotSame(w, get("mTrackWorld"));
		mD.back();
		mD.tap(0.5f, 0.6f);
		assertEquals(MODE_MENU_LEVEL, getMode());
		race();
		mD.back();
		mD.tap(0.5f, 0.8f);
		assertTrue(mD.mActivity.isFinishing());
	}

	@Test
	public void modelsLoadAndARaceRunsWithoutThem() throws Exception
	{
		mD = new GameDriver();
		((Thread) get("mModelLoaderThread")).join();
		assertEquals(36, ((Model[]) get("mModels"))[3].mVertexCount);
		var what = new ArrayList<Integer>();
		Handler h = new Handler(Looper.getMainLooper(), msg -> what.add(msg.what));
		Model[] empty = { new Model(), new Model(), new Model(), new Model() };
		var w = new RacingTrackWorld(mApp, h, true);
		w.init(ConstantsLevels.LEVELS[1][1], empty);
		while(!w.mFinished && w.mTime < 9000) w.step(16);
		w.draw(mD.mGl);
		new ModelLoaderThread(mApp, ConstantsModels.MODEL_ARRAY, ConstantsModels.OBJ_ARRAY, ConstantsModels.TEX_ARRAY, empty, h).run();
		// Messages to h queue on the main looper and reach the list only when it is idled here.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(MODE_GAME, 3, 2, 1, 0), what);
	}

	@Test
	public void tiltSteersAndVibrationFollowsTheOption() throws Exception
	{
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		var sm = shadowOf((SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE));
		sm.addSensor(acc);
		var w = race();
		mVibrate = false;
		// A tilt of 0.981 on x with vibration off: after 60 frames the speeder has drifted past x
		// 1 and used pad 1's force, yet the vibrator never ran.
		sm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[] { 0.981f, 0, 0 }).build());
		mD.frames(60);
		assertTrue(w.mSpeeder.mCenterX > 1);
		assertTrue(w.mPads.get(1).mForceGenerator.mUsed);
		assertEquals(0, vibrated());
	}
}
