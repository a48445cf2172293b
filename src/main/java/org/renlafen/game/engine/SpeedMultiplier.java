package org.renlafen.game.engine;

/**
 * Multiplies the speed in x, y and z; like a Force it ramps up, holds and ramps down (ms).
 */
public class SpeedMultiplier
{
	public float mMultiplierX = 1f;
	public float mMultiplierY = 1f;
	public float mMultiplierZ = 1f;
	
	public float mFadeInTime = 0;
	public float mEffectTime = 0;
	public float mFadeOutTime = 0;
	
	public void reset()
	{
		setProperties( 1f, 1f, 1f, 0, 0, 0 );
	}
	
	public void setProperties(float x, float y, float z)
	{
		mMultiplierX = x;
		mMultiplierY = y;
		mMultiplierZ = z;
	}
	
	public void setProperties(float x, float y, float z, float fadeInTime, float effectTime, float fadeOutTime)
	{
		setProperties( x, y, z );
		mFadeInTime = fadeInTime;
		mEffectTime = effectTime;
		mFadeOutTime = fadeOutTime;
	}
	
	/**
	 * The share of the multiplication that acts t ms after the hit.
	 */
	public float getFraction(float t)
	{
		return Force.getFraction( t, mFadeInTime, mEffectTime, mFadeOutTime );
	}
}
