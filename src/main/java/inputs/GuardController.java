package inputs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import game.SoundSystem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import level.PathFinder;

import loaders.AnimationLoader;

import objects.environments.Tile;
import objects.units.Clone;
import objects.units.Guard;
import objects.units.Player;
import objects.units.Unit;

import pathfinding.LineCast;
import org.xguzm.pathfinding.grid.GridCell;

import utils.Util;

import view.GameCanvas;

import vision.Visibility;

/**
 * Drives a guard through a small state machine and hands the result out as a Command each tick.
 * STATIONARY and PATROL follow the patrol route, PREALERT pauses, ALERT chases the chosen target,
 * and RETURN walks back to where the chase began.
 */
public class GuardController implements InputController {
	/** Constants */
	private static final float VISION_RANGE = 10f;
	/** How much alert level causes player to be caught */
	private static final int ALERT_THRESHOLD = 800;
	/**
	 * raiseAlert clamps to this, but entering ALERT adds 100 on top, so the level can reach 1100.
	 */
	private static final int ALERT_CAP = 1000;
	/** Pre alert length in ticks */
	private static final int ALERT_DELAY = 10;
	/** Angle from the guard's heading that "focuses" them */
	private int INNER_CONE_ANGLE = 20;
	/**
	 * Used only outside the inner cone and closer than FOCUSED_DISTANCE: at distance 4 that adds
	 * (20/4)^2 = 25 per tick.
	 */
	private int PERIPHERAL_RATE = 20;
	/** Distance at which peripheral and normal even out */
	private int FOCUSED_DISTANCE = 6;
	/**
	 * In the cone at distance 5 this adds (25/5)^2 = 25 per tick. From FOCUSED_DISTANCE outward
	 * both cones add (25/6)^2 in integer division, 4*4 = 16.
	 */
	private int NONPERIPHERAL_RATE = 25;

	private LineCast linecast;

	/** Each type of FSM states */
	private enum FSMState {
		STATIONARY, PATROL, PREALERT, ALERT, RETURN
	}

	/** The associated guard */
	private Guard guard;
	/** Visibility checks */
	private Array<Visibility> visionChecks;
	/** Needed incase we we turn to look */
	private Unit target;
	/** Our move */
	private Command move;
	/** Current FSM state */
	private FSMState state;
	/** Path finder over the level grid */
	private PathFinder pathFinder;
	private List<Vector2> pastpositions;

	/** Guard's alert level, increases when it sees the player */
	private long alertLevel;
	private float alertTicks;

	/** Point where we should head to as we patrol */
	private Vector2 tarPoint;
	/** Point at which the NPC should deviate to */
	private Vector2 deviatePoint;
	/** Direction the next patrol point wants the guard to go */
	private float nextHeading;
	/** The current patrol point the guard is at */
	private GuardPoint curPoint;
	/** List of patrol points we use */
	private LinkedList<GuardPoint> patrol;

	/** Reuse this temp variable instead of declaring a new one */
	private Vector2 temp = new Vector2();

	/** Constants */
	private static final float PROXIMITY_THRESHOLD = 0.2f;

	public GuardController(Guard self, PathFinder pathFinder,
			Array<Unit> units) {
		this.linecast = new LineCast();

		guard = self;
		// Reference to the patrol points
		patrol = self.getPatrol();
		deviatePoint = new Vector2();
		tarPoint = new Vector2();
		// Initial state is the STATIONARY state
		state = FSMState.STATIONARY;
		// The current point is off the list until finished and requeued, so the patrol must hold
		// at least one point.
		curPoint = patrol.poll();
		nextHeading = curPoint.nextHeading();
		move = new Command();
		this.pathFinder = pathFinder;
		visionChecks = new Array<Visibility>();
		pastpositions = new ArrayList<Vector2>();
		for (Unit u : units) {
			if (u instanceof Player || u instanceof Clone) {
				visionChecks.add(new Visibility(self, u, u.getRadius()));
			}
		}

		alertLevel = 0;
		alertTicks = 0;

		// Checks for units; assume there are none at the start
		selectTarget();
	}

	@Override
	public void reset() {
		patrol = guard.getPatrol();
		curPoint = patrol.poll();
		nextHeading = curPoint.nextHeading();
		deviatePoint.set(0, 0);
		tarPoint.set(0, 0);
		state = FSMState.STATIONARY;
		move.clear();
		linecast.setBlocked(false);
		alertLevel = 0;
		alertTicks = 0;
		selectTarget();
	}

	/**
	 * While catching, the state machine is frozen and the guard stands still. The state is updated
	 * before the move, so the move matches the new state.
	 */
	public Command getAction(float dt) {
		if (guard.isCatching()) {
			move.clear();
			return move;
		}
		changeStateIfApplicable();
		processNextMove();
		if (alertLevel > 0
				&& (state == FSMState.STATIONARY || state == FSMState.PREALERT)) {
			guard.setPrealert(true);
		} else {
			guard.setPrealert(false);
		}
		return move;
	}

