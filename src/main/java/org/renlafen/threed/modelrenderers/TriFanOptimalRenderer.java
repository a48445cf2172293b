package org.renlafen.threed.modelrenderers;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.renlafen.game.engine.VideoProducer;
import org.renlafen.threed.Model;

/**
 * Draws a model's vertex arrays in one glDrawArrays call, in the producer's colour and alpha, with
 * its texture when one is set.
 */
public class TriFanOptimalRenderer
{
	Model mModel;
	int mGlMode;
	int mTexId = -1;
	boolean mUseProbability = false;
	Random mRandom = new Random();

	public TriFanOptimalRenderer(Model model, int glMode)
	{
		mModel = model;
		mGlMode = glMode;
	}

	/** When on, about one frame in ten is skipped: a flicker. */
	public void setUseProbability(boolean use)
	{
		mUseProbability = use;
	}

	/** A texture id from TextureUtils; -1 draws untextured. */
	public void setTexture(int texId)
	{
		mTexId = texId;
	}

	/** backface: draw the back faces too (no culling). */
	public void draw(GL10 gl, VideoProducer video, boolean backface)
	{
		int count = mModel.mVertexCount;
		if(count == 0 || (mUseProbability && mRandom.nextFloat() < 0.1f)) {
			return;
		}
		if(backface) {
			gl.glDisable(GL10.GL_CULL_FACE);
		} else {
			gl.glEnable(GL10.GL_CULL_FACE);
		}
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(video.mRed, video.mGreen, video.mBlue, video.mAlpha);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mModel.mVertexBuffer);
		if(mTexId >= 0) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, mTexId);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mModel.mTexBuffer);
		} else {
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		}
		gl.glDrawArrays(mGlMode, 0, count);
	}
}
