/*
 * onDrawFrame clears both buffers, then draws according to mMode. Logo and menus are drawn in the
 * ortho projection once they are set. In game mode the world is stepped by the ms since its last
 * frame, then drawn. Pause and score modes draw the world without stepping it, and pause puts its
 * menu on top. setRacingWorld feeds accelerometer x readings to the world as tilt until cleared or
 * replaced.
 */
package com.zalnonor.returnzero;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.zalnonor.WcfmLogoGl;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.renlafen.game.engine.MenuManager;
import org.renlafen.game.engine.PauseMenu;
import org.renlafen.game.engine.RacingTrackWorld;

/**
 * Draws whatever the mode calls for on the GL thread: logo, menus, race, pause menu or score.
 */
public class GameRenderer implements GLSurfaceView.Renderer
{
	/**
	 * Supplies the system services, plus the startLoadingModels and mResumeStateHandler hooks used
	 * on surface creation.
	 */
	LauncherActivity mActivity;
	WcfmLogoGl mWcfmLogoGl;
	MenuManager mMenuManager;
	PauseMenu mPauseMenu;
	RacingTrackWorld mRacingWorld;
	int mMode = LauncherActivity.MODE_WCFM_LOGO;
	int mWidth, mHeight;
	long mLastFrameTime = 0; // 0: the next game frame steps by 0 ms
	/**
	 * Kept so the same listener object can be unregistered.
	 */
	SensorEventListener mAccelListener;

	public GameRenderer(LauncherActivity activity)
	{
		mActivity = activity;
	}

	public void setWcfmLogo(WcfmLogoGl logo) { mWcfmLogoGl = logo; }
	public void setMenuManager(MenuManager menuManager) { mMenuManager = menuManager; }
	public void setPauseMenu(PauseMenu pauseMenu) { mPauseMenu = pauseMenu; }
	public void setMode(int mode) { mMode = mode; }

	/** Steers the world by the accelerometer from now on, in place of any earlier world. */
	public void setRacingWorld(final RacingTrackWorld world)
	{
		// Unregisters the previous world's listener first, so an old world gets no more tilt.
		clearAccelListener();
		mRacingWorld = world;
		// So the new world's first frame steps by 0 ms, not by the time since the last world's
		// frame.
		mLastFrameTime = 0;
		mAccelListener = new SensorEventListener() {
			// values[0] is the acceleration along the device's x axis in m/s², passed on unchanged
			// as tilt.
			@Override
			public void onSensorChanged(SensorEvent event) { world.setTilt(event.values[0]); }
			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {}
		};
		SensorManager sensors = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
		sensors.registerListener(mAccelListener, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	public void clearAccelListener()
	{
		if(mAccelListener != null) {
			((SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(mAccelListener);
			mAccelListener = null;
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		gl.glClearColor(0f, 0f, 0f, 1f);
		gl.glDisable(GL10.GL_DITHER);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		// Runs on each surface creation, which includes every new GL context.
		mActivity.startLoadingModels();
		// Shows the current mode again (the logo, at start).
		mActivity.mResumeStateHandler.sendEmptyMessage(0);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		gl.glViewport(0, 0, width, height);
		mWidth = width;
		mHeight = height;
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		switch(mMode) {
			case LauncherActivity.MODE_WCFM_LOGO:
				if(mWcfmLogoGl != null) {
					ortho(gl);
					mWcfmLogoGl.draw(gl);
				}
				break;
			case LauncherActivity.MODE_GAME:
				long now = SystemClock.uptimeMillis();
				// E.g. a last frame at 1000 and now 1016 give step(16).
				mRacingWorld.step(mLastFrameTime == 0 ? 0 : now - mLastFrameTime);
				mLastFrameTime = now;
				drawWorld(gl);
				break;
			case LauncherActivity.MODE_PAUSE:
				drawWorld(gl);
				ortho(gl);
				mPauseMenu.draw(gl);
				break;
			// The world is drawn but not stepped, so it stays still.
			case LauncherActivity.MODE_SCORE:
				drawWorld(gl);
				break;
			// Every other mode draws the menus once the manager is set.
			default:
				if(mMenuManager != null) {
					ortho(gl);
					mMenuManager.draw(gl);
				}
		}
	}

	void drawWorld(GL10 gl)
	{
		// ortho turns the depth test off, so it is turned back on for the 3D world.
		gl.glEnable(GL10.GL_DEPTH_TEST);
		mRacingWorld.draw(gl);
	}

	/** x right and y up, 0..1 over the screen; no depth test, so later draws lie on top. */
	public static void ortho(GL10 gl)
	{
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0f, 1f, 0f, 1f, -1f, 1f);
		// Leaves modelview current and reset, so callers can translate straight away.
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
}
