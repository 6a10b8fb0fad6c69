package utils;

/**
 * Static helpers for angles in degrees.
 */
public class Util {
	/** No instances */
	private Util() {}

	/**
	 * Returns the given angle brought into [0, 360).
	 * @param angle Angle in degrees
	 * @return the same angle in [0, 360)
	 */
	private static float wrap(float angle) {
		angle %= 360f;
		return angle < 0 ? angle + 360f : angle;
	}

	/**
	 * Returns the signed shortest turn from one angle to another.
	 * Positive is counterclockwise. A small turn is exact, so that turning
	 * by it reaches the target angle.
	 * @param from Starting angle in degrees
	 * @param to Target angle in degrees
	 * @return the difference in degrees, in [-180, 180]
	 */
	public static float angleDiff(float from, float to) {
		float diff = (to - from) % 360f;
		if (diff > 180f) return diff - 360f;
		return diff < -180f ? diff + 360f : diff;
	}

	/**
	 * Returns whether an angle lies in the counterclockwise arc from min
	 * to max, all taken modulo 360. An arc of 360 degrees or more holds
	 * every angle.
	 * @param angle Angle to check in degrees
	 * @param min Start of the arc in degrees
	 * @param max End of the arc in degrees
	 * @return true if the angle lies in the arc
	 */
	public static boolean betweenAngles(float angle, float min, float max) {
		if (max - min >= 360f) return true;
		return wrap(angle - min) <= wrap(max - min);
	}
}
