package org.renlafen.game.engine;

import static com.zalnonor.returnzero.LauncherActivity.*;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.SystemClock;

import com.zalnonor.returnzero.Config;
import com.zalnonor.returnzero.ConstantsLevels;
import com.zalnonor.returnzero.LauncherActivity;
import com.zalnonor.returnzero.Utils;
import com.zalnonor.returnzero.full.R;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import org.renlafen.threed.ModelRectangleZPlane;
import org.renlafen.threed.modelrenderers.TextureUtils;
import org.renlafen.threed.modelrenderers.TriFanOptimalRenderer;

/**
 * The main, world, level and options menus over a background. Item i of n is centred at (i + 1) / (n + 1)
 * from the top; a touch on an item sends its choice, and a back item sends what BACK sends.
 */
public class MenuManager
{
	// Indices into DRAWABLES and mTex.
	static final int BG = 0, PLAY = 1, FULL = 4, BACK = 5, SOUND_ON = 6, SOUND_OFF = 7, VIBRATE_ON = 8, VIBRATE_OFF = 9;
	static final int[] DRAWABLES = { R.drawable.menu_bg, R.drawable.menu_play, R.drawable.menu_options,
		R.drawable.menu_high_scores, R.drawable.menu_full_version, R.drawable.menu_back, R.drawable.menu_sound_on,
		R.drawable.menu_sound_off, R.drawable.menu_vibration_on, R.drawable.menu_vibration_off };

	Context mContext;
	Handler mHandler;
	int mMode = MODE_MAIN_MENU;
	int mWorld = 0;
	GL10 mGl;
	volatile boolean mReinit = false;
	int[] mTex = new int[DRAWABLES.length];
	int[] mWorldTex;
	int[] mLevelTex;
	// One fade per slot: the background (BG) and each menu at its mode's index.
	long[] mFadeStart = new long[MODE_MENU_OPTIONS + 1];
	int[] mFadeTime = new int[MODE_MENU_OPTIONS + 1];
	boolean[] mFadeIn = new boolean[MODE_MENU_OPTIONS + 1];
	TriFanOptimalRenderer mRenderer = new TriFanOptimalRenderer(new ModelRectangleZPlane(1f, 1f, 1f, 1f), GL10.GL_TRIANGLE_FAN);
	VideoProducer mVideo = new VideoProducer();

	public MenuManager(Context ctx, Handler handler)
	{
		mContext = ctx;
		mHandler = handler;
		Arrays.fill(mFadeTime, 1);
	}

	public void showMain(int delay)
	{
		fade(BG, true, delay, 666);
		fade(MODE_MAIN_MENU, true, delay, 666);
	}

	/** Fades the mode's menu in and every other menu out. */
	public void showMode(int mode, int durationMs)
	{
		for(int menu = MODE_MAIN_MENU; menu <= MODE_MENU_OPTIONS; menu++) {
			fade(menu, menu == mode, 0, durationMs);
		}
	}

	// The world and level items all fade together, so the chosen index is not needed.
	public void showWorlds(int worldIdx) { fade(MODE_MENU_WORLD, true, 0, 666); }
	public void hideWorlds(int worldIdx) { fade(MODE_MENU_WORLD, false, 0, 666); }
	public void hideLevels(int levelIdx) { fade(MODE_MENU_LEVEL, false, 0, 666); }
	public void hideOptions() { fade(MODE_MENU_OPTIONS, false, 0, 666); }
	public void fadeInBg() { fade(BG, true, 0, 666); }
	public void setWorld(int worldIdx) { mWorld = worldIdx; }
	public void setMode(int mode) { mMode = mode; }
	public void playBgTrack() { SoundProducer.playMainMenu(true); }
	public void stopBgTrack() { SoundProducer.stopMainMenu(); }
	/** Textures are loaded again on the next init. */
	public void triggerReinit() { mReinit = true; }

	/** Loads the textures once per GL context. */
	public void init(GL10 gl)
	{
		if(gl == mGl && !mReinit) {
			return;
		}
		mGl = gl;
		mReinit = false;
		for(int i = 0; i < DRAWABLES.length; i++) {
			mTex[i] = load(gl, mContext, DRAWABLES[i]);
		}
		int levels = 0;
		mWorldTex = new int[ConstantsLevels.LEVELS.length];
		for(int w = 0; w < mWorldTex.length; w++) {
			mWorldTex[w] = TextureUtils.bindTextTexture(gl, "World " + (w + 1));
			levels = Math.max(levels, ConstantsLevels.LEVELS[w].length);
		}
		mLevelTex = new int[levels];
		for(int l = 0; l < levels; l++) {
			mLevelTex[l] = TextureUtils.bindTextTexture(gl, "Level " + (l + 1));
		}
	}

	/** Draws the background and every menu that is not faded out, in the ortho projection. */
	public void draw(GL10 gl)
	{
		init(gl);
		gl.glLoadIdentity();
		gl.glTranslatef(0.5f, 0.5f, 0f);
		mVideo.mAlpha = alpha(BG);
		mRenderer.setTexture(mTex[BG]);
		mRenderer.draw(gl, mVideo, false);
		for(int menu = MODE_MAIN_MENU; menu <= MODE_MENU_OPTIONS; menu++) {
			float a = alpha(menu);
			for(int i = 0, n = count(menu); a > 0f && i < n; i++) {
				drawItem(gl, mRenderer, mVideo, texture(menu, i), a, i, n);
			}
		}
	}

