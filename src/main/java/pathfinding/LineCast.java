package pathfinding;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

import objects.base.PhysicsObject;
import objects.environments.Door;
import objects.units.Unit;

/**
 * Ray cast from a guard to the point it heads for.
 * 
 * The line is blocked when a non-transparent object or a door lies on it:
 * guards see through doors, but must go around them. Units and sensors are
 * ignored, as they do not stand in the way for good.
 */
public class LineCast implements RayCastCallback {
	/** Whether the last cast met an obstacle */
	private boolean blocked;

	@Override
	public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
		PhysicsObject hitObject = (PhysicsObject) fixture.getUserData();
		if (fixture.isSensor() || hitObject instanceof Unit || hitObject.isTransparent() && !(hitObject instanceof Door)) {
			return -1;
		}
		blocked = true;
		return 0;
	}

	/** Returns whether a cast met an obstacle since the last reset */
	public boolean getBlocked() {
		return blocked;
	}

	/** Sets whether the line is blocked; false resets it before the next cast */
	public void setBlocked(boolean value) {
		blocked = value;
	}
}
