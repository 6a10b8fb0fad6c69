package inputs;

/**
 * A class representing the immediate input from a gaming device. This may or may not
 * be an actual AI controller. This class is necessary to promote a unified playstyle 
 * between an actual player and an AI controller.
 *
 * In the case of the player, a Command can communicate what keys were pressed in the 
 * last frame. In the case of an enemy, a Command can communicate what an enemy wants to
 * do based on its AI. In either case though, the Command is a dispatcher of sorts that 
 * ferries player input to the rest of the game. 
 */
public class Command {

    /** Left/Right movement of this command */
    public float horizontal;
    
    /** Up and down movement of this command */
    public float vertical;

    /** Change in facing angle */
    public float rotation;    

    /** Whether this command drops */
    public boolean drop;

    /**
     * Return a new command that has the same values as this one
     */
    public static Command copy(Command c){
	// c must be non-null. All four fields are primitives, so the result shares nothing with c and
	// stays valid after c is cleared or reused.
	Command r = new Command();
	r.horizontal = c.horizontal;
	r.vertical = c.vertical;
	r.rotation = c.rotation;
	r.drop = c.drop;
	return r;
    }

    /**
     * Clears all activity from this command.
     * 
     * This is a catch-all function to return to default movement.
     */
    public void clear(){
	horizontal = 0;
	vertical = 0;
	rotation = 0;
	drop = false;
    }

    /** True if commands have the same VISIBLE values: horizontal, vertical, and drop */
    public boolean equalsIgnoringRotation(Command c){
	// Rotation is ignored and floats are compared exactly, so 0.5 and 0.50001 differ. A NaN field
	// never matches. c must be non-null.
	if (horizontal == c.horizontal && 
	    vertical == c.vertical && 
	    drop == c.drop)
	    return true;
	return false;
    }

    /** Pretty printer */
    public String toString(){
	// Shows only horizontal and vertical: -1 and 0 print as "(-1.0-0.0)".
	return "(" + horizontal + "-" + vertical + ")";
    }
    
    
}
