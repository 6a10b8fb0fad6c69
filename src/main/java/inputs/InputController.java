package inputs;

/**
 * An class representing the input received by either a player or enemy AI controller. 
 *
 * It supports fields for all of the various input types. However, as different input 
 * devices have different ways of sending commands, not all fields will be in use. 
 * See the subclasses for the different ways that input can be processed.
 */

public interface InputController {
	
  /**
    * Return the action of this controller.
    *
    * @param dt Number of seconds since last animation frame
    * @return the action chosen by this controller
    */
	public Command getAction(float dt);

	/**
	 * Reset internal memory to defaults.
	 */
	public void reset();
	
}
