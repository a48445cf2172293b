/*
 * Draws a textured gate quad that glides in z toward the current target element. setNewTarget
 * takes the gate's present z pair as the start, takes the target's z pair as the goal, and
 * restarts a timer. step then moves the front z (mTargetZ1) along a decelerating curve and the
 * rear z (mTargetZ2) along an accelerating one, and keeps mCenterZ on the front. The texture loads
 * lazily on the first draw, when a GL context exists.
 */
package org.renlafen.game.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.zalnonor.returnzero.full.R;

import javax.microedition.khronos.opengles.GL10;

import org.renlafen.threed.ModelRectangleZPlane;
import org.renlafen.threed.modelrenderers.TextureUtils;
import org.renlafen.threed.modelrenderers.TriFanOptimalRenderer;

public class TargetTunnel extends Element
{
	private static final String TAG = "TargetTunnel";

	public TargetTunnel(Context ctx, float width, float height, float depth, float x, float y, float z)
	{
		mContext = ctx;
		
		ModelRectangleZPlane model = new ModelRectangleZPlane( width*20f/15f, height*20f/2f, 1f, 1f );
		mGate = new TriFanOptimalRenderer( model, 6 );
		mGate.setUseProbability( false );
		
		mCenterX = x;
		mCenterY = y;
		mCenterZ = z;
		
		this.mShape.mWidth =  1f;
		this.mShape.mHeight = 1f;
		this.mShape.mDepth =  1f;
		
		computeBounds();
	}
	
	public void setNewTarget( Element action )
	{
		mTargetCompressionCounter = 0;
		// Duration uses the previous mTargetZ, before it is replaced: 300 time units per 200 of z
		// change, and never below 200. Example: moving from -200 to 0 gives 300, while moving from
		// -200 to -600 gives -600, so the floor of 200 applies.
		mTargetCompressionDuration = Math.max(((action.mCenterZ - mTargetZ)/200f) * 300f, 200f);
		
		mTargetZ = action.mCenterZ;
		
		mTTargetZ1 = mTargetZ;
		mTTargetZ2 = mTargetZ - NORMAL_TARGET_AREA_DEPTH;
		
		// Starts from the current animated positions, so a new target set mid-animation continues
		// from wherever the gate is.
		mITargetZ1 = mTargetZ1;
		mITargetZ2 = mTargetZ2;
		
		mTargetW = action.mShape.mWidth;
		mTargetH = action.mShape.mHeight;
	}
	
	
	public float updateCurrentPosition( Element player )
	{
		mCenterZ = mTargetZ1;
		
		// Returns the signed z offset of the player from the target, after snapping mCenterZ to
		// the animated front.
		return player.mCenterZ - mTargetZ;
	}
	
	@Override
	void applySpeedMultiplier(SpeedMultiplier aSpeedMultiplier) {}
	
	public void step( double timeStep ) 
	{
		if( mTargetCompressionCounter < mTargetCompressionDuration )
		{
			mTargetCompressionCounter += timeStep;
			mTargetCompressionCounter = Math.min( mTargetCompressionCounter, mTargetCompressionDuration );
			
			// Example: a duration of 300 and a counter of 150 give 0.5. The decelerate curve
			// (factor 1) yields 1-(1-0.5)^2 = 0.75, and the accelerate curve (factor 0.5) yields
			// 0.5. So the front covers three quarters of its way while the rear covers half.
			oFraction = (float)(mTargetCompressionCounter/mTargetCompressionDuration);
			
			mTargetZ1 = mITargetZ1 + (mTTargetZ1 - mITargetZ1)*mZ1Interpolator.getInterpolation( oFraction );
			mTargetZ2 = mITargetZ2 + (mTTargetZ2 - mITargetZ2)*mZ2Interpolator.getInterpolation( oFraction );
			
			mCenterZ = mTargetZ1;
		}
	}

	@Override
	public void draw(GL10 gl, TrackCamera c, VideoProducer aVideoProducer, boolean backface ) 
	{
		if( !mInit )
		{
			init(gl);
		}
		
		
		gl.glLoadIdentity();
		
		c.setLookAt( gl, this );
		
		mGate.setTexture( mTexId );
		mGate.draw( gl, aVideoProducer, backface );
	}
	
	@Override
	void applyForce(Force aForce) {}

	@Override
	void applyGelloEffect(GelloEffect mGelloEffect) {}
	
	public void init(GL10 gl)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	    
	    Bitmap bitmap = BitmapFactory.decodeResource( mContext.getResources(), R.drawable.target_gate_square, options );
	    boolean bindMipmaps = true;
	    mTexId = TextureUtils.bindTexture(gl, bitmap, bindMipmaps );
	    
	    mInit = true;
	}
	
	
	Context mContext;
	
	TriFanOptimalRenderer mRenderer;
	TriFanOptimalRenderer mGate;
	TriFanOptimalRenderer mDebug;
	TriFanOptimalRenderer mDebug2;
	
	int					mTexId = -1;
	
	boolean 		mInit = false;
	
	float mTargetX = 7.5f;
	float mTargetY = 1.0f;
	float mTargetZ = -200f;
	
	float mTargetW = 7.5f;
	float mTargetH = 1.0f;
	float mTargetD = 0.0f;
	
	private static float NORMAL_TARGET_AREA_DEPTH = 100;
	
	float mTTargetZ1 = -200f;
	float mTTargetZ2 = -200f - NORMAL_TARGET_AREA_DEPTH;
	
	/**
	 * Before any setNewTarget call, the gate starts at -1000 and step moves it to the -200 goal
	 * over the default 300.
	 */
	float mITargetZ1 = -1000f;
	float mITargetZ2 = mITargetZ1 - NORMAL_TARGET_AREA_DEPTH;
	
	float mTargetZ1 = mITargetZ1;
	float mTargetZ2 = mITargetZ2;
	
	double mTargetCompressionDuration = 300;
	double mTargetCompressionCounter = 0;
	
	DecelerateInterpolator mZ1Interpolator = new DecelerateInterpolator(1.0f);
	AccelerateInterpolator mZ2Interpolator = new AccelerateInterpolator(0.5f);
	
	
	float oFraction = 0;
	
	float mAngleZ = 0;
}
