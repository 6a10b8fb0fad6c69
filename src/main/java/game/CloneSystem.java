package game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import inputs.Action;
import inputs.CloneController;
import inputs.Command;
import inputs.Event;

import java.util.LinkedList;

import objects.units.Clone;
import objects.units.Player;

/**
 * Static, tick-driven recorder and replayer. Each iteration's player path is sampled into
 * positions[iteration], and the clone whose id equals that index replays it later. Clone ids are
 * therefore expected to lie in [0, iterationCap).
 */
public class CloneSystem {
  // delay time before the world begins
  private static final int DELAY_TIME = 30;
  // non-zero positive number indicating the cap on the number of clones allowed
  private static int iterationCap;
  // number of ticks within this iteration
  private static int ticks;
  // current iteration; first iteration is 0
  private static int curIteration;
  // movement commands in this iteration
  private static LinkedList<Action> recorder = new LinkedList<Action>();

  // index of the next event for each unit
  private static int[] eventIndices;
  // a list of the given iteration's commands for tracking
  private static CloneController tracker = null;
  // previous commands information
  private static Command prevCommand;
  // whether or not a clone has deviated from its given path
  private static boolean[] deviated;

  // granularity of delta
  private static final int GRANULARITY = 20;
  // threshold that clones can deviate
  private static final float DEVIATION_THRESHOLD = 0.2f;
  // position data for each clone and player
  private static Array<Vector2>[] positions;
  // event data for each clone and player
  private static Array<Event>[] events;

  /** INITIALIZATION */

  /** Initializes necessary components for the clone system */
  public static void init(int cap) {
    // Must run before any other method. The arrays are sized to cap, so an iteration or clone id
    // of cap or more is out of bounds.
    iterationCap = cap;

    deviated = new boolean[cap];
    positions = new Array[cap];
    eventIndices = new int[cap];
    events = new Array[cap];

    reset();
  }

  /**
   * Resets the clone system, clearing out all indices/arrays/variables except the user-to-track
   * data
   */
  public static void reset() {
    tracker = null;
    recorder.clear();
    curIteration = 0;
    ticks = 0;
    prevCommand = null;

    // Every slot starts deviated, so nothing is corrected or replayed until nextIteration clears
    // the slots of finished iterations. Existing arrays are cleared and reused rather than
    // replaced.
    for (int i = 0; i < iterationCap; i++) {
      // initial values
      deviated[i] = true;
      eventIndices[i] = 0;

      // clears out an array if not null, otherwise creates new
      if (positions[i] != null) positions[i].clear();
      else positions[i] = new Array<Vector2>();

      if (events[i] != null) events[i].clear();
      else events[i] = new Array<Event>();
    }
  }

  /**
   * Records movement commands for correction matching and tracking by clones. if prevCommand is
   * null, then that means that this is the 0th frame of the new iteration.
   */
  public static void record(Command c, Vector2 pos) {
    // An Action is written only when the command changes, with rotation ignored. It stores the
    // previous command with the tick it ended on. The first call of an iteration only sets
    // prevCommand.
    if (prevCommand == null || !c.equalsIgnoringRotation(prevCommand)) {
      if (prevCommand != null) {
        recorder.add(new Action(prevCommand, ticks));
      }
      prevCommand = Command.copy(c);
    }
  }

  /** CLONE MANAGEMENT */

  /* Moves onto the next iteration, starting at the delay time. */
  public static void nextIteration(Vector2 pos) {
    curIteration++;

    // if there was a command last frame, add that to the recording
    if (prevCommand != null) recorder.add(new Action(prevCommand, ticks + 1));

    // finish the recording with a drop command
    Command dropCommand = new Command();
    dropCommand.drop = true;
    // Uses ticks + 2 so the drop always comes after the final command, which is flushed at ticks +
    // 1.
    recorder.add(new Action(dropCommand, ticks + 2));

    // begin tracking the recorded commands
    if (recorder != null) tracker = new CloneController(recorder);
    // reset all data
    recorder = new LinkedList<Action>();
    // The recorder was given a fresh list above instead of being cleared, so the list handed to
    // the tracker is not emptied here.
    ticks = 0;
    prevCommand = null;

    // start from the beginning of every clone's events
    for (int i = 0; i < iterationCap; i++) {
      eventIndices[i] = 0;
    }

    // only save the positions up to, but not including, the current iteration
    for (int i = 0; i < curIteration; i++) {
      // After the increment, ids 0 to curIteration - 1 have recorded paths and replay them. The
      // new iteration's slot stays deviated so that it records.
      deviated[i] = false;
    }
  }

