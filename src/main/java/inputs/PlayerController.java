package inputs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import userdata.UserData;

import utils.XBox360Controller;

/**
 * Controller that enable us to read static
 * from player's keyboard or 
 * (hopefully) Xbox 360 controller
 */
public class PlayerController implements InputController {

    /** Hardcoded keyboard values */
    private static final int RESET_KEY     = Keys.R;
    /**
     * Other bindings are read from UserData on every readKeyboard call.
     */
    private static final int DEBUG_KEY     = Keys.BACKSLASH;

    /** Previous keyboard states */
    private boolean pausePressed;
    /**
     * Each Pressed/Previous pair holds this frame and the last. The did* methods fire only on the
     * frame a press starts.
     */
    private boolean pausePrevious;
    private boolean resetPressed;
    private boolean resetPrevious;
    private boolean debugPressed;
    private boolean debugPrevious;
    private boolean clonePressed;
    private boolean clonePrevious;
    private boolean dropPressed;
    private boolean dropPrevious;

    /** Player can fast forward */
    public static boolean fastForward;
    
    /** Singleton instance of this class */
    private static PlayerController pController = null;
    
    /** Move data (visible and persistent) */
    private Command move;
    
    private XBox360Controller xbox = new XBox360Controller(0);

    /** Getter for singleton instance of this class */
    public static PlayerController getInstance() {
	if (pController == null) {
	    pController = new PlayerController();
	}
	return pController;
    }

    /** 
     * True if player wants to clone.
     * Debounced so only returns true once
     */
    public boolean didClone() {
	// Stays true for every call until the next readInput, then false while the button is held.
	if (clonePressed && !clonePrevious)
	    return true;
	return false;
    }
    
    /**
     * True if player attempts to drop from the top of the map.
     * Debounced so only returns true once.
     */
    public boolean didDrop(){
    	if (dropPressed && !dropPrevious){
    		return true;
    	}
    	return false;
    }

    /** 
     * True if player wishes to reset 
     * Debounced so only returns true once
     */
    public boolean didReset() {
	if (resetPressed && !resetPrevious)
	    return true;
	return false;
    }

    /** 
     * True if player wants some debug info
     * Debounced so only returns true once
     */
    public boolean didDebug() {
	if (debugPressed && !debugPrevious)
	    return true;
	return false;
    }

    /** 
     * True if player wants to pause game
     * Debounced so only returns true once
     */
    public boolean didPause() {
	if (pausePressed && !pausePrevious)
	    return true;
	return false;
    }

    public boolean isFastForward(){
	return fastForward;
    }

    /**
     * Create a controller
     */
    public PlayerController(){
	move = new Command();
    }

    /**
     * Reads input from the keyboard (and gamepad if connected) and uses it to set move.
     *
     * Move horizontal: -1 = full left, 1 = full right
     * Move vertical: -1 = full bottom, 1 = full top
     */
    public void readInput(Rectangle bounds, Vector2 scale){

	//Record previous keystates
	clonePrevious = clonePressed;
	// Must run before reading new input, or the did* edges never fire.
	dropPrevious = dropPressed;
	resetPrevious = resetPressed;
	debugPrevious = debugPressed;
	pausePrevious = pausePressed;

	// Reset every frame. Only the keyboard sets it.
	fastForward = false;
	if (xbox.isConnected()){
		readGamepad(bounds, scale);
		//Keyboard input is combined with the Xbox controller input
		readKeyboard(bounds, scale, true);
	}
	else{
		readKeyboard(bounds, scale, false);
	}
    }

    /**
     * Alternate input method. Reads from the given Xbox360 controller, but if the
     * controller is invalid no input will be read.
     */
    private void readGamepad(Rectangle bounds, Vector2 scale){
    	// Gamepad values are read first, then combined with the keyboard.
    	resetPressed = xbox.getStart();
    	pausePressed = xbox.getBack();
    	clonePressed = xbox.getA();
    	debugPressed = xbox.getY();
    	move.horizontal = xbox.getLeftX();
    	move.vertical = xbox.getLeftY();
	// The trigger counts as pressed only past 0.6.
	dropPressed = xbox.getRightTrigger() > .6f;
    }
    
    /**
     * Read input from the keyboard. This method exists because we can have the game
     * read simultaneously from the keyboard and Xbox controller. 
     */
    private void readKeyboard(Rectangle bounds, Vector2 scale, boolean secondary){
    	// When secondary, a button held on either device counts. Otherwise the keyboard alone
    	// decides.
    	resetPressed = (secondary && resetPressed) || Gdx.input .isKeyPressed(RESET_KEY);
    	debugPressed = (secondary && debugPressed) || Gdx.input .isKeyPressed(DEBUG_KEY);
    	clonePressed = (secondary && clonePressed) || Gdx.input .isKeyPressed(UserData.getInstance().getCloneKey());
    	dropPressed = (secondary && dropPressed) || Gdx.input .isKeyPressed(UserData.getInstance().getDropKey());
    	pausePressed = (secondary && pausePressed) || Gdx.input .isKeyPressed(UserData.getInstance().getPauseKey());
    	fastForward = Gdx.input.isKeyPressed(UserData.getInstance().getFFKey());
	
    	// Direction is either left or right
    	move.horizontal = secondary ? move.horizontal : 0.0f;
    	// When secondary, keys add onto the stick: 0.7 plus right gives 1.7, which is clamped to 1
    	// below. Left and right together cancel.
    	if (Gdx.input.isKeyPressed(UserData.getInstance().getRightKey())) {
			move.horizontal += 1.0f;
		}
		if (Gdx.input.isKeyPressed(UserData.getInstance().getLeftKey())) {
			move.horizontal -= 1.0f;
		}
	
		move.vertical = secondary ? move.vertical : 0.0f;
		if (Gdx.input.isKeyPressed(UserData.getInstance().getUpKey())) {
			move.vertical += 1.0f;
		}
		if (Gdx.input.isKeyPressed(UserData.getInstance().getDownKey())) {
			move.vertical -= 1.0f;
		}
		move.horizontal = MathUtils.clamp(move.horizontal, -1.0f, 1.0f);
		move.vertical = MathUtils.clamp(move.vertical, -1.0f, 1.0f);
		
		// Uses the debounced edge, so drop is true for one frame per press.
		move.drop = didDrop();
    }
    
    /** 
     * Return the most recently processed action 
     * 
     * @param dt Delta time between most recent animation frames in seconds
     * @return Player user's most recent action
     */
    public Command getAction(float dt){
    	// Returns the same Command on every call, rewritten by readInput. Use Command.copy for a
    	// snapshot. dt is unused.
    	return move;
    }
    
    public void reset(){
    	// The debounce flags are kept.
    	move.clear();
    }
}
