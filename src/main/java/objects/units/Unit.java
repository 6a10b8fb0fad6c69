package objects.units;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Array;

import loaders.AnimationLoader;

import objects.base.CircleObject;
import objects.items.Item;

import utils.FilmStrip;

import view.GameCanvas;

/**
 * A moving character: the player, a clone or a guard.
 *
 * Each frame the controllers set the force and rotation, and takeAction
 * applies them. The unit is animated from a film strip with one row per
 * direction (down, up, left, right).
 */
public abstract class Unit extends CircleObject {
	/** The radius of every unit */
	private static final float RADIUS = 0.4f;
	/** The force of a unit moving at full speed */
	private static final float THRUST = 55.0f;
	/** Default drawing scale of the sprite relative to the unit's diameter */
	private static final float SPRITE_SCALE = 1.5f;
	/** Ticks from being caught until death */
	private static final int CAUGHT_TIME = 40;
	/** The group of guards, which pass through the level */
	private static final short GUARD_GROUP = 8;
	/** The collision category of the level (walls, doors, decorations) */
	private static final short LEVEL_CATEGORY = 0x0001;
	/** The pickup animation */
	private static final String PICKUP = AnimationLoader.PICKUP;
	/** Ticks each frame of the pickup animation lasts */
	private static final int PICKUP_SPEED = 4;
	/** Size of held items and the pickup animation in world units */
	private static final float ITEM_SIZE = 0.3f;
	private static final float PICKUP_SIZE = 1.0f;
	/** The id for the next unit */
	private static int nextId = 0;

	/** Unique id of this unit; later units have higher ids */
	protected int id;
	/** The force applied by takeAction */
	protected Vector2 force;
	/** Change of heading applied by takeAction, in degrees */
	private float rotation;
	/** Facing direction in degrees, 0 is +x */
	protected float heading;
	private float initialHeading;
	private boolean initialAlive;
	private boolean initialActive;
	/** Collision category and the categories this unit touches */
	protected int myGroup;
	protected int otherGroups;
	/** Film strip path, its rows and columns, and the key of this unit's copy */
	private String animPath;
	protected int[] dims;
	protected String filmKey;
	/** Animation ticks and how many ticks each frame lasts */
	protected int sprCounter;
	protected int sprDuration;
	private float spriteScale;
	/** Whether the unit was caught, and the ticks until it dies */
	private boolean caught;
	private int caughtCountdown;
	/** The number of items held, and the items themselves */
	protected int numItems;
	private Array<Item> heldItems;
	/** The pickup animation and the ticks it has left */
	private FilmStrip pickupAnimation;
	private int grabTicks;

	/**
	 * Creates a unit at (x,y) animated from the film strip at animPath.
	 *
	 * @param animPath Path of the film strip
	 * @param dims  Rows and columns of the film strip
	 * @param x  The initial x-coordinate
	 * @param y  The initial y-coordinate
	 */
	public Unit(String animPath, int[] dims, float x, float y) {
		super(AnimationLoader.getFilmStrip(animPath + nextId, animPath, dims), x, y, RADIUS);
		id = nextId++;
		this.animPath = animPath;
		this.dims = dims;
		filmKey = animPath + id;
		setBodyType(BodyDef.BodyType.DynamicBody);
		bodyinfo.fixedRotation = true;
		bodyinfo.allowSleep = false;
		transparent = true;
		force = new Vector2();
		sprDuration = 1;
		spriteScale = SPRITE_SCALE;
		initialAlive = true;
		initialActive = true;
		heldItems = new Array<Item>();
		pickupAnimation = AnimationLoader.getFilmStrip(PICKUP + id, PICKUP, AnimationLoader.PICKUP_DIMS);
	}

	/**
	 * The fixture is in category myGroup and touches otherGroups; units of
	 * one group never touch each other, and all but guards touch the level.
	 */
	@Override
	protected void createFixtures() {
		fixture.filter.categoryBits = (short) myGroup;
		fixture.filter.maskBits = (short) (myGroup == GUARD_GROUP ? otherGroups : otherGroups | LEVEL_CATEGORY);
		fixture.filter.groupIndex = (short) -myGroup;
		super.createFixtures();
	}

	public int getId() {
		return id;
	}

	/**
	 * @return the color the unit is tinted with
	 */
	protected Color getColor() {
		return Color.WHITE;
	}

	public float getThrust() {
		return THRUST;
	}

	public void setForce(Vector2 value) {
		force.set(value);
	}

	public void setRotation(float value) {
		rotation = value;
	}

	public float getHeading() {
		return heading;
	}

	public void setHeading(float value) {
		heading = value % 360;
		if (heading < 0) {
			heading += 360;
		}
	}

	/** Sets the starting heading, and the heading now */
	public void setInitialHeading(float value) {
		initialHeading = value;
		setHeading(value);
	}

	/** Sets whether the unit starts alive, and whether it is alive now */
	public void setInitialAlive(boolean value) {
		initialAlive = value;
		alive = value;
	}

	/** Sets whether the unit starts in the simulation, and whether it is in it now */
	public void setInitialActive(boolean value) {
		initialActive = value;
		setActive(value);
	}

	/**
	 * Applies this frame's rotation and force. Without rotation a moving
	 * unit faces where it moves. A caught unit stands still.
	 */
	public void takeAction() {
		if (body == null) {
			return;
		}
		if (caught) {
			body.setLinearVelocity(0, 0);
			return;
		}
		if (rotation != 0) {
			setHeading(heading + rotation);
		} else if (!force.isZero()) {
			setHeading(force.angleDeg());
		}
		body.applyForceToCenter(force, true);
	}