	/**
	 * Changes the FSM state if it is applicable to do so
	 */
	private void changeStateIfApplicable() {
		switch (state) {
		case STATIONARY:
			if (!checkAlerted()) {
				checkStationaryState();
			}
			break;
		case PATROL:
			if (!checkAlerted()) {
				checkPatrolState();
			}
			break;
		case PREALERT:
			// processNextMove has no PREALERT case, so the guard stands still for ALERT_DELAY
			// ticks before chasing.
			alertTicks++;
			if (alertTicks >= ALERT_DELAY) {
				state = FSMState.ALERT;
				alertLevel += 100;
				alertTicks = 0;
			}
			break;
		case ALERT:
			Unit next = selectTarget();
			if (!target.isAlive() || target.isCaught()) {
				if (next == null) {
					state = FSMState.RETURN;
					break;
				}
			}
			// Out of sight, the level decays by 1 per tick. From 1000 the guard keeps heading for
			// the target's current position for about 200 ticks before dropping below threshold
			// and returning.
			if (next == null && alertLevel >= ALERT_THRESHOLD) {
				alertLevel--;
			} else if (next == target && alertLevel < ALERT_CAP) {
				raiseAlert();
			} else if (next != null && next != target) {
				// Clone found after player, alert everyone
				SoundSystem.alertGuard(guard.getPosition());
				target = next;
				alertLevel = ALERT_THRESHOLD;
			} else if (alertLevel < ALERT_THRESHOLD) {
				state = FSMState.RETURN;
			}
			break;
		case RETURN:
			next = selectTarget();
			if (next != null) {
				SoundSystem.alertGuard(guard.getPosition());
				target = next;
				alertLevel = ALERT_THRESHOLD;
				state = FSMState.ALERT;
			} else if (!checkAlerted() && inProximityOf(deviatePoint)) {
				// Snap exactly onto the point. A nextHeading of -1 means the point has no headings
				// left.
				guard.setPosition(deviatePoint);
				if (nextHeading == -1) {
					state = FSMState.PATROL;

				} else {
					state = FSMState.STATIONARY;
					guard.setHeading(nextHeading);
				}
			}
			break;
		}
	}

	public Vector2 getTargetPoint() {
		// Null in STATIONARY and PREALERT. tarPoint and deviatePoint are the controller's own
		// vectors, not copies.
		Vector2 result = null;

		switch (state) {
		case PATROL:
			// Actually heading to a patrol point
			result = tarPoint;
			break;
		case ALERT:
			// Actually travelling after player
			if (target != null) {
				result = target.getPosition();
			}
			break;
		case RETURN:
			// Return to our deviation point
			result = deviatePoint;
			break;
		}

		return result;
	}

	public LineCast getLineCast() {
		return linecast;
	}

	public Array<Visibility> getVisionChecks() {
		return visionChecks;
	}

	/**
	 * Checks for the player in this npcs vision Return a target if this guard
	 * can see one, pick a higher priority if there are multiple targets The
	 * target may be possibly null
	 */
	private Unit selectTarget() {
		Unit t = null;

		// A unit counts as seen if it overlaps the guard's position, or if it is within
		// VISION_RANGE and its Visibility reports it visible.
		for (Visibility vis : visionChecks) {
			Unit unit = vis.getTarget();

			// Ignore target if they are dead/caught
			if (!unit.isAlive() || unit.isCaught()) {
				continue;
			} else if (!(unit.testPoint(guard.getPosition()) || (unit
					.getPosition().dst(guard.getPosition()) < VISION_RANGE && vis
					.isVisible()))) {
				continue;
			}

			// Found an enemy
			if (t == null) {
				t = unit;
			}
			// Priority 1: Player -> Clone2 -> Clone1
			else if (t instanceof Clone && unit instanceof Clone) {
				// Among clones the higher id wins. A Player found at any point wins and ends the
				// search.
				if (unit.getId() > t.getId()) {
					t = unit;
				}
			}
			// Player has priority over clone regardless of id.
			else if (unit instanceof Player) {
				t = unit;
				break;
			}
		}
		return t;
	}

	/**
	 * Updates the move attribute according to the current state logic
	 */
	private void processNextMove() {
		// Clearing first leaves the guard still in states that set nothing. Turning is limited to
		// 1 per tick here and to 15 while moving.
		move.clear();
		switch (state) {
		case STATIONARY:
			float diff = Util.angleDiff(guard.getHeading(), nextHeading);
			move.rotation = MathUtils.clamp(diff, -1.0f, 1.0f);
			break;
		case PATROL:
			moveTowardPoint(tarPoint);
			break;
		case ALERT:
			if (target != null) {
				moveTowardPoint(target.getPosition());
			}
			break;
		case RETURN:
			moveTowardPoint(deviatePoint);
			break;
		}
	}

