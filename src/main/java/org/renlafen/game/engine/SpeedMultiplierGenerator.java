package org.renlafen.game.engine;

/**
 * Gives a SpeedMultiplier to an element that passes the generating element.
 */
public abstract class SpeedMultiplierGenerator
{
	/** Set once the generator has fired. */
	boolean mUsed = false;
	
	/** The multiplier it gives. */
	SpeedMultiplier mSpeedMultiplier = new SpeedMultiplier();
	
	/**
	 * Whether subject passed generator in its last step.
	 */
	public abstract boolean hasBeenPassedInTheLastInterval(Element generator, Element subject);
	
	/**
	 * The multiplier for subject now, or null.
	 */
	public abstract SpeedMultiplier calculateSpeedMultiplication(Element generator, Element subject);
	
	public abstract void setSpeedMultiplierProperties(float x, float y, float z);
	
	public abstract void setSpeedMultiplierProperties(float mulX, float mulY, float mulZ,
			float fadeInTime, float effectTime, float fadeOutTime);
}
