/*
 * run loads the entries in order on this thread and reports after each one. load expands every
 * face into one position and one texture coordinate per corner, copies them into direct float
 * buffers, decodes the bitmap, and writes mVertexCount last.
 */
package com.zalnonor.returnzero;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import org.renlafen.threed.Model;

/**
 * Fills the given models from their Wavefront OBJ resources (v, vt and triangle f lines) and
 * their texture bitmaps. After each model it sends the number still to load, 0 at the end.
 */
public class ModelLoaderThread extends Thread
{
	/**
	 * The three int arrays are parallel; entry i fills models[modelArray[i]], so models must cover
	 * every value in modelArray.
	 */
	public ModelLoaderThread(Context ctx, int[] modelArray, int[] objArray, int[] texArray, Model[] models, Handler handler)
	{
		mContext = ctx;
		mModelArray = modelArray;
		mObjArray = objArray;
		mTexArray = texArray;
		mModels = models;
		mHandler = handler;
	}
	
	@Override
	public void run()
	{
		for( int i = 0; i < mModelArray.length; i++ )
		{
			load( mModels[mModelArray[i]], mObjArray[i], mTexArray[i] );
			// E.g. four entries send 3, 2, 1, then 0.
			mHandler.sendEmptyMessage( mModelArray.length - 1 - i );
		}
	}
	
	private void load(Model model, int objId, int texId)
	{
		ArrayList<float[]> v = new ArrayList<float[]>();
		ArrayList<float[]> vt = new ArrayList<float[]>();
		ArrayList<float[]> faceV = new ArrayList<float[]>();
		ArrayList<float[]> faceVt = new ArrayList<float[]>();
		
		try( BufferedReader reader = new BufferedReader( new InputStreamReader( mContext.getResources().openRawResource( objId ) ) ) )
		{
			String line;
			while( (line = reader.readLine()) != null )
			{
				// Blank lines give a single empty token, and other keywords (vn, #, o) match
				// nothing, so such lines are skipped.
				String[] p = line.trim().split( "\\s+" );
				if( p[0].equals( "v" ) ) {
					v.add( new float[] { Float.parseFloat( p[1] ), Float.parseFloat( p[2] ), Float.parseFloat( p[3] ) } );
				} else if( p[0].equals( "vt" ) ) {
					// OBJ counts v from the bottom, textures from the top.
					vt.add( new float[] { Float.parseFloat( p[1] ), 1f - Float.parseFloat( p[2] ) } );
				} else if( p[0].equals( "f" ) ) {
					// Only the first three corners are read, each as 1-based v/vt indices to
					// earlier lines; a corner without a vt index throws.
					for( int k = 1; k <= 3; k++ ) {
						String[] idx = p[k].split( "/" );
						faceV.add( v.get( Integer.parseInt( idx[0] ) - 1 ) );
						faceVt.add( vt.get( Integer.parseInt( idx[1] ) - 1 ) );
					}
				}
			}
		}
		catch( IOException e )
		{
			// An unreadable resource ends the thread uncaught, so no further count is sent.
			throw new RuntimeException( e );
		}
		
		model.mVertexBuffer = toBuffer( faceV );
		model.mTexBuffer = toBuffer( faceVt );
		model.mBitmap = BitmapFactory.decodeResource( mContext.getResources(), texId );
		// Set last: a count above 0 tells users the model is ready.
		model.mVertexCount = faceV.size();
	}
	
	private static FloatBuffer toBuffer(ArrayList<float[]> list)
	{
		// At 4 bytes per float, 12 corners of 3 floats take 144 bytes; a model with no faces makes
		// get(0) throw.
		FloatBuffer buffer = ByteBuffer.allocateDirect( list.size() * list.get(0).length * 4 ).order( ByteOrder.nativeOrder() ).asFloatBuffer();
		for( float[] f : list ) {
			buffer.put( f );
		}
		buffer.position( 0 );
		return buffer;
	}
	
	Context mContext;
	int[] mModelArray;
	int[] mObjArray;
	int[] mTexArray;
	Model[] mModels;
	Handler mHandler;
}
