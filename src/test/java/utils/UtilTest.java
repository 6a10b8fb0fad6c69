/*
 * Checks the angle helpers in Util with wrapped, negative and over-360 degree inputs.
 */
package utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class UtilTest {
	@Test
	public void angleDiffIsTheSignedShortestTurn() {
		assertEquals(20f, Util.angleDiff(350, 10), 1e-4f);
		assertEquals(-20f, Util.angleDiff(10, 350), 1e-4f);
		// -270 is 90 and 720 is 0, so the shortest turn is -90. At exactly 180 either sign is
		// allowed.
		assertEquals(-90f, Util.angleDiff(-270, 720), 1e-4f);
		assertEquals(180f, Math.abs(Util.angleDiff(90, 270)), 1e-4f);
		assertEquals(180f, Math.abs(Util.angleDiff(270, 90)), 1e-4f);
		float heading = 90.00001f;
		assertEquals("a guard turning by it reaches its facing", 90f, heading + Util.angleDiff(heading, 90), 0f);
	}

	@Test
	public void betweenAnglesTakesTheArcModulo360() {
		assertTrue(Util.betweenAngles(45, 0, 90));
		assertFalse(Util.betweenAngles(100, 0, 90));
		assertTrue(Util.betweenAngles(5, 350, 10));
		// -35..55 is the arc 325..55 across 0, which holds 355. Likewise -350 is 10, which lies
		// inside 305..395.
		assertTrue(Util.betweenAngles(355, -35, 55));
		assertFalse(Util.betweenAngles(180, 350, 10));
		assertTrue(Util.betweenAngles(-350, 305, 395));
		assertFalse(Util.betweenAngles(200, 305, 395));
		assertTrue(Util.betweenAngles(123, 0, 360));
	}
}
