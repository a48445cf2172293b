/*
 * Checks two engine rules on a lone pad at z 100: the force and speed-multiplier generators give a
 * result only for a speeder inside the pad's window, and only the first time, and the target
 * tunnel reaches each new target in a set time.
 */
package org.renlafen.game.engine;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renlafen.threed.Model;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest
{
	// z1 95, x in (-7.5, 7.5), hits while |dy| < 0.5
	TrackElement mPad = pad(100);

	static TrackElement pad(float z) { return new TrackElement(new Model(), 0, 0, z, 15, 1, 10); }

	// front face at z2, moved 1.6 in its last step
	static Speeder s(float x, float y, float z2)
	{
		// The center is set by hand and the bounds recomputed, so the generators see the front
		// face at z2 with a 1.6 step behind it.
		Speeder s = new Speeder(new Model());
		s.mCenterX = x; s.mCenterY = y; s.mCenterZ = z2 - 1; s.mLastDistanceZCovered = 1.6f;
		s.computeBounds();
		return s;
	}

	@Test
	public void generatorsHitInTheirWindowOnce()
	{
		var f = new SpeederForceGenerator();
		f.setForceProperties(0, 15, 0, 0, 0, 0);
		assertNull(f.calculateForce(mPad, s(0, 0, 95)));
		assertNull(f.calculateForce(mPad, s(8, 0, 100)));
		assertNull(f.calculateForce(mPad, s(0, 0.6f, 100)));
		assertEquals(15, f.calculateForce(mPad, s(7.4f, 0, 100)).mStrengthY, 0);
		// The same hit that succeeded above now gives null, because this generator has already
		// fired.
		assertNull(f.calculateForce(mPad, s(0, 0, 100)));

		var m = new SpeederSpeedMultiplierGenerator();
		m.setSpeedMultiplierProperties(1, 1, 2);
		assertNull(m.calculateSpeedMultiplication(mPad, s(0, 0, 97)));
		// At x 7.5 the speeder sits on the edge and misses, so the x range is open at both ends.
		assertNull(m.calculateSpeedMultiplication(mPad, s(7.5f, 0, 96)));
		assertNull(m.calculateSpeedMultiplication(mPad, s(0, 0.6f, 96)));
		assertEquals(2, m.calculateSpeedMultiplication(mPad, s(0, 0, 96)).mMultiplierZ, 0);
		assertNull(m.calculateSpeedMultiplication(mPad, s(0, 0, 96)));
	}

	@Test
	public void tunnelReachesEachTargetInItsTime()
	{
		var t = new TargetTunnel(RuntimeEnvironment.getApplication(), 15, 2, 1, 0, 0, 0);
		t.setNewTarget(pad(200)); // 400 on from -200: 600 ms
		t.step(590);
		assertTrue(t.mTargetZ1 < 200);
		t.step(10);
		assertEquals(200, t.mTargetZ1, 0);
		t.setNewTarget(pad(250)); // the 200 ms floor
		t.step(200);
		assertEquals(250, t.mTargetZ1, 0);
	}
}
