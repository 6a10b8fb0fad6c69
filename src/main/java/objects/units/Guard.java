package objects.units;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import inputs.GuardPoint;

import java.util.LinkedList;

import loaders.AnimationLoader;

import utils.FilmStrip;

import view.GameCanvas;

/**
 * An enemy guard that patrols and catches the player.
 */
public class Guard extends Unit {

	/** The max distance that the guard can see */
	protected static final float SIGHT_RANGE = 90.0f;
	/** How many ticks each frame of the walking animation lasts */
	private static final int  GUARD_ANIMATION_SPEED_LR = 2;
	/**
	 * A frame advances once the counter exceeds the speed, so every speed+1 draws: up every 4,
	 * down every 2, left and right every 3.
	 */
	private static final int  GUARD_ANIMATION_SPEED_UP = 3;
	private static final int  GUARD_ANIMATION_SPEED_DOWN= 1;
	/**
	 * Multiplies drawScale for the walking sprite only.
	 */
	private static final float GUARD_ANIMATION_SCALE = 1.5f;
	/** How this guard will move normally */
	private LinkedList<GuardPoint> initialPatrol;
	
	/** How long a caught animation takes */
	private static final int  CATCH_ANIMATION_SPEED = 10;
	/** The size of the catch animation */
	private static final float CATCH_ANIMATION_SCALE = 2.2f;
	/** How many ticks to play catch animation */
	private int catchCountdown;
	/** Animation played when catching the player */
	private FilmStrip catchAnimation = AnimationLoader.getFilmStrip("images/models/caught.png"+this.id,"images/models/caught.png",AnimationLoader.CAUGHT_DIMS);
	
	/** How long a post alert animation takes */
	private static final int  POSTALERT_ANIMATION_SPEED = 7;
	/** The size of the post alert animation */
	private static final float POSTALERT_ANIMATION_SCALE = 1.5f;
	/** Whether to play postalert animation */
	private boolean isPostalert;
	/** Animation played in the post alert state */
	private FilmStrip postalertAnimation = AnimationLoader.getFilmStrip("images/models/postalert.png"+this.id,"images/models/postalert.png",AnimationLoader.POSTALERT_DIMS);
	
	/** How long a pre alert animation takes */
	private static final int  PREALERT_ANIMATION_SPEED = 5;
	/** The size of the pre alert animation */
	private static final float PREALERT_ANIMATION_SCALE = 1.5f;
	/** Whether to play prealert animation */
	private boolean isPrealert;
	/** Animation played in the pre alert state */
	private FilmStrip prealertAnimation = AnimationLoader.getFilmStrip("images/models/alert.png"+this.id,"images/models/alert.png",AnimationLoader.ALERT_DIMS);
	
	/**
	 * @return maximum distance that the guard can see
	 */
	public float getSightRange() {
		return SIGHT_RANGE;
	}
	
	@Override
	public void reset() {
		this.catchCountdown = 0;
		this.isPostalert = false;
		this.isPrealert = false;
		// Patrol points are reset before the base reset runs.
		for (GuardPoint gp : initialPatrol)
			gp.reset();
		super.reset();
	}
	
	/**
	 * Add a point to the end of this guard's patrol.
	 */
	public void addPatrolPoint(GuardPoint gp) {
		initialPatrol.add(gp);
	}
	
	public LinkedList<GuardPoint> getPatrol() {
		// LinkedList.clone is shallow. Callers may reorder the returned list freely, but the
		// GuardPoint objects are shared with this guard.
		LinkedList<GuardPoint> patrol = (LinkedList<GuardPoint>) initialPatrol.clone();
		return patrol;
	}
	
	public void setCatching() {
		// Counted down once per update, so the catch state lasts 25 updates.
		catchCountdown = 25;
	}
	
	public boolean isCatching() {
		if (catchCountdown > 0)
			return true;
		return false;
	}
	
	public void setPostalert(boolean value) { isPostalert = value; }
	
	public void setPrealert(boolean value) { isPrealert = value; }
	
	/**
	 * Create a new Guard at the origin.
	 */
	public Guard() {
		this(0, 0, 1, 1);
	}
	
	public Guard(float x, float y) {
		this(x, y, 1, 1);
	}
	
	/**
	 * Creates a guard object at (x,y) with the specified properties
	 * 
	 * @param x  The initial x-coordinate of the guard
	 * @param y  The initial y-coordinate of the guard
	 * @param scaleX  The drawing scale at which to draw the guard
	 * @param scaleY  The drawing scale at which to draw the guard
	 */
	public Guard(float x, float y, float scaleX, float scaleY) {
		super("images/models/guard_full.png",AnimationLoader.GUARD_DIMS, x,y);
		// Created here because draw reads force to pick a walking direction.
		force = new Vector2();
		setLinearDamping(15.0f);
		setDensity(1.0f);
		setFriction(0.1f);
		setRestitution(0f);		
		myGroup = 8;
		otherGroups = 4;
		initialPatrol = new LinkedList<GuardPoint>();
	}

	
	/**
	 * Count down the catch animation
	 */
	@Override
	public void update(float dt) {
		// Only the catch countdown runs here.
		if (isCatching())
			catchCountdown--;
	}
	
