package org.renlafen.game.engine;

/**
 * The size of an Element along x, y and z.
 */
public class Shape
{
	public float mWidth = 0;
	public float mHeight = 0;
	public float mDepth = 0;
}
