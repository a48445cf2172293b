/*
 * Produces a one-time speed multiplier for a subject element that crosses the generator. The z
 * reach scales with how far the subject moved in z on its last step, so a fast subject is still
 * caught. calculateSpeedMultiplication runs the z, x-center and y checks in that order. It then
 * copies the stored mSpeedMultiplier template, scaled by the hit fraction, into the reused
 * oSpeedMultiplier. It returns null on every later call, because a hit sets mUsed.
 */
package org.renlafen.game.engine;

public class SpeederSpeedMultiplierGenerator extends SpeedMultiplierGenerator
{
	private static final String TAG = "SpeederSpeedMultiplierGenerator";
	
	/**
	 * Reports only the z check, so it stays false for good once the generator has fired.
	 */
	@Override
	public boolean hasBeenPassedInTheLastInterval( Element generator, Element subject )
	{
		return isZClose( generator, subject );
	}
	
	private float calculateImpactZoneFraction( Element generator, Element subject )
	{
		float	_fraction = 0.0f;
		
		//Aquest generador només s'activa una vegada
		oOverlap = 1f;
		
		if( isZClose(generator, subject) )
		{
			if( isXCenterInside( generator, subject ) )
			{
				if( isYClose( generator, subject ) )
				{
					_fraction = 1.0f;
					mUsed = true;
				}
			}
		}
		
		return _fraction;
	}
	
	/**
	 * Also records oZDistance. Example: if the subject last covered 20 units in z, a hit needs a
	 * distance above 0 and below 22.
	 */
	private boolean isZClose( Element generator, Element subject )
	{
		boolean result = false;
		
		
		// El generador es mou en z canviant la distancia entre
		// la cara anterior del generador i la cara posterior del subject
		oZDistance = subject.mBounds.z2 - generator.mBounds.z1;

		// Aquest if necessita de fix Floats!!!
		if( !mUsed && oZDistance > 0 && oZDistance < 1.1f*subject.getLastDistanceZCovered() )
		{
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Bounds are exclusive: a center exactly on x1 or x2 counts as outside.
	 */
	private boolean isXCenterInside( Element generator, Element subject )
	{
		boolean result = false;
		
		if(	 (subject.mCenterX < generator.mBounds.x2 && subject.mCenterX > generator.mBounds.x1) )
		{
			result = true;
		}
		
		return result;
	}
	
	/**
	 * True only when one edge of the subject lies strictly inside the generator's x range.
	 */
	private boolean isXTouching( Element generator, Element subject )
	{
		boolean result = false;
		
		if(	 (subject.mBounds.x1 < generator.mBounds.x2 && subject.mBounds.x1 > generator.mBounds.x1)
			||
			(subject.mBounds.x2 > generator.mBounds.x1 && subject.mBounds.x2 < generator.mBounds.x2) )
		{
			result = true;
		}
		
		return result;
	}
	
	private boolean isYClose( Element generator, Element subject )
	{
		boolean result = false;
		
		// Example: a generator 2 units high accepts subjects whose y center is less than 1 away
		// from its own.
		if( Math.abs( subject.mCenterY - generator.mCenterY ) < 0.5 * generator.mShape.mHeight )
		{
			result = true;
		}
		
		return result;
	}
	
	@Override
	public SpeedMultiplier calculateSpeedMultiplication(Element generator, Element subject )
	{
		SpeedMultiplier result = null;
		
		if( !mUsed )
		{
			oFraction = calculateImpactZoneFraction( generator, subject  );
			
			if( oFraction > 0.0f )
			{
				oSpeedMultiplier.reset();
				
				oSpeedMultiplier.setProperties(
						oFraction * mSpeedMultiplier.mMultiplierX, 
						oFraction * mSpeedMultiplier.mMultiplierY, 
						oFraction * mSpeedMultiplier.mMultiplierZ,
						mSpeedMultiplier.mFadeInTime, 
						mSpeedMultiplier.mEffectTime, 
						mSpeedMultiplier.mFadeOutTime );
				
				result = oSpeedMultiplier;
			}
		}
		
		return result;
	}

	@Override
	public void setSpeedMultiplierProperties(float x, float y, float z) 
	{
		mSpeedMultiplier.reset();
		mSpeedMultiplier.setProperties( x,y,z );
	}
	
	@Override
	public void setSpeedMultiplierProperties(float mulX, float mulY,
			float mulZ, float fadeInTime, float effectTime, float fadeOutTime) 
	{
		mSpeedMultiplier.reset();
		mSpeedMultiplier.setProperties(mulX, mulY, mulZ, fadeInTime, effectTime, fadeOutTime);
	}
	
	
	SpeedMultiplier	oSpeedMultiplier = new SpeedMultiplier();
	
	float	oZDistance = 0;
	float	oFraction = 0;
	float	oOverlap = 0;
}
