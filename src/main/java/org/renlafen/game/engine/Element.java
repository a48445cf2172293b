package org.renlafen.game.engine;

import javax.microedition.khronos.opengles.GL10;

/**
 * A thing on the track: its centre, its shape and the box around it. Forward is +z.
 */
public abstract class Element
{
	/**
	 * The box around an Element; 1 is the low side, 2 the high side.
	 */
	public static class Bounds
	{
		public float x1, x2, y1, y2, z1, z2;
	}
	
	public float mCenterX = 0;
	public float mCenterY = 0;
	public float mCenterZ = 0;
	
	public Shape mShape = new Shape();
	public Bounds mBounds = new Bounds();
	
	/** How far the element moved in z in its last step. */
	float mLastDistanceZCovered = 0;
	
	/**
	 * Sets the bounds from the centre and the shape.
	 */
	public void computeBounds()
	{
		mBounds.x1 = mCenterX - mShape.mWidth/2f;
		mBounds.x2 = mCenterX + mShape.mWidth/2f;
		mBounds.y1 = mCenterY - mShape.mHeight/2f;
		mBounds.y2 = mCenterY + mShape.mHeight/2f;
		mBounds.z1 = mCenterZ - mShape.mDepth/2f;
		mBounds.z2 = mCenterZ + mShape.mDepth/2f;
	}
	
	public float getLastDistanceZCovered()
	{
		return mLastDistanceZCovered;
	}
	
	// Elements that stand still ignore these.
	void applySpeedMultiplier(SpeedMultiplier aSpeedMultiplier) {}
	
	void applyForce(Force aForce) {}
	
	void applyGelloEffect(GelloEffect aGelloEffect) {}
	
	public abstract void draw(GL10 gl, TrackCamera c, VideoProducer aVideoProducer, boolean backface);
}
