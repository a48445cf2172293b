/*
 * The three arrays are parallel, in the form ModelLoaderThread takes: entry i fills
 * models[MODEL_ARRAY[i]] from OBJ_ARRAY[i] and TEX_ARRAY[i]. The three pads share one mesh with
 * different textures.
 */
package com.zalnonor.returnzero;

import com.zalnonor.returnzero.full.R;

/**
 * The 3D models: index, OBJ resource and texture of each.
 */
public class ConstantsModels
{
	public static final int SPEEDER = 0;
	public static final int PAD = 1;
	public static final int PAD_FORCE = 2;
	public static final int PAD_SPEED = 3;
	
	public static final int[] MODEL_ARRAY = { SPEEDER, PAD, PAD_FORCE, PAD_SPEED };
	public static final int[] OBJ_ARRAY = { R.raw.speeder_box, R.raw.pad_slab, R.raw.pad_slab, R.raw.pad_slab };
	public static final int[] TEX_ARRAY = { R.drawable.speeder, R.drawable.pad, R.drawable.pad_force, R.drawable.pad_speed };
}
