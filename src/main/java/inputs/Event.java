package inputs;

/**
 * An action recorded for a clone at a given tick that is not part of its path.
 */
public class Event {
	/** Kinds of recorded events */
	public enum EventType {
		/** No event */
		NONE
	}

	/** Tick at which the event happened */
	private int time;
	/** Kind of the event */
	private EventType type;

	/**
	 * Creates an event of type t at tick time.
	 */
	public Event(int time, EventType type) {
		this.time = time;
		this.type = type;
	}

	/** Getter for the tick of the event */
	public int getTime() { return time; }
}
