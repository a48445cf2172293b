/*
 * Produces a one-time push on a subject element once it reaches the generator in z, overlaps it in
 * x and is level with it in y. calculateForce checks the inherited mUsed flag and asks
 * calculateImpactZoneFraction whether the subject is in the zone. On a hit it copies the stored
 * mForce template, scaled by that fraction, into the reused oForce. Once a hit sets mUsed, every
 * later call returns null.
 */
package org.renlafen.game.engine;

import android.util.Log;

public class SpeederForceGenerator extends ForceGenerator
{
	private static final String TAG = null;
	
	/**
	 * Returns 1 on a hit, setting mUsed, and 0 otherwise. Example: a generator z1 of -50 and a
	 * subject z2 of -45 give a distance of 5, which is inside the open range from 0 to 10. An x
	 * edge counts only when it lies strictly between the generator's x1 and x2.
	 */
	private float calculateImpactZoneFraction( Element generator, Element subject )
	{
		float	_fraction = 0.0f;
		
		//Aquest generador només s'activa una vegada
		oOverlap = 1f;
		
		// El generador es mou en z canviant la distancia entre
		// la cara anterior del generador i la cara posterior del subject
		oZDistance = subject.mBounds.z2 - generator.mBounds.z1;

		if( !mUsed && oZDistance > 0 && oZDistance < 10 )
		{
			// En x, una de les vores del subject està entre generator.x1 i generator.x2
			if( (subject.mBounds.x1 > generator.mBounds.x1 && subject.mBounds.x1 < generator.mBounds.x2)
				||
				(subject.mBounds.x2 > generator.mBounds.x1 && subject.mBounds.x2 < generator.mBounds.x2) )
			{
				if( Math.abs( subject.mCenterY - generator.mCenterY ) < 0.5 * generator.mShape.mHeight )
				{
					_fraction = 1.0f;
					mUsed = true;
				}
			}
		}
		
		return _fraction;
	}
	
	
	@Override
	public Force calculateForce(Element generator, Element subject )
	{
		Force result = null;
		
		if( !mUsed )
		{
			oFraction = calculateImpactZoneFraction( generator, subject  );
			
			if( oFraction > 0.0f )
			{
				oForce.reset();
				
				oForce.setProperties(
						oFraction * mForce.mStrengthX, 
						oFraction * mForce.mStrengthY, 
						oFraction * mForce.mStrengthZ, 
						mForce.mFadeInTimer, 
						mForce.mEffectTime, 
						mForce.mFadeOutTime );
				
				
				Log.i(TAG, "******************************");
				Log.i(TAG, "Impact fraction is: " + oFraction );
				Log.i(TAG, "\t- strengthX: " + mForce.mStrengthX );
				Log.i(TAG, "\t- strengthY: " + mForce.mStrengthY );
				Log.i(TAG, "\t- strengthZ: " + mForce.mStrengthZ );
				Log.i(TAG, "\t- strengthX: " + oForce.mStrengthX );
				Log.i(TAG, "\t- strengthY: " + oForce.mStrengthY );
				Log.i(TAG, "\t- strengthZ: " + oForce.mStrengthZ );
				Log.i(TAG, "++++++++++++++++++++++++++++++");
				
				
				result = oForce;
			}
		}
		
		return result;
	}

	@Override
	public void setForceProperties(float x, float y, float z,
			float fadeInTimer, float effectTime, float fadeOutTime) 
	{
		mForce.reset();
		mForce.setProperties( x, y, z, fadeInTimer, effectTime, fadeOutTime );
	}
	
	
	Force	oForce = new Force();
	
	float	oZDistance = 0;
	float	oFraction = 0;
	float	oOverlap = 0;
}
