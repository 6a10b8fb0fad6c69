package root;

import transitions.TransitionScreen;

/**
 * An interface for a listener that communicates between screens.
 */
public interface ScreenListener {
	/**
	 * Show a transition from a screen to another during exit codes.
	 */
	public abstract void transition(TransitionScreen trans);
	
	/**
	 * Exit screen and perform an action.
	 */
	public abstract void exitScreen(LoadedScreen screen, ExitCode exitCode);
}
