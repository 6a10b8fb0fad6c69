package objects.base;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

import view.GameCanvas;

/**
 * Base class of every object in the physics world.
 *
 * The body is described by bodyinfo and its fixtures by fixture until
 * activatePhysics creates them in a world; after that the getters and
 * setters work on the body itself. Subclasses create the fixtures and set
 * each fixture's user data to the object.
 */
public abstract class PhysicsObject {
	/** Description of the body, used while it is not in a world */
	protected BodyDef bodyinfo;
	/** Description of the fixtures */
	protected FixtureDef fixture;
	/** The body, or null while not in a world */
	protected Body body;
	/** Whether sight and light pass through this object */
	protected boolean transparent;
	/** Whether this object is alive */
	protected boolean alive;
	/** Whether this object is to be taken out of the world */
	private boolean removed;
	/** Whether the fixtures must be created again */
	private boolean dirty;
	/** The starting position, restored by reset */
	private Vector2 initialPosition;

	/**
	 * Creates a dynamic object at (x,y), not yet in a world.
	 *
	 * @param x  The initial x-coordinate
	 * @param y  The initial y-coordinate
	 */
	protected PhysicsObject(float x, float y) {
		bodyinfo = new BodyDef();
		bodyinfo.type = BodyDef.BodyType.DynamicBody;
		bodyinfo.position.set(x, y);
		bodyinfo.active = true;
		bodyinfo.awake = true;
		fixture = new FixtureDef();
		initialPosition = new Vector2(x, y);
		alive = true;
	}

	/**
	 * Creates the body and its fixtures in the given world.
	 *
	 * @param world The world to add this object to
	 */
	public void activatePhysics(World world) {
		body = world.createBody(bodyinfo);
		body.setUserData(this);
		createFixtures();
	}

	/**
	 * Takes the body out of the given world, keeping its state in bodyinfo.
	 *
	 * @param world The world holding this object
	 */
	public void deactivatePhysics(World world) {
		if (body == null) {
			return;
		}
		bodyinfo.position.set(body.getPosition());
		bodyinfo.angle = body.getAngle();
		bodyinfo.linearVelocity.set(body.getLinearVelocity());
		bodyinfo.awake = body.isAwake();
		bodyinfo.active = body.isActive();
		world.destroyBody(body);
		body = null;
	}

	/**
	 * Creates the fixtures of the body; each fixture's user data is this object.
	 */
	protected abstract void createFixtures();

	/**
	 * Marks whether the fixtures must be created again on the next update.
	 *
	 * @param value Whether the fixtures are out of date
	 */
	protected void markDirty(boolean value) {
		dirty = value;
	}

	/**
	 * Updates the object after a physics step, creating its fixtures again if needed.
	 *
	 * @param dt Seconds since the last step
	 */
	public void update(float dt) {
		if (dirty && body != null) {
			createFixtures();
		}
	}

	/**
	 * Puts the object back at its starting position and state.
	 */
	public void reset() {
		setPosition(initialPosition);
		if (body != null) {
			body.setLinearVelocity(0, 0);
			body.setAngularVelocity(0);
		}
		alive = true;
		removed = false;
		setActive(true);
	}

	public void setBodyType(BodyDef.BodyType type) {
		if (body != null) {
			body.setType(type);
		} else {
			bodyinfo.type = type;
		}
	}

	public Vector2 getPosition() {
		return body != null ? body.getPosition() : bodyinfo.position;
	}

	public float getX() {
		return getPosition().x;
	}

	public float getY() {
		return getPosition().y;
	}

	public void setPosition(Vector2 pos) {
		setPosition(pos.x, pos.y);
	}

	public void setPosition(float x, float y) {
		if (body != null) {
			body.setTransform(x, y, body.getAngle());
		} else {
			bodyinfo.position.set(x, y);
		}
	}

	/**
	 * @return the angle of the body in radians
	 */
	public float getAngle() {
		return body != null ? body.getAngle() : bodyinfo.angle;
	}

	public void setLinearDamping(float value) {
		if (body != null) {
			body.setLinearDamping(value);
		} else {
			bodyinfo.linearDamping = value;
		}
	}

	public void setDensity(float value) {
		fixture.density = value;
		markDirty(true);
	}

	public void setFriction(float value) {
		fixture.friction = value;
		markDirty(true);
	}

	public void setRestitution(float value) {
		fixture.restitution = value;
		markDirty(true);
	}

	public boolean isAlive() {
		return alive;
	}

	public void setAlive(boolean value) {
		alive = value;
	}

	/**
	 * @return whether the body takes part in the simulation
	 */
	public boolean isActive() {
		return body != null ? body.isActive() : bodyinfo.active;
	}

	public void setActive(boolean value) {
		if (body != null) {
			body.setActive(value);
		} else {
			bodyinfo.active = value;
		}
	}

	public boolean isAwake() {
		return body != null ? body.isAwake() : bodyinfo.awake;
	}

	public void setAwake(boolean value) {
		if (body != null) {
			body.setAwake(value);
		} else {
			bodyinfo.awake = value;
		}
	}

	public boolean isRemoved() {
		return removed;
	}

	public boolean isTransparent() {
		return transparent;
	}

	public void setTransparent(boolean value) {
		transparent = value;
	}

	/**
	 * Draws the object in world coordinates.
	 *
	 * @param canvas Drawing context
	 */
	public abstract void draw(GameCanvas canvas);

	/**
	 * Draws the outline of the physics shapes.
	 *
	 * @param canvas Drawing context
	 */
	public abstract void drawDebug(GameCanvas canvas);
}
