package org.renlafen.threed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A rectangle centred on the origin in the z=0 plane, as a 4-vertex triangle fan (counter-clockwise
 * seen from +z). The texture repeats uRepeat by vRepeat times; v=0 is the image's top row.
 */
public class ModelRectangleZPlane extends Model
{
	public ModelRectangleZPlane(float width, float height, float uRepeat, float vRepeat)
	{
		float w = width / 2f, h = height / 2f;
		mVertexBuffer = buffer(new float[] { -w, -h, 0, w, -h, 0, w, h, 0, -w, h, 0 });
		mTexBuffer = buffer(new float[] { 0, vRepeat, uRepeat, vRepeat, uRepeat, 0, 0, 0 });
		mVertexCount = 4;
	}

	static FloatBuffer buffer(float[] values)
	{
		FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		b.put(values).position(0);
		return b;
	}
}
