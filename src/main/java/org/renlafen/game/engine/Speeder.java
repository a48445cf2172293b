package org.renlafen.game.engine;

import org.renlafen.threed.Model;

/**
 * The player: runs forward at a base speed and sideways by the tilt, follows the last Force and
 * SpeedMultiplier applied to it, and falls back to the track when lifted.
 */
public class Speeder extends TrackElement
{
	/** Units per second forward, sideways at full tilt; gravity in units per second squared. */
	static final float SPEED = 100f;
	static final float SIDE_SPEED = 20f;
	static final float GRAVITY = 60f;
	/** The centre's height when resting on the track. */
	static final float REST_Y = 0.25f;
	
	public Speeder(Model model)
	{
		super( model, 0f, REST_Y, 0f, 1f, 0.5f, 2f );
	}
	
	public void step(long ms)
	{
		float dt = ms/1000f;
		mForceTime += ms;
		mSpeedMultiplierTime += ms;
		
		float f = mForce.getFraction( mForceTime );
		float m = mSpeedMultiplier.getFraction( mSpeedMultiplierTime );
		
		mFallSpeed = mCenterY > REST_Y ? mFallSpeed - GRAVITY*dt : 0f;
		
		mCenterX += (mTilt*SIDE_SPEED + f*mForce.mStrengthX) * scale( mSpeedMultiplier.mMultiplierX, m ) * dt;
		mCenterY += (f*mForce.mStrengthY + mFallSpeed) * scale( mSpeedMultiplier.mMultiplierY, m ) * dt;
		mCenterY = Math.max( mCenterY, REST_Y );
		mLastDistanceZCovered = (SPEED + f*mForce.mStrengthZ) * scale( mSpeedMultiplier.mMultiplierZ, m ) * dt;
		mCenterZ += mLastDistanceZCovered;
		
		computeBounds();
	}
	
	/**
	 * The multiplier with share m of its effect.
	 */
	private static float scale(float multiplier, float m)
	{
		return 1f + (multiplier - 1f)*m;
	}
	
	@Override
	void applyForce(Force aForce)
	{
		mForce = aForce;
		mForceTime = 0;
	}
	
	@Override
	void applySpeedMultiplier(SpeedMultiplier aSpeedMultiplier)
	{
		mSpeedMultiplier = aSpeedMultiplier;
		mSpeedMultiplierTime = 0;
	}
	
	/** -1 to 1, set by the world from the accelerometer. */
	float mTilt = 0;
	float mFallSpeed = 0;
	
	Force mForce = new Force();
	float mForceTime = 0;
	SpeedMultiplier mSpeedMultiplier = new SpeedMultiplier();
	float mSpeedMultiplierTime = 0;
}