	/** x and y are fractions of the view, y from the top. */
	public void onTouch(float x, float y)
	{
		int n = count(mMode), i = itemAt(x, y, n), back = n - 1;
		if(i < 0) {
			return;
		}
		switch(mMode) {
			case MODE_MAIN_MENU:
				send(MODE_MAIN_MENU, new int[] { MODE_MENU_WORLD, MODE_MENU_OPTIONS, MODE_MENU_HIGHSCORES }[i], 0);
				break;
			case MODE_MENU_WORLD:
				if(i == back) {
					send(MODE_MENU_WORLD, MODE_MAIN_MENU, 0);
				} else if(i < ConstantsLevels.LEVELS.length) {
					send(MODE_MENU_WORLD, MODE_MENU_LEVEL, i);
				} else {
					send(MODE_MENU_WORLD, GET_FULL_VERSION_MSG_ID, 0);
				}
				break;
			case MODE_MENU_LEVEL:
				if(i == back) {
					send(MODE_MENU_LEVEL, MODE_MENU_WORLD, LauncherActivity.mWorldIdx);
				} else {
					send(MODE_MENU_LEVEL, MODE_GAME, i);
				}
				break;
			case MODE_MENU_OPTIONS:
				if(i == 0) {
					LauncherActivity.toggleSound(mContext, !LauncherActivity.mSound);
					Utils.setSoundPreference(mContext, LauncherActivity.mSound);
				} else if(i == 1) {
					LauncherActivity.toggleVibrate(mContext, !LauncherActivity.mVibrate);
					Utils.setVibratePreference(mContext, LauncherActivity.mVibrate);
				} else {
					send(MODE_MENU_OPTIONS, MODE_MAIN_MENU, 0);
				}
				break;
		}
	}

	/** Items of a menu; every menu but the main one ends with back. */
	int count(int menu)
	{
		switch(menu) {
			case MODE_MENU_WORLD: return ConstantsLevels.LEVELS.length + (Config.showAds() ? 2 : 1);
			case MODE_MENU_LEVEL: return ConstantsLevels.LEVELS[mWorld].length + 1;
			default: return 3;
		}
	}

	int texture(int menu, int i)
	{
		if(menu != MODE_MAIN_MENU && i == count(menu) - 1) {
			return mTex[BACK];
		}
		switch(menu) {
			case MODE_MAIN_MENU: return mTex[PLAY + i];
			case MODE_MENU_WORLD: return i < mWorldTex.length ? mWorldTex[i] : mTex[FULL];
			case MODE_MENU_LEVEL: return mLevelTex[i];
			default: return i == 0 ? mTex[LauncherActivity.mSound ? SOUND_ON : SOUND_OFF] : mTex[LauncherActivity.mVibrate ? VIBRATE_ON : VIBRATE_OFF];
		}
	}

	void send(int what, int arg1, int arg2)
	{
		mHandler.obtainMessage(what, arg1, arg2).sendToTarget();
	}

	/** A fade the slot is already making (or has made) is left as it is. */
	void fade(int slot, boolean in, int delay, int time)
	{
		if(mFadeIn[slot] != in) {
			mFadeStart[slot] = SystemClock.uptimeMillis() + delay;
			mFadeTime[slot] = Math.max(time, 1);
			mFadeIn[slot] = in;
		}
	}

	float alpha(int slot)
	{
		return alpha(mFadeStart[slot], mFadeTime[slot], mFadeIn[slot]);
	}

	/** 0 before start, rising to 1 over time ms (falling, for a fade out). */
	static float alpha(long start, int time, boolean in)
	{
		float f = Math.min(1f, Math.max(0f, (SystemClock.uptimeMillis() - start) / (float) time));
		return in ? f : 1f - f;
	}

	static int load(GL10 gl, Context ctx, int drawable)
	{
		return TextureUtils.bindTexture(gl, BitmapFactory.decodeResource(ctx.getResources(), drawable), false);
	}

	/** Item i of n: x from 0.25 to 0.75, height 0.8 / (n + 1), in the ortho projection (y up). */
	static void drawItem(GL10 gl, TriFanOptimalRenderer renderer, VideoProducer video, int tex, float alpha, int i, int n)
	{
		gl.glLoadIdentity();
		gl.glTranslatef(0.5f, 1f - (i + 1f) / (n + 1), 0f);
		gl.glScalef(0.5f, 0.8f / (n + 1), 1f);
		video.mAlpha = alpha;
		renderer.setTexture(tex);
		renderer.draw(gl, video, false);
	}

	/** The item of n under a touch (y from the top), or -1. */
	static int itemAt(float x, float y, int n)
	{
		int i = Math.round(y * (n + 1)) - 1;
		boolean in = x >= 0.25f && x <= 0.75f && i >= 0 && i < n && Math.abs(y - (i + 1f) / (n + 1)) <= 0.4f / (n + 1);
		return in ? i : -1;
	}
}
