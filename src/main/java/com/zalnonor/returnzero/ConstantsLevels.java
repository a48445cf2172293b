package com.zalnonor.returnzero;

/**
 * The levels, LEVELS[world][level]: rows of a target or a pad, targets in racing order, the last
 * one the finish. Rows: {TARGET, z}; {PAD, x, z}; {FORCE, x, z, strength x, y, z, fade-in ms,
 * effect ms, fade-out ms}; {SPEED, x, z, multiplier x, y, z, fade-in ms, effect ms, fade-out ms}.
 * The pad types are also the indices of their models in ConstantsModels.
 */
public class ConstantsLevels
{
	public static final int TARGET = 0;
	public static final int PAD = ConstantsModels.PAD;
	public static final int FORCE = ConstantsModels.PAD_FORCE;
	public static final int SPEED = ConstantsModels.PAD_SPEED;
	
	public static final float[][][][] LEVELS = {
		{
			{
				{ PAD, 0, 20 }, { FORCE, 0, 50, 0, 15, 0, 100, 100, 100 }, { SPEED, 0, 150, 1, 1, 2, 100, 500, 300 },
				{ TARGET, 100 }, { TARGET, 200 }, { TARGET, 300 }
			},
			{
				{ PAD, 0, 30 }, { SPEED, 0, 80, 1, 1, 2, 100, 300, 200 }, { FORCE, 0, 200, 0, 20, 0, 100, 100, 100 },
				{ TARGET, 120 }, { TARGET, 250 }, { TARGET, 350 }
			}
		},
		{
			{
				{ FORCE, 0, 40, 0, 10, 20, 100, 200, 100 }, { SPEED, 0, 120, 1, 1, 3, 100, 300, 300 },
				{ TARGET, 150 }, { TARGET, 300 }
			},
			{
				{ SPEED, 0, 30, 1, 1, 2, 100, 200, 200 }, { FORCE, -5, 100, 0, 20, 0, 100, 200, 100 }, { PAD, 0, 200 },
				{ TARGET, 100 }, { TARGET, 200 }, { TARGET, 400 }
			}
		}
	};
}
