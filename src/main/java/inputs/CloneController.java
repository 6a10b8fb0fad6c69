package inputs;

import java.util.LinkedList;

/**
 * AI Controller that replays a set of LinkedList<Action> given to it 
 */
public class CloneController implements InputController{

    /** Null command when there is nothing in playlist. */
    private static Command NO_COMMAND = new Command();

    /** List of the actions done this level. Needs to be reversed upon death */
    private LinkedList<Action> records; 

    /** User-given list containing replayable actions.*/
    private LinkedList<Action> playlist;

    /** Number of ticks from start of level. */
    private int ticks;

    /** Current action in its lifecycle. */
    private Action curAction;

    /** 
     * Move all played actions back into the playlist and restart from the first tick.
     */
    public void reset(){
	if (curAction != null) {
	    records.add(curAction);
	}
	while (!records.isEmpty()) {
	    playlist.push(records.removeLast());
	}
	curAction = null;
	ticks = 0;
    }

 
    /**
     * Create a controller
     */
    public CloneController(LinkedList<Action> actions){
	records = new LinkedList<Action>();
	playlist = actions;
	ticks = 0;
	curAction = null;
    }

    /**
     * Return the current action from the playlist.
     */
    public Command getAction(float dt){

	Command c;

	if (playlist.peek() != null && 
	    (curAction == null || curAction.getEnd() <= ticks)) {
	    // Start new act
	    if (curAction != null) {
		records.add(curAction);
	    }
	    curAction = playlist.pop();
	    c = curAction.getCommand();
	} else if (curAction != null && curAction.getEnd() > ticks) {
	    // Current act active
	    c = curAction.getCommand();
	} else {
	    // End of actions
	    if (curAction != null) {
		records.add(curAction);
	    }
	    curAction = null;
	    c = NO_COMMAND;
	}
	ticks++;
	return c;
    }
}
