package org.renlafen.threed.modelrenderers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Uploads bitmaps as GL textures; call on the GL thread.
 */
public class TextureUtils
{
	/** Returns the new texture's id. Mipmaps are generated where the GL supports it (GL11). */
	public static int bindTexture(GL10 gl, Bitmap bitmap, boolean mipmaps)
	{
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
		mipmaps = mipmaps && gl instanceof GL11;
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, mipmaps ? GL10.GL_LINEAR_MIPMAP_NEAREST : GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		if(mipmaps) {
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, GL10.GL_TRUE);
		}
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		return ids[0];
	}

	/** A 256x64 texture with the text drawn white on transparent. */
	public static int bindTextTexture(GL10 gl, String text)
	{
		Bitmap bitmap = Bitmap.createBitmap(256, 64, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xffffffff);
		paint.setTextSize(40);
		paint.setTextAlign(Paint.Align.CENTER);
		new Canvas(bitmap).drawText(text, 128, 46, paint);
		int id = bindTexture(gl, bitmap, false);
		bitmap.recycle();
		return id;
	}
}
