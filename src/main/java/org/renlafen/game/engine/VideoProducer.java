package org.renlafen.game.engine;

/**
 * The colour and alpha that the model renderers draw with.
 */
public class VideoProducer
{
	public float mRed = 1f;
	public float mGreen = 1f;
	public float mBlue = 1f;
	public float mAlpha = 1f;
}
