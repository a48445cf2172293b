package org.renlafen.game.engine;

/**
 * A push in x, y and z (units per second) that ramps up over the fade-in, holds for the effect
 * time and ramps down over the fade-out (all in ms).
 */
public class Force
{
	public float mStrengthX = 0;
	public float mStrengthY = 0;
	public float mStrengthZ = 0;
	
	public float mFadeInTimer = 0;
	public float mEffectTime = 0;
	public float mFadeOutTime = 0;
	
	public void reset()
	{
		setProperties( 0, 0, 0, 0, 0, 0 );
	}
	
	public void setProperties(float x, float y, float z, float fadeInTimer, float effectTime, float fadeOutTime)
	{
		mStrengthX = x;
		mStrengthY = y;
		mStrengthZ = z;
		mFadeInTimer = fadeInTimer;
		mEffectTime = effectTime;
		mFadeOutTime = fadeOutTime;
	}
	
	/**
	 * The share of the strength that acts t ms after the hit.
	 */
	public float getFraction(float t)
	{
		return getFraction( t, mFadeInTimer, mEffectTime, mFadeOutTime );
	}
	
	/**
	 * 0 to 1 over fadeIn ms, 1 for effect ms, back to 0 over fadeOut ms, then 0.
	 */
	static float getFraction(float t, float fadeIn, float effect, float fadeOut)
	{
		if( t < fadeIn ) {
			return t/fadeIn;
		}
		t -= fadeIn + effect;
		if( t < 0 ) {
			return 1f;
		}
		return t < fadeOut ? 1f - t/fadeOut : 0f;
	}
}
