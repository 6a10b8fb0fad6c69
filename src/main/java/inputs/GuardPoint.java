package inputs;

import com.badlogic.gdx.math.Vector2;

import java.util.Arrays;

/**
 * This class represents a point a guard will walk to and stand at before it
 * walks to the next guard point. It will tell to do a certain amount of turns
 * when it gets to the point, giving times for each
 */
public class GuardPoint {
    
	/** Represents a direction the guard will face and the duration */
	private class Facing {
		/** The direction the guard will face in degrees */
		private float heading;
		/** Duration in ticks on how long guard looks at each direction */
		private int duration;

		/** How long the guard has waited at this direction so far */
		private int progress;

		public Facing(float heading, int duration) {
			this.heading = heading;
			this.duration = duration;
			progress = 0;
		}

		public void reset() {
			progress = 0;
		}

		public float getHeading() {
			return heading;
		}

		public boolean completed() {
			if (progress > duration) {
				return true;
			}
			return false;
		}

		public void increment() {
			progress += 1;
		}

		@Override
		public String toString() {
			return "Heading: " + heading + " Duration: " + duration
					+ " Progress: " + progress;
		}
	}

	/** Location of the point's position */
	private Vector2 loc;

	/** The various operations the guard would like to do at this point */
	private Facing[] facings;

	/** Current facing we're at */
	private int progress;

	public GuardPoint(Vector2 loc, float[] headings, int[] durations) {
		this.loc = loc;
		facings = new Facing[headings.length];
		for (int i = 0; i < headings.length; i++) {
			facings[i] = new Facing(headings[i], durations[i]);
		}
		progress = 0;
	}

	public void reset() {
		progress = 0;
		for (Facing facing : facings) {
			facing.reset();
		}
	}

	/**
	 * Returns the next heading is set to move at, returns -1 if we're done
	 */
	public float nextHeading() {
		// If we still have directions
		if (facings.length > progress) {
			// If we've gotten to the end of this direction
			if (facings[progress].completed()) {
				facings[progress].reset();
				progress++;
				// Recursive, go to next heading after we reach the end and
				// increment
				return nextHeading();
			}
			facings[progress].increment();
			return facings[progress].getHeading();
		} else {
			return -1;
		}
	}

	public Vector2 getLocation() {
		return loc;
	}

	public String toString() {
		return Arrays.toString(facings) + " Progress: " + progress;
	}
}
