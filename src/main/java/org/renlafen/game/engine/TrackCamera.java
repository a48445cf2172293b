package org.renlafen.game.engine;

import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

/**
 * Follows the player from behind and above, looking ahead along the track.
 */
public class TrackCamera
{
	public TrackCamera(Element player)
	{
		mPlayer = player;
	}
	
	/**
	 * Multiplies the view onto the current matrix, then moves to the element's centre.
	 */
	public void setLookAt(GL10 gl, Element e)
	{
		GLU.gluLookAt( gl, mPlayer.mCenterX, mPlayer.mCenterY + 3f, mPlayer.mCenterZ - 8f,
				mPlayer.mCenterX, mPlayer.mCenterY, mPlayer.mCenterZ + 20f, 0f, 1f, 0f );
		gl.glTranslatef( e.mCenterX, e.mCenterY, e.mCenterZ );
	}
	
	Element mPlayer;
}
