package org.renlafen.game.engine;

import android.content.Context;
import android.opengl.GLU;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;

import com.zalnonor.returnzero.ConstantsLevels;
import com.zalnonor.returnzero.ConstantsModels;
import com.zalnonor.returnzero.GameRenderer;
import com.zalnonor.returnzero.LauncherActivity;

import java.util.ArrayList;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

import org.renlafen.threed.Model;
import org.renlafen.threed.ModelRectangleZPlane;
import org.renlafen.threed.modelrenderers.TextureUtils;
import org.renlafen.threed.modelrenderers.TriFanOptimalRenderer;

/**
 * One race: the speeder, the pads of a level and the tunnel that leads from target to target.
 * After the last target it keeps its time, shows it and reports the race end.
 */
public class RacingTrackWorld
{
	public RacingTrackWorld(Context ctx, Handler handler, boolean tiltSteers)
	{
		mContext = ctx;
		mHandler = handler;
		mTiltSteers = tiltSteers;
	}
	
	/**
	 * Builds the race from a level table of ConstantsLevels.
	 */
	public void init(float[][] level, Model[] models)
	{
		mSpeeder = new Speeder( models[ConstantsModels.SPEEDER] );
		mCamera = new TrackCamera( mSpeeder );
		
		for( float[] row : level )
		{
			int type = (int)row[0];
			if( type == ConstantsLevels.TARGET )
			{
				// A target is only a place for the tunnel; it is never drawn.
				mTargets.add( new TrackElement( models[ConstantsModels.PAD], 0f, 0f, row[1], 15f, 2f, 1f ) );
				continue;
			}
			// The pad types are also the indices of their models.
			TrackElement pad = new TrackElement( models[type], row[1], 0f, row[2], 15f, 1f, 10f );
			if( type == ConstantsLevels.FORCE )
			{
				pad.mForceGenerator = new SpeederForceGenerator();
				pad.mForceGenerator.setForceProperties( row[3], row[4], row[5], row[6], row[7], row[8] );
			}
			else if( type == ConstantsLevels.SPEED )
			{
				pad.mSpeedMultiplierGenerator = new SpeederSpeedMultiplierGenerator();
				pad.mSpeedMultiplierGenerator.setSpeedMultiplierProperties( row[3], row[4], row[5], row[6], row[7], row[8] );
			}
			mPads.add( pad );
		}
		
		mTunnel = new TargetTunnel( mContext, 15f, 2f, 1f, 0f, 0f, 0f );
		mTunnel.setNewTarget( mTargets.get(0) );
	}
	
	public void step(long ms)
	{
		if( mPaused || mFinished )
		{
			return;
		}
		mTime += ms;
		mSpeeder.step( ms );
		
		for( TrackElement pad : mPads )
		{
			if( pad.mForceGenerator != null )
			{
				Force force = pad.mForceGenerator.calculateForce( pad, mSpeeder );
				if( force != null )
				{
					mSpeeder.applyForce( force );
					if( LauncherActivity.mVibrate )
					{
						((Vibrator)mContext.getSystemService( Context.VIBRATOR_SERVICE )).vibrate( 100 );
					}
				}
			}
			if( pad.mSpeedMultiplierGenerator != null )
			{
				SpeedMultiplier multiplier = pad.mSpeedMultiplierGenerator.calculateSpeedMultiplication( pad, mSpeeder );
				if( multiplier != null )
				{
					mSpeeder.applySpeedMultiplier( multiplier );
				}
			}
		}
		
		mTunnel.step( ms );
		
		// A target is passed once the speeder's centre reaches it.
		if( mTunnel.updateCurrentPosition( mSpeeder ) >= 0 )
		{
			if( ++mTargetIdx < mTargets.size() )
			{
				mTunnel.setNewTarget( mTargets.get(mTargetIdx) );
			}
			else
			{
				mFinished = true;
				mHandler.obtainMessage( LauncherActivity.MODE_GAME, LauncherActivity.MODE_SCORE, 0 ).sendToTarget();
			}
		}
	}
	
	public void draw(GL10 gl)
	{
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		gl.glMatrixMode( GL10.GL_PROJECTION );
		gl.glLoadIdentity();
		GLU.gluPerspective( gl, 60f, (float)dm.widthPixels/dm.heightPixels, 1f, 1000f );
		gl.glMatrixMode( GL10.GL_MODELVIEW );
		
		gl.glEnable( GL10.GL_DEPTH_TEST );
		for( TrackElement pad : mPads )
		{
			pad.draw( gl, mCamera, mVideoProducer, false );
		}
		mSpeeder.draw( gl, mCamera, mVideoProducer, false );
		// The see-through gate goes last.
		mTunnel.draw( gl, mCamera, mVideoProducer, false );
		gl.glDisable( GL10.GL_DEPTH_TEST );
		
		if( mFinished )
		{
			if( gl != mScoreGl )
			{
				mScore.setTexture( TextureUtils.bindTextTexture( gl, String.format( Locale.US, "TIME %.2f s", mTime/1000f ) ) );
				mScoreGl = gl;
			}
			GameRenderer.ortho( gl );
			gl.glTranslatef( 0.5f, 0.5f, 0f );
			mScore.draw( gl, mVideoProducer, false );
		}
	}
	
	/**
	 * On the score screen a touch goes back to the level menu, as BACK does.
	 */
	public void onTouch(float x, float y)
	{
		if( mFinished )
		{
			mHandler.obtainMessage( LauncherActivity.MODE_SCORE, LauncherActivity.MODE_MENU_LEVEL, LauncherActivity.mLevelIdx ).sendToTarget();
		}
	}
	
	/**
	 * x is the accelerometer's x in m/s²; 9.81 is a full tilt.
	 */
	public void setTilt(float x)
	{
		if( mTiltSteers )
		{
			mSpeeder.mTilt = x/9.81f;
		}
	}
	
	public void pauseGame()
	{
		mPaused = true;
	}
	
	public void resumeGame()
	{
		mPaused = false;
	}
	
	public void startBgTrack()
	{
		SoundProducer.playLevelTrack( true );
	}
	
	public void stopBgTrack()
	{
		SoundProducer.stopLevelTrack();
	}
	
	public void pauseBgTrack()
	{
		SoundProducer.pauseLevelTrack();
	}
	
	public void resumeBgTrack()
	{
		SoundProducer.resumeLevelTrack();
	}
	
	Context mContext;
	Handler mHandler;
	boolean mTiltSteers;
	
	Speeder mSpeeder;
	TrackCamera mCamera;
	TargetTunnel mTunnel;
	ArrayList<TrackElement> mPads = new ArrayList<TrackElement>();
	ArrayList<TrackElement> mTargets = new ArrayList<TrackElement>();
	int mTargetIdx = 0;
	
	VideoProducer mVideoProducer = new VideoProducer();
	TriFanOptimalRenderer mScore = new TriFanOptimalRenderer( new ModelRectangleZPlane( 0.5f, 0.15f, 1f, 1f ), GL10.GL_TRIANGLE_FAN );
	GL10 mScoreGl;
	
	boolean mPaused = false;
	boolean mFinished = false;
	/** Race time in ms. */
	long mTime = 0;
}
