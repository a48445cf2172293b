package org.renlafen.game.engine;

import javax.microedition.khronos.opengles.GL10;

import org.renlafen.threed.Model;
import org.renlafen.threed.modelrenderers.TextureUtils;
import org.renlafen.threed.modelrenderers.TriFanOptimalRenderer;

/**
 * A pad on the track, drawn with its unit-sized model scaled to its shape. It may carry a force
 * or a speed multiplier generator.
 */
public class TrackElement extends Element
{
	public TrackElement(Model model, float x, float y, float z, float width, float height, float depth)
	{
		mModel = model;
		mRenderer = new TriFanOptimalRenderer( model, GL10.GL_TRIANGLES );
		
		mCenterX = x;
		mCenterY = y;
		mCenterZ = z;
		mShape.mWidth = width;
		mShape.mHeight = height;
		mShape.mDepth = depth;
		
		computeBounds();
	}
	
	@Override
	public void draw(GL10 gl, TrackCamera c, VideoProducer aVideoProducer, boolean backface)
	{
		// The texture is bound once the model is loaded, and again for a new GL context.
		if( gl != mGl && mModel.mVertexCount > 0 )
		{
			mRenderer.setTexture( TextureUtils.bindTexture( gl, mModel.mBitmap, true ) );
			mGl = gl;
		}
		
		gl.glLoadIdentity();
		c.setLookAt( gl, this );
		gl.glScalef( mShape.mWidth, mShape.mHeight, mShape.mDepth );
		mRenderer.draw( gl, aVideoProducer, backface );
	}
	
	Model mModel;
	TriFanOptimalRenderer mRenderer;
	GL10 mGl;
	
	SpeederForceGenerator mForceGenerator;
	SpeederSpeedMultiplierGenerator mSpeedMultiplierGenerator;
}
