package org.renlafen.game.engine;

import static com.zalnonor.returnzero.LauncherActivity.*;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.zalnonor.returnzero.full.R;

import javax.microedition.khronos.opengles.GL10;

import org.renlafen.threed.ModelRectangleZPlane;
import org.renlafen.threed.modelrenderers.TriFanOptimalRenderer;

/**
 * The pause menu over the race: resume, retry, main menu and exit, laid out like the other menus.
 */
public class PauseMenu
{
	static final int[] DRAWABLES = { R.drawable.pause_resume, R.drawable.pause_retry, R.drawable.pause_main_menu, R.drawable.pause_exit };
	static final int[] ACTIONS = { ACTION_RESUME, ACTION_RETRY, ACTION_MAIN_MENU, ACTION_EXIT };

	Context mContext;
	Handler mHandler;
	GL10 mGl;
	int[] mTex = new int[DRAWABLES.length];
	long mFadeStart;
	int mFadeTime = 1;
	int mStagger;
	boolean mFadeIn = false;
	TriFanOptimalRenderer mRenderer = new TriFanOptimalRenderer(new ModelRectangleZPlane(1f, 1f, 1f, 1f), GL10.GL_TRIANGLE_FAN);
	VideoProducer mVideo = new VideoProducer();

	public PauseMenu(Context ctx, Handler handler)
	{
		mContext = ctx;
		mHandler = handler;
	}

	/** Item i fades in over duration ms, starting delay + i * stagger ms from now. */
	public void show(int delay, int duration, int stagger) { fade(true, delay, duration, stagger); }
	public void hide(int delay, int duration, int stagger) { fade(false, delay, duration, stagger); }

	void fade(boolean in, int delay, int duration, int stagger)
	{
		mFadeStart = SystemClock.uptimeMillis() + delay;
		mFadeTime = Math.max(duration, 1);
		mStagger = stagger;
		mFadeIn = in;
	}

	/** Loads the textures once per GL context. */
	public void init(GL10 gl)
	{
		if(gl != mGl) {
			mGl = gl;
			for(int i = 0; i < DRAWABLES.length; i++) {
				mTex[i] = MenuManager.load(gl, mContext, DRAWABLES[i]);
			}
		}
	}

	public void draw(GL10 gl)
	{
		init(gl);
		for(int i = 0; i < DRAWABLES.length; i++) {
			float a = MenuManager.alpha(mFadeStart + i * mStagger, mFadeTime, mFadeIn);
			MenuManager.drawItem(gl, mRenderer, mVideo, mTex[i], a, i, DRAWABLES.length);
		}
	}

	/** x and y are fractions of the view, y from the top. */
	public void onTouch(float x, float y)
	{
		int i = MenuManager.itemAt(x, y, ACTIONS.length);
		if(i >= 0) {
			mHandler.obtainMessage(MODE_PAUSE, ACTIONS[i], 0).sendToTarget();
		}
	}
}