	/**
	 * Record the current position as the point to return to later
	 */
	private void deviate() {
		// Copies the values, so later movement does not drag the return point along.
		deviatePoint.set(guard.getPosition());
	}

	/**
	 * Checks to see if alert levels are exceeding their ALERT_THRESHOLD
	 */
	private boolean checkAlerted() {
		// Always overwrites target, possibly with null. The threshold is tested before raising, so
		// crossing it only enters PREALERT on a later call.
		target = selectTarget();
		if (target != null && alertLevel >= ALERT_THRESHOLD) {
			SoundSystem.alertGuard(guard.getPosition());
			state = FSMState.PREALERT;
			alertTicks = 0;
			deviate();
			return true;
		} else if (target != null) {
			raiseAlert();

		} else {
			// Not floored at zero: a level of 5 drops to -5, which drawProgress treats as nothing
			// to draw.
			if (alertLevel > 0) {
				lowerAlert();
			}
		}
		return false;
	}

	/**
	 * Needs a non-null target. The ±360 checks handle the wrap at 0 degrees: an angle of 355
	 * against a heading of 5 gives -5 - 5 = -10, which is inside the cone.
	 */
	private void raiseAlert() {
		Vector2 vecplayer = new Vector2();
		vecplayer.x = target.getPosition().x - guard.getPosition().x;
		vecplayer.y = target.getPosition().y - guard.getPosition().y;
		// The equation is ALERT_SPEED/distance from player
		// This means the closer the player is the faster they'll alert guards
		if (Math.abs(vecplayer.angle() - guard.getHeading()) < INNER_CONE_ANGLE
				|| Math.abs((vecplayer.angle() + 360) - guard.getHeading()) < INNER_CONE_ANGLE
				|| Math.abs((vecplayer.angle() - 360) - guard.getHeading()) < INNER_CONE_ANGLE) {
			// Focused meter
			if (vecplayer.len() < FOCUSED_DISTANCE) {
				// The float result is truncated into the long level. At distance 0 it is infinite
				// and ends clamped to ALERT_CAP.
				alertLevel += NONPERIPHERAL_RATE / vecplayer.len()
						* (NONPERIPHERAL_RATE / vecplayer.len());
			} else {
				alertLevel += NONPERIPHERAL_RATE / FOCUSED_DISTANCE
						* (NONPERIPHERAL_RATE / FOCUSED_DISTANCE);
			}
		} else {
			if (vecplayer.len() < FOCUSED_DISTANCE) {
				alertLevel += PERIPHERAL_RATE / vecplayer.len()
						* (PERIPHERAL_RATE / vecplayer.len());
			} else {
				alertLevel += NONPERIPHERAL_RATE / FOCUSED_DISTANCE
						* (NONPERIPHERAL_RATE / FOCUSED_DISTANCE);
			}
		}

		if (alertLevel > ALERT_CAP) {
			alertLevel = ALERT_CAP;
		}
	}

	private void lowerAlert() {
		alertLevel -= 10;
	}

	/**
	 * Check to see if we are stationary but are facing the last direction we
	 * need to be at, and then transition to the PATROL state
	 */
	private void checkStationaryState() {
		// The next heading is fetched only once the guard faces the current one exactly.
		if (guard.getHeading() == nextHeading) {
			nextHeading = curPoint.nextHeading();
		}
		// The finished point is reset and requeued at the tail. With a single point it is polled
		// straight back. checkPatrolState runs at once, so a guard already on the next point stops
		// in the same tick.
		if (nextHeading == -1) {
			curPoint.reset();
			patrol.add(curPoint);
			curPoint = patrol.poll();
			tarPoint.set(curPoint.getLocation());
			// Transition to PATROL
			state = FSMState.PATROL;
			// Check for patrol transition
			checkPatrolState();
		}
	}

	/**
	 * Check whether we're at a patrol point, and transition to the STATIONARY
	 * state if need be
	 */
	private void checkPatrolState() {
		if (inProximityOf(tarPoint)) {
			guard.setPosition(tarPoint);
			nextHeading = curPoint.nextHeading();
			// Transition to STATIONARY
			state = FSMState.STATIONARY;
		}
	}

