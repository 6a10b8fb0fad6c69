/*
 * Checks that LightingHandler leaves out a light cast marked inactive when it renders, by
 * recording the triangle corners it passes to a light mesh.
 */
package vision;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.lang.reflect.Field;

import org.junit.Test;

import sun.misc.Unsafe;
import testsupport.Headless;
import view.LightMesh;

public class LightingHandlerTest {
	/** A light mesh that only keeps the corners of the triangles it is given */
	static class Corners extends LightMesh {
		Array<Vector2> points;

		Corners() { super(null, null, null, 0, 0); }

		@Override
		public void beginSingleMesh(Vector2 center, float innerRadius, float outerRadius, float alpha, float yOffset) { }

		@Override
		public void addTriangleToMesh(Vector2 left, Vector2 right) { points.add(left, right); }

		@Override
		public void endSingleMesh() { }
	}

	@Test
	public void anInactiveCastIsNotDrawn() throws ReflectiveOperationException {
		Headless.boot();
		World world = new World(new Vector2(), false);
		Array<LightCast> casts = new Array<LightCast>();
		// Four casts at distance 2 to the right of, above, left of and below the origin; the one
		// below is made stale.
		for (float[] p : new float[][] {{2, 0}, {0, 2}, {-2, 0}, {0, -2}}) casts.add(new LightCast(p[0], p[1], 1, 0, 0));
		LightCast stale = casts.get(3);
		LightingHandler.checkLights(world, new Vector2(0, 0), 10, casts);
		stale.setActive(false);
		LightingHandler.checkLights(world, new Vector2(-1, 0), 10, casts); // the stale cast now sorts last
		Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		// Made without calling any constructor, so points has to be set by hand on the next line.
		Corners mesh = (Corners) ((Unsafe) unsafe.get(null)).allocateInstance(Corners.class); // no GL context here
		mesh.points = new Array<Vector2>();
		LightingHandler.renderLights(new Vector2(-1, 0), 10, casts, mesh, 1, 0);
		// Each triangle adds two corners, so six means three triangles. contains with true
		// compares by identity, so the stale cast's own vectors are what is checked.
		assertEquals(6, mesh.points.size);
		assertFalse(mesh.points.contains(stale.getMinPoint(), true) || mesh.points.contains(stale.getTargetPos(), true));
		world.dispose();
	}
}