	/**
	 * Draw the guard on the screen according to how it's facing
	 */
	@Override
	public void draw(GameCanvas canvas) {
		// Priority is catching, then pre-alert, then post-alert, then walking or standing.
		if (isCatching()) {
			if (++sprCounter > CATCH_ANIMATION_SPEED) { 
				sprCounter = 0;
				// The animation key includes this guard's id, so each guard keeps its own frame.
				// The frame wraps at the strip's frame count.
				int i = AnimationLoader.getFrame("images/models/caught.png"+this.id) + 1;
				AnimationLoader.setFrame("images/models/caught.png"+this.id, i%AnimationLoader.CAUGHT_DIMS[1]);
			}
			canvas.draw(catchAnimation, Color.WHITE,origin.x,origin.y, getX(),getY(),	getAngle(),drawScale.x*CATCH_ANIMATION_SCALE, drawScale.y*CATCH_ANIMATION_SCALE);
		} else if (isPrealert) {
			if (++sprCounter > PREALERT_ANIMATION_SPEED) { 
				sprCounter = 0;
				int i = AnimationLoader.getFrame("images/models/alert.png"+this.id) + 1;
				AnimationLoader.setFrame("images/models/alert.png"+this.id, i%AnimationLoader.ALERT_DIMS[1]);
			}
			canvas.draw(prealertAnimation, Color.WHITE,origin.x,origin.y, getX(),getY(),	getAngle(),drawScale.x*PREALERT_ANIMATION_SCALE, drawScale.y*PREALERT_ANIMATION_SCALE);
		} else if (isPostalert) {
			if (++sprCounter > POSTALERT_ANIMATION_SPEED) { 
				sprCounter = 0;
				int i = AnimationLoader.getFrame("images/models/postalert.png"+this.id) + 1;
				AnimationLoader.setFrame("images/models/postalert.png"+this.id, i%AnimationLoader.POSTALERT_DIMS[1]);
			}
			canvas.draw(postalertAnimation, Color.WHITE,origin.x,origin.y, getX(),getY(),	getAngle(),drawScale.x*POSTALERT_ANIMATION_SCALE, drawScale.y*POSTALERT_ANIMATION_SCALE);
		} else {
			// Rows on the sheet start at frame 0 for down, dims[1] for up, 2*dims[1] for left and
			// 3*dims[1] for right.
			int base = 0; // Where on the texture sheet to start animating
			sprCounter++;
			// Up wins over sideways, and anything under the 50 thresholds, including downward
			// movement, plays the down row. With zero force the frame follows heading in degrees:
			// 225-315 down, 45-135 up, 135-225 left, anything else right.
			if (force.len() > 0) {
				// Standard forward movement
				if (force.y > 50) {
					// Up
					if (sprCounter > GUARD_ANIMATION_SPEED_UP) {
						sprCounter = 0;
						base = dims[1];
						// Cycles 8 frames from base, and a frame from a lower row clamps to base.
						// With dims[1] of 8, frame 3 gives (4-8)%8 = -4, clamped to 0, so the next
						// frame is 8.
						AnimationLoader.setFrame(filmKey, Math.max((AnimationLoader.getFrame(filmKey)+1-base)%8,0)+base);
					}
				} else if (force.x < -50) {
					// Left
					if (sprCounter > GUARD_ANIMATION_SPEED_LR) {
						sprCounter = 0;
						base = dims[1]*2;
						AnimationLoader.setFrame(filmKey, Math.max((AnimationLoader.getFrame(filmKey)+1-base)%8,0)+base);
					}
				} else if (force.x > 50) {
					// Right
					if (sprCounter > GUARD_ANIMATION_SPEED_LR) {
						sprCounter = 0;
						base = dims[1]*3;
						AnimationLoader.setFrame(filmKey, Math.max((AnimationLoader.getFrame(filmKey)+1-base)%8,0)+base);
					}
				} else {
					// Down
					if (sprCounter > GUARD_ANIMATION_SPEED_DOWN) {
						sprCounter = 0;
						// Down cycles dims[1] frames starting at 0.
						AnimationLoader.setFrame(filmKey, Math.max((AnimationLoader.getFrame(filmKey)+1)%dims[1],0));
					}
				}
			} else {
				// Standing still: face the current heading
				if (heading > 225 && heading <= 315) {
					// Down 
					AnimationLoader.setFrame(filmKey, 0);
				} else if (heading > 45 && heading <= 135) {
					// Up
					AnimationLoader.setFrame(filmKey, dims[1]);
				} else if (heading > 135 && heading <= 225) {
					// Left
					AnimationLoader.setFrame(filmKey, dims[1]*2);
				} else {
					// Right
					AnimationLoader.setFrame(filmKey, dims[1]*3);
				}
			}
			// Then create a new texture and redraw
			canvas.draw(texture, Color.WHITE,origin.x,origin.y, getX(),getY(),	getAngle(),drawScale.x*GUARD_ANIMATION_SCALE, drawScale.y*GUARD_ANIMATION_SCALE);
		}
	}
}
