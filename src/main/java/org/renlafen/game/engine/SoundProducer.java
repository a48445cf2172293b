package org.renlafen.game.engine;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.zalnonor.returnzero.full.R;

/**
 * All music and effects. Music plays through MediaPlayer, the select effect through a SoundPool.
 * A player that could not be made (null) is skipped.
 */
public class SoundProducer
{
	static MediaPlayer mIntro;
	static MediaPlayer mMainMenu;
	static MediaPlayer mLevelTrack;
	static SoundPool mSoundPool;
	static int mSelectId;

	/** Starts afresh: the players are static, so an earlier activity may have left some. */
	public static void init(Context ctx)
	{
		releaseResources();
	}

	public static void loadWcfmIntro(Context ctx)
	{
		if(mIntro == null) {
			mIntro = MediaPlayer.create(ctx, R.raw.wcfm_intro);
		}
	}

	public static void loadGameSounds(Context ctx)
	{
		if(mMainMenu == null) {
			mMainMenu = MediaPlayer.create(ctx, R.raw.main_menu);
		}
		if(mLevelTrack == null) {
			mLevelTrack = MediaPlayer.create(ctx, R.raw.level_track);
		}
		if(mSoundPool == null) {
			mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			mSelectId = mSoundPool.load(ctx, R.raw.menu_select, 1);
		}
	}

	public static void playWcfmIntro() { play(mIntro, false); }
	public static void stopWcfmIntro() { stop(mIntro); }
	public static void playMainMenu(boolean loop) { play(mMainMenu, loop); }
	public static void stopMainMenu() { stop(mMainMenu); }
	public static void playLevelTrack(boolean loop) { play(mLevelTrack, loop); }
	public static void stopLevelTrack() { stop(mLevelTrack); }

	public static void pauseLevelTrack()
	{
		if(mLevelTrack != null && mLevelTrack.isPlaying()) {
			mLevelTrack.pause();
		}
	}

	/** Goes on where pauseLevelTrack (or stopLevelTrack: from the start) left it. */
	public static void resumeLevelTrack()
	{
		if(mLevelTrack != null && !mLevelTrack.isPlaying()) {
			mLevelTrack.start();
		}
	}

	public static void playMenuSelect(boolean loop)
	{
		if(mSoundPool != null) {
			mSoundPool.play(mSelectId, 1f, 1f, 0, loop ? -1 : 0, 1f);
		}
	}

	/** Frees every player and the pool; the load methods make them again. */
	public static void releaseResources()
	{
		for(MediaPlayer p : new MediaPlayer[] { mIntro, mMainMenu, mLevelTrack }) {
			if(p != null) {
				p.release();
			}
		}
		mIntro = mMainMenu = mLevelTrack = null;
		if(mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
		}
	}

	static void play(MediaPlayer p, boolean loop)
	{
		if(p != null) {
			p.setLooping(loop);
			p.start();
		}
	}

	/** Pauses and rewinds, so that the player can start again. */
	static void stop(MediaPlayer p)
	{
		if(p != null && p.isPlaying()) {
			p.pause();
			p.seekTo(0);
		}
	}
}