  /** Returns the current iteration */
  public static int getIteration() {
    return curIteration;
  }

  /** Returns the tracker for the next clone */
  public static CloneController getNextTracker() {
    return tracker;
  }

  /** Whether clones can continue cloning */
  public static boolean canClone() {
    // False once curIteration reaches the cap. Past that point, updatePos(Player) would index
    // beyond positions.
    if (curIteration < iterationCap) return true;
    else return false;
  }

  /**
   * Whether or not the delay/offset time has passed, so the next iteration can begin. Encoded in
   * the DELAY_TIME constant.
   */
  public static boolean delayPassed() {
    // True from tick 30 of the current iteration onward.
    if (ticks >= DELAY_TIME) return true;
    return false;
  }

  public static void tick() {
    ticks++;
  }

  /** CLONE FUNCTIONS */
  // RECORDING/CORRECTING FUNCTIONS

  /**
   * Updates this user's current animation file to the position array, based on the player's new
   * position data.
   */
  public static void updatePos(Player p) {
    // updates player positions every interval
    if (ticks % GRANULARITY == 0) {
      // Samples every 20 ticks, so sample k holds tick k * 20; for example, tick 60 lands at index
      // 3. correct relies on this spacing.
      positions[curIteration].add(p.getPosition().cpy());
    }
  }

  /** Updates this user's current animation file to its respective array. */
  public static void updatePos(Clone c) {
    // Only deviated clones write samples, so replaying clones leave their recorded path as it is.
    if (deviated[c.getCloneId()]) {
      // updates player positions every interval
      if (ticks % GRANULARITY == 0) {
        positions[c.getCloneId()].add(c.getPosition().cpy());
      }
    }
  }

  /**
   * Acts only on sample ticks and only for replaying clones. If the clone is past the last sample,
   * or more than 0.2 units from it, it becomes deviated and stays so until nextIteration.
   * Otherwise it snaps to the sample.
   */
  public static void correct(Clone c) {
    // only when ticks is divisible by GRANULARITY
    if (ticks % GRANULARITY == 0) {
      // only corrects if it hasn't deviated
      if (!deviated[c.getCloneId()]) {
        // don't attempt to access an index that isn't the latest position
        if (ticks / GRANULARITY >= positions[c.getCloneId()].size) {
          // there are no corrections for the next tick, make the clone floating
          deviated[c.getCloneId()] = true;
        } else if (positions[c.getCloneId()].get(ticks / GRANULARITY).dst(c.getPosition())
            > DEVIATION_THRESHOLD) {
          // if the clone is deviated by a threshold large enough, it is floating
          deviated[c.getCloneId()] = true;
        } else {
          // gets the player's position in this iteration at this frame
          Vector2 correctPos = positions[c.getCloneId()].get(ticks / GRANULARITY);
          c.setPosition(correctPos); // updates the clone to that position
        }
      }
    }
  }

  /** EVENT-BASED FUNCTIONS */

  /**
   * Any time the clone takes a different event-related action that is not part of its path, then
   * this function will mark it down. Should be called for all kinds of clones.
   */
  public static void updateEvent(Clone c, Event.EventType e) {
    // clone will not be able to update its events if it is following prescribed path
    if (deviated[c.getCloneId()]) {
      // event type is NONE for update statements, in that case don't add
      if (e != Event.EventType.NONE) {
        // Events are logged only while the clone is deviated, stamped with the current tick.
        events[c.getCloneId()].add(new Event(ticks, e));
      }
    }
  }

  /**
   * Returns the clone's next recorded event, or null if there are none left or the clone has
   * deviated from its path.
   */
  public static Event nextEvent(Clone c) {
    // clone will not be able to get events if it is floating
    if (!(deviated[c.getCloneId()])) {
      // Advances at most one event per call, and returns the same event until its tick has passed.
      // Returns null when no events remain or the clone is deviated.
      if (eventIndices[c.getCloneId()] < events[c.getCloneId()].size) {
        Event e = events[c.getCloneId()].get(eventIndices[c.getCloneId()]);

        // once the event time has passed, move on to the following event
        if (ticks > e.getTime()) {
          eventIndices[c.getCloneId()]++;
          if (eventIndices[c.getCloneId()] >= events[c.getCloneId()].size)
            return null;
          else e = events[c.getCloneId()].get(eventIndices[c.getCloneId()]);
        }
        return e;
      }
    }

    return null;
  }
}
