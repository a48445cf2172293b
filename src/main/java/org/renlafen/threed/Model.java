package org.renlafen.threed;

import android.graphics.Bitmap;

import java.nio.FloatBuffer;

/**
 * A mesh: vertex and texture-coordinate buffers and its texture bitmap. An empty Model (vertex
 * count 0) draws nothing; the count is set last, once the buffers are filled.
 */
public class Model
{
	public FloatBuffer mVertexBuffer;
	public FloatBuffer mTexBuffer;
	public Bitmap mBitmap;
	public volatile int mVertexCount = 0;
}
