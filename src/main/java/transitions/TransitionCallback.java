/*
 * Declares the hook called with both screens when a transition finishes.
 */
package transitions;

import root.LoadedScreen;

public interface TransitionCallback {

	public void transitionComplete(int finishedTransition, LoadedScreen current,LoadedScreen next);
	
}