	/**
	 * @return whether the point lies inside the unit
	 */
	public boolean testPoint(Vector2 point) {
		return geometry != null && geometry.testPoint(point);
	}

	public boolean isCaught() {
		return caught;
	}

	/** Stops the unit; it dies shortly after */
	public void setCaught() {
		caught = true;
		caughtCountdown = CAUGHT_TIME;
		force.setZero();
		if (body != null) {
			body.setLinearVelocity(0, 0);
		}
	}

	public int getNumItems() {
		return numItems;
	}

	/**
	 * Gives the unit a collected item.
	 *
	 * @param value The number of items it counts for
	 * @param item The item, to be dropped later
	 */
	public void giveNumItems(int value, Item item) {
		numItems += value;
		heldItems.add(item);
	}

	/**
	 * Empties the unit's hands.
	 *
	 * @return one of the held items, to be dropped with the whole count
	 */
	public Item dropItems() {
		Item item = heldItems.size > 0 ? heldItems.peek() : null;
		heldItems.clear();
		numItems = 0;
		return item;
	}

	/** Starts the pickup animation */
	public void setGrab() {
		grabTicks = PICKUP_SPEED * AnimationLoader.PICKUP_DIMS[1];
	}

	public String getAnimPath() {
		return animPath;
	}

	public int[] getAnimDims() {
		return dims;
	}

	/**
	 * Animates the unit from a custom film strip of four rows.
	 *
	 * @param name Name of the custom animation
	 * @param cols Number of frames per row
	 */
	public void setAnimation(String name, int cols) {
		String path = AnimationLoader.nameToPath(name);
		int[] newDims = {4, cols};
		FilmStrip strip = AnimationLoader.getFilmStrip(path + id, path, newDims);
		if (strip == null) {
			return;
		}
		animPath = path;
		dims = newDims;
		filmKey = path + id;
		setTexture(strip);
		drawScale.set(2 * getRadius() / strip.getRegionWidth(), 2 * getRadius() / strip.getRegionHeight());
	}

	public int getSpriteDuration() {
		return sprDuration;
	}

	public void setSpriteDuration(int value) {
		sprDuration = value;
	}

	public void setSpriteScale(float value) {
		spriteScale = value;
	}

	/**
	 * Counts down to the death of a caught unit, which then leaves the simulation.
	 */
	@Override
	public void update(float dt) {
		super.update(dt);
		if (caught && alive && --caughtCountdown <= 0) {
			alive = false;
			setActive(false);
		}
	}

	@Override
	public void reset() {
		super.reset();
		setHeading(initialHeading);
		force.setZero();
		rotation = 0;
		caught = false;
		numItems = 0;
		heldItems.clear();
		grabTicks = 0;
		sprCounter = 0;
		alive = initialAlive;
		setActive(initialActive);
	}

	/**
	 * Draws the living unit facing its heading, walking while it moves.
	 */
	@Override
	public void draw(GameCanvas canvas) {
		if (!alive) {
			return;
		}
		int base = dims[1] * directionRow();
		int frame = AnimationLoader.getFrame(filmKey);
		if (force.isZero()) {
			frame = base;
		} else if (frame < base || frame >= base + dims[1]) {
			frame = base;
			sprCounter = 0;
		} else if (++sprCounter > sprDuration) {
			sprCounter = 0;
			frame = base + (frame - base + 1) % dims[1];
		}
		AnimationLoader.setFrame(filmKey, frame);
		canvas.draw(texture, getColor(), origin.x, origin.y, getX(), getY(), getAngle(),
				drawScale.x * spriteScale, drawScale.y * spriteScale);
	}

	/**
	 * @return the film strip row of the heading: 0 down, 1 up, 2 left, 3 right
	 */
	private int directionRow() {
		if (heading > 225 && heading <= 315) {
			return 0;
		} else if (heading > 45 && heading <= 135) {
			return 1;
		} else if (heading > 135 && heading <= 225) {
			return 2;
		}
		return 3;
	}

	/**
	 * Draws the held items above the living unit, and the pickup animation.
	 *
	 * @param canvas Drawing context in world coordinates
	 */
	public void drawHeldItems(GameCanvas canvas) {
		if (!alive) {
			return;
		}
		if (heldItems.size > 0) {
			TextureRegion icon = heldItems.peek().getTexture();
			float left = getX() - (numItems - 1) * ITEM_SIZE / 2;
			for (int i = 0; i < numItems; i++) {
				canvas.draw(icon, Color.WHITE, icon.getRegionWidth() / 2.0f, icon.getRegionHeight() / 2.0f,
						left + i * ITEM_SIZE, getY() + getRadius() + ITEM_SIZE, 0,
						ITEM_SIZE / icon.getRegionWidth(), ITEM_SIZE / icon.getRegionHeight());
			}
		}
		if (grabTicks > 0) {
			grabTicks--;
			int frames = AnimationLoader.PICKUP_DIMS[1];
			pickupAnimation.setFrame(frames - 1 - grabTicks / PICKUP_SPEED);
			canvas.draw(pickupAnimation, Color.WHITE, pickupAnimation.getRegionWidth() / 2.0f,
					pickupAnimation.getRegionHeight() / 2.0f, getX(), getY(), 0,
					PICKUP_SIZE / pickupAnimation.getRegionWidth(), PICKUP_SIZE / pickupAnimation.getRegionHeight());
		}
	}
}