	private boolean inProximityOf(Vector2 point) {
		if (guard.getPosition().dst(point) < PROXIMITY_THRESHOLD) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Detects if the NPC is stuck in the same position repeatedly
	 */
	private boolean checkStuck() {
		// True only when three recorded positions are exactly equal, each compared with the first.
		if (pastpositions.size() < 3) {
			return false;
		}
		float x = pastpositions.get(0).x;
		float y = pastpositions.get(0).y;

		for (Vector2 p : pastpositions) {
			if (x != p.x || y != p.y) {
				return false;
			}
			x = p.x;
			y = p.y;
		}

		return true;
	}

	/**
	 * Sets the move Command's data to move toward given point through pathfind
	 * 
	 * Use the Pathfind class to provide advanced pathing.
	 */
	private void moveTowardPoint(Vector2 point) {
		int posx = PathFinder.coordConversion(guard.getX());
		int posy = PathFinder.coordConversion(guard.getY());
		int tarx = PathFinder.coordConversion(point.x);
		int tary = PathFinder.coordConversion(point.y);

		List<GridCell> path = pathFinder.findPath(posx, posy, tarx, tary);
		// The path is followed only when the line cast reported a block. Otherwise it is emptied
		// and the guard walks straight at the point. A null path means no route. The blocked flag
		// is cleared on every call.
		if (path != null && !linecast.getBlocked()) {
			// Discard the path unless the linecast is blocked
			path.clear();
		}

		// Just acted upon the blocked information, reset
		linecast.setBlocked(false);

		/*
		 * If the guard has been at the same position for three previous
		 * frames, guard is likely stuck against an edge
		 */
		if (pastpositions.size() >= 3) {
			// Keeps the last three positions, recycling the oldest vector instead of allocating.
			Vector2 oldvec = pastpositions.remove(0);
			oldvec.x = guard.getPosition().x;
			oldvec.y = guard.getPosition().y;
			pastpositions.add(oldvec);
		} else {
			Vector2 newpos = new Vector2(guard.getPosition().x,
					guard.getPosition().y);
			pastpositions.add(newpos);
		}

		// When stuck, nudge along one axis toward posx + 0.5 or posy + 0.5. For example, guard x
		// 3.9 with posx 3 gives -0.4.
		if (checkStuck() && path != null) {
			/*
			 * Find the direction corresponding to the guard's position and the
			 * target point, then go forward until the guard isn't mostly inside
			 * that grid anymore
			 */

			if (path.size() != 0) {
				if (path.get(0).x - posx == 0) {
					move.horizontal = posx + 0.5f - guard.getX();
				} else {
					move.vertical = posy + 0.5f - guard.getY();
				}
			} else {
				if (point.x - guard.getX() == 0) {
					move.horizontal = posx + 0.5f - guard.getX();
				} else {
					move.vertical = posy + 0.5f - guard.getY();
				}
			}
		} else if (path != null && path.size() != 0) {
			guard.setPostalert(false);
			move.horizontal = path.get(0).x - posx;
			move.vertical = path.get(0).y - posy;
		} else if (path != null) {
			guard.setPostalert(false);
			// Raw offset, not normalised, so it can exceed 1.
			move.horizontal = point.x - guard.getX();
			move.vertical = point.y - guard.getY();
		} else {
			guard.setPostalert(true);
			move.horizontal = 0;
			move.vertical = 0;
		}

		// Adjust rotation
		if (path == null) {
			temp.set(point).sub(guard.getPosition());
		} else {
			temp.set(move.horizontal, move.vertical);
		}

		float diff = Util.angleDiff(guard.getHeading(), temp.angle());
		move.rotation = MathUtils.clamp(diff, -15f, 15f);
	}

	public void drawProgress(GameCanvas canvas) {
		float alertused = alertLevel;
		if (alertLevel > ALERT_THRESHOLD) {
			alertused = ALERT_THRESHOLD;
		}
		if (alertLevel <= 0) {
			return;
		} else if (state != FSMState.ALERT && state != FSMState.RETURN) {
			// Drawn only before ALERT. The highest frame i with progress > i/8 is used: a level of
			// 500 gives 0.625 and frame 4.
			float progress = (alertused / ALERT_THRESHOLD);
			// Draw the alert cloud
			int frames = 7;
			float posx = ((guard.getPosition().x-.5f) * Tile.SIZE);
			float posy = ((guard.getPosition().y+.1f) * Tile.SIZE);

			String cloud = "images/models/cloud.png";
			for (int i = frames; i >= 0; i--) {
				if (progress > (i / ((float) (frames + 1)))) {
					AnimationLoader.setFrame(cloud, i);
					canvas.draw(
							AnimationLoader.getFilmStrip(cloud), 
							Color.WHITE, 0, 0, 
							posx + 10, posy + 30, 
							80, 80);
					break;
				}

			}
			
			return;
		}
	}

	/**
	 * Checks whether the guard is in a state in which they definitely know you
	 * are in their area, e.g. target is a player and the state is alert
	 */
	public boolean targetingPlayer() {
		// Clone targets do not count.
		if (state == FSMState.ALERT && target instanceof Player) {
			return true;
		}
		return false;
	}

}
