package org.renlafen.game.engine;

/**
 * Gives a Force to an element that comes near the generating element.
 */
public abstract class ForceGenerator
{
	/** Set once the generator has fired. */
	boolean mUsed = false;
	
	/** The force it gives. */
	Force mForce = new Force();
	
	/**
	 * The force on subject now, or null.
	 */
	public abstract Force calculateForce(Element generator, Element subject);
	
	public abstract void setForceProperties(float x, float y, float z,
			float fadeInTimer, float effectTime, float fadeOutTime);
}
