package com.zalnonor.returnzero;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import com.zalnonor.returnzero.full.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper that plays the host's part: starts LauncherActivity, hands its renderer a GL10
 * stand-in, draws frames 16 ms apart on Robolectric's clock, taps the GL view and presses BACK.
 */
public class GameDriver
{
	public final ActivityController<LauncherActivity> mController;
	public final LauncherActivity mActivity;
	public final GL10 mGl = newGl();
	int mNextTexture = 0;

	/** A fresh start: the static mode that an earlier activity left goes back to the logo. */
	public GameDriver() throws Exception
	{
		Field mode = LauncherActivity.class.getDeclaredField("mMode");
		mode.setAccessible(true);
		mode.setInt(null, LauncherActivity.MODE_WCFM_LOGO);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		mController = Robolectric.buildActivity(LauncherActivity.class).setup();
		mActivity = mController.get();
		mActivity.mGameRenderer.onSurfaceCreated(mGl, null);
		mActivity.mGameRenderer.onSurfaceChanged(mGl, 800, 480);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws n frames, 16 ms apart. */
	public void frames(int n)
	{
		for(int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			mActivity.mGameRenderer.onDrawFrame(mGl);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lifts a finger at the given screen fractions of the GL view. */
	public void tap(float x, float y)
	{
		View v = mActivity.findViewById(R.id.game_surface);
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x * v.getWidth(), y * v.getHeight(), 0);
		v.dispatchTouchEvent(e);
		frames(1);
	}

	/** Presses BACK as if the repeat guard's 666 ms of wall time had passed. */
	public void back() throws Exception
	{
		frames(45);
		Field f = LauncherActivity.class.getDeclaredField("mLastBackTime");
		f.setAccessible(true);
		f.setDouble(mActivity, 0);
		mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	/** A GL10 stand-in: every call does nothing, except that new texture names count up. */
	GL10 newGl()
	{
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (p, m, a) -> {
			if(m.getName().equals("glGenTextures")) {
				int[] ids = (int[]) a[1];
				for(int i = 0; i < (Integer) a[0]; i++) { ids[(Integer) a[2] + i] = ++mNextTexture; }
			}
			Class<?> r = m.getReturnType();
			return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0) : r == String.class ? "" : null;
		});
	}
}
