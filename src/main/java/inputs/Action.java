package inputs;

/**
 * Command + end life of the action
 */
public class Action {
	
    /** Action Command */
    private Command command;

    /** Tick index when command was processed */
    private int end;

    /**
     * Create an action at tick e with command c
     */
    public Action(Command c, int e) {
	command = c;
	end = e;
    }

    /** Getter for command */
    public Command getCommand(){return command;}

    /** Getter for end index */
    public int getEnd(){return end;}

}
