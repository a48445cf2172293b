/*
 * Each draw sets the quad's alpha from the ms since the first draw: rising over mFadeIn, 1 for
 * mHold, falling over mFadeOut. While the alpha is 1, it calls the menus' init every frame, so
 * their textures load on the GL thread. At alpha 0 it posts MODE_WCFM_LOGO once; resetCounters
 * restarts it, sound included.
 */
package com.zalnonor;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.SystemClock;

import com.zalnonor.returnzero.full.R;
import com.zalnonor.returnzero.LauncherActivity;

import javax.microedition.khronos.opengles.GL10;

import org.renlafen.game.engine.MenuManager;
import org.renlafen.game.engine.PauseMenu;
import org.renlafen.game.engine.SoundProducer;
import org.renlafen.game.engine.VideoProducer;
import org.renlafen.threed.ModelRectangleZPlane;
import org.renlafen.threed.modelrenderers.TextureUtils;
import org.renlafen.threed.modelrenderers.TriFanOptimalRenderer;

/**
 * The studio logo: fades in, holds (meanwhile the menus load their textures) and fades out, then
 * reports MODE_WCFM_LOGO once.
 */
public class WcfmLogoGl
{
	Context mContext;
	Handler mHandler;
	MenuManager mMenuManager;
	PauseMenu mPauseMenu;
	int mFadeIn, mHold, mFadeOut;
	/**
	 * -1 means not started; the first draw stores the uptime here.
	 */
	long mStart = -1;
	boolean mDone = false;
	GL10 mGl;
	int mTexId;
	TriFanOptimalRenderer mRenderer = new TriFanOptimalRenderer(new ModelRectangleZPlane(0.5f, 0.5f, 1f, 1f), GL10.GL_TRIANGLE_FAN);
	VideoProducer mVideo = new VideoProducer();

	public WcfmLogoGl(Context ctx, Handler handler, MenuManager menuManager, PauseMenu pauseMenu, int fadeIn, int hold, int fadeOut)
	{
		mContext = ctx;
		mHandler = handler;
		mMenuManager = menuManager;
		mPauseMenu = pauseMenu;
		mFadeIn = fadeIn;
		mHold = hold;
		mFadeOut = fadeOut;
		if(LauncherActivity.mSound) {
			SoundProducer.loadWcfmIntro(ctx);
		}
	}

	/** The next draw starts the logo (and its sound) from the beginning. */
	public void resetCounters()
	{
		mStart = -1;
		mDone = false;
	}

	/** Draws in the ortho projection; the time runs from the first draw. */
	public void draw(GL10 gl)
	{
		// A GL10 other than the last one gets the logo decoded and bound again, since a texture id
		// belongs to the context that made it.
		if(gl != mGl) {
			mGl = gl;
			mTexId = TextureUtils.bindTexture(gl, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.wcfm_logo), false);
		}
		long now = SystemClock.uptimeMillis();
		if(mStart < 0) {
			mStart = now;
			if(LauncherActivity.mSound) {
				SoundProducer.playWcfmIntro();
			}
		}
		long t = now - mStart;
		if(t < mFadeIn) {
			// E.g. mFadeIn 1000 and t 250 give alpha 0.25.
			mVideo.mAlpha = t / (float) mFadeIn;
		} else if(t < mFadeIn + mHold) {
			mVideo.mAlpha = 1f;
			// Both init calls return early once they have loaded for this GL10; MenuManager also
			// reloads after triggerReinit.
			mMenuManager.init(gl);
			mPauseMenu.init(gl);
		} else {
			// E.g. 1000, 2000 and 500 ms with t 3250 give 1 - 250/500 = 0.5; from t 3500 the alpha
			// stays 0.
			mVideo.mAlpha = Math.max(0f, 1f - (t - mFadeIn - mHold) / (float) mFadeOut);
			// mDone limits the message to one, though drawing goes on at alpha 0.
			if(mVideo.mAlpha == 0f && !mDone) {
				mDone = true;
				mHandler.sendEmptyMessage(LauncherActivity.MODE_WCFM_LOGO);
			}
		}
		gl.glLoadIdentity();
		gl.glTranslatef(0.5f, 0.5f, 0f);
		mRenderer.setTexture(mTexId);
		mRenderer.draw(gl, mVideo, false);
	}
}
