package objects.units;

import com.badlogic.gdx.math.Vector2;

import loaders.AnimationLoader;

/**
 * The main player character.
 */
public class Player extends Unit {
	/** How many ticks each animation frame lasts */
	private static final int  SPRITE_DURATION = 8;
	/** The item count the player has to exceed */
	private int totalItems;
	
	public void setTotalItems(int value) { totalItems = value; }
	
	public boolean hasEnoughItems() {
		if (numItems > totalItems)
			return true;
		return false;
	}
	
	/**
	 * Create a new player at the origin.
	 */
	public Player() {
		this(0, 0, 1, 1);
	}
	
	public Player(float x, float y) {
		this(x, y, 1, 1);
	}
	
	/**
	 * Creates a player object at (x,y) with the specified properties
	 * 
	 * @param x  The initial x-coordinate of the player
	 * @param y  The initial y-coordinate of the player
	 * @param scaleX  The drawing scale at which to draw the player
	 * @param scaleY  The drawing scale at which to draw the player
	 */
	public Player(float x, float y, float scaleX, float scaleY) {
		super("images/models/player_full.png",AnimationLoader.PLAYER_DIMS, x,y);
		force = new Vector2();
		setLinearDamping(15.0f);
		setDensity(1.0f);
		setFriction(0.1f);
		setRestitution(0f);		
		sprCounter = 0;
		myGroup = 4;
		otherGroups = 30;
		sprDuration = SPRITE_DURATION;
	}
}
