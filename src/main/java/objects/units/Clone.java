package objects.units;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

/**
 * A translucent copy of the player.
 */
public class Clone extends Unit {
	/** The default color of this character */
	private static final Color TRANSPARENT_COLOR = new Color(1f,1f,1f,0.75f);
	/** Which clone is being drawn for this instance of the class */
	private int cloneId;

	@Override
	protected Color getColor() {
		return TRANSPARENT_COLOR;
	}
	
	public int getCloneId() {
		return cloneId;
	}
	
	/**
	 * Creates a new clone of the given player at (x,y).
	 * 
	 * @param p  The player whose animation the clone uses
	 * @param x  The initial x-coordinate of the character
	 * @param y  The initial y-coordinate of the character
	 * @param scalex  		The drawing scale at which to draw the character
	 * @param scaley  		The drawing scale at which to draw the character
	 * @param cloneId  The id of this clone
	 */
	public Clone(Player p, float x, float y, float scalex, float scaley, int cloneId) {
		super(p.getAnimPath(), p.getAnimDims(), x, y);
		force = new Vector2();
		setLinearDamping(15.0f);
		setDensity(1.0f);
		setFriction(0.1f);
		setRestitution(0f);		
		sprCounter = 0;
		myGroup = 4;
		otherGroups = 30;
		sprDuration = p.getSpriteDuration();
		this.cloneId = cloneId;
	}
}
