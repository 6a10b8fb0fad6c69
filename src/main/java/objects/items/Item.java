package objects.items;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import loaders.AnimationLoader;
import loaders.TextureLoader;

import objects.base.CircleObject;

/**
 * A small collectible item.
 *
 * An item can be grabbed, after which it disappears, and can be dropped
 * again at a given position with a given value.
 */
public class Item extends CircleObject {
	
	/** Whether this item is waiting to be moved to the cached position */
	private boolean resetting;
	
	/** The cached position, because it doesn't make sense to make it public */
	private Vector2 posCache;
	
	/** Whether this item was just dropped */
	private boolean dropped;
	
	/** Whether this item is still touching a sensor */
	private boolean stillColliding;
	
	/** The amount to increase the character's item count by if collected */
	private int value;
	
	/** How many ticks till this item disappears */
	private int grabbedCountdown;
	
	/** The sensor fixture that detects pickups */
	private Fixture sensorFixture;
	
	/**
	 * Two fixtures share one circle: a sensor for pickups and a solid fixture.
	 */
	@Override
	protected void createFixtures() {
		if (body == null) {
			return;
		}
		// Fixtures from an earlier call are removed so they are not stacked on rebuild.
		if (body.getFixtureList().contains(geometry, true)) {
			body.destroyFixture(geometry);
		}
		if (body.getFixtureList().contains(sensorFixture, true)) {
			body.destroyFixture(sensorFixture);
		}
		
		FixtureDef sensor = new FixtureDef();
		sensor.shape = shape;
		// 22 is binary 10110, so the sensor is in categories 2, 4 and 16. Mask 4 means it only
		// reports fixtures whose category includes 4.
		sensor.filter.categoryBits = 22;
		sensor.filter.maskBits = 4;
		sensor.isSensor = true;
		
		sensorFixture = body.createFixture(sensor);
		sensorFixture.setUserData(this);

		fixture.shape=shape;
		// The solid fixture only collides with category 1.
		fixture.filter.categoryBits = 2;
		fixture.filter.maskBits = 1;
		geometry = body.createFixture(fixture);
	    geometry.setUserData(this);
		markDirty(false);
	}
	
	/**
	 * Clear data entirely
	 */
	@Override
	public void reset() {
		super.reset();
		// The value always returns to 1, not to the amount given at construction.
		value = 1;
		posCache.set(getPosition());
		dropped = false;
		resetting = false;
		stillColliding = false;
		grabbedCountdown = 0;
	}
	
	/**
	 * Bring a collected item back with the given value at (x,y)
	 */
	public void reset(int value, float x, float y) {
		// Ignored while the item is alive. The move waits for update through resetting, and
		// stillColliding starts true so the first update does not clear dropped.
		if (!alive) {
			this.value = value;
			alive = true;
			resetting = true;
			posCache.set(x,y);
			dropped = true;
			stillColliding = true;
		}
	}

	public int getValue() {
		return value;
	}

	public void setGrabbed() {
		// The item stays grabbed for 10 updates, then update marks it dead.
		grabbedCountdown = 10;
	}
	
	public boolean isGrabbed() {
		if (grabbedCountdown > 0)
			return true;
		return false;
	}
	
	public void setTexture(String src) {
		TextureRegion t = new TextureRegion(TextureLoader.getTexture(TextureLoader.nameToPath(src)));
		// A region w pixels wide gets a drawScale of 1/w, so 64 pixels gives 1/64.
		this.drawScale.set(1/(float)t.getRegionWidth(), 1/(float)t.getRegionHeight());
		setTexture(t);
	}
	
	/**
	 * Create new item object
	 */
	public Item() {
		this(0,0,1);
	}
	
	/**
	 * Create new item object
	 */
	public Item(float x, float y, int amt) {
		this(x,y,1,1,amt);
	}
	
	/**
	 * Create new item object
	 */
	public Item(float x, float y, float scalex, float scaley, int amt) {
		// The scale arguments are not used here. Width 1 gives a radius of 0.5.
		this(AnimationLoader.getFilmStrip("images/models/item.png"),x,y,1,1);
		value = amt;
	}
	
	/**
	 * Creates a new item at (x,y) with the given texture.
	 * 
	 * The radius is half of the given width.
	 */
	public Item(TextureRegion texture, float x, float y, float width, float height) {
		super(texture, x, y, width / 2);
		transparent = true;
		posCache = new Vector2(x,y);
		resetting = false;
	}
	
	public boolean isDropped() { return dropped; }
	
	public void continueCollision() {
		stillColliding = true;
	}

	/**
	 * Moves a reset item into place and counts down a grabbed item
	 */
	@Override
	public void update(float dt) {
		super.update(dt);
		if (resetting) {
			resetting = false;
			this.setPosition(posCache);
			this.setActive(true);
		} else {
			if (!alive)
				this.setActive(false);
			else {
				if (isGrabbed()) {
					grabbedCountdown--;
					if (grabbedCountdown == 0)
						this.setAlive(false);
				} else {
					// dropped lasts until an update passes without continueCollision. While
					// dropped, each update clears stillColliding, so the contact must be reported
					// again every tick.
					if (!stillColliding)
						dropped = false;
					if (dropped)
						stillColliding = false;
				}
			}
		}
		
	}
}
