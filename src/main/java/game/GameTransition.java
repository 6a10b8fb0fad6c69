package game;

import root.LoadedScreen;

import transitions.TransitionCallback;

/**
 * Callback for executing a reset on the game screen
 */
public class GameTransition implements TransitionCallback {
    /** Reference to GameController */
    private GameController game;
    /** Value determining whether cloning, false for simply reset */
    private boolean cloning;

    /**
     * Simple callback example
     *
     * @param game game to transition from
     */
    public GameTransition(GameController game) {
        this.game = game;
    }

    /**
     * Sets value determining whether cloning or a simple reset
     *
     * @param val value determining whether cloning or a simple reset
     */
    public void setCloning(boolean val) {
        cloning = val;
    }

    /**
     * If is the first screen, clear or clone the game
     *
     * @param transition transition that was finished
     * @param from       screen transitioned from
     * @param to         screen transitioned to
     */
    public void transitionComplete(int transition, LoadedScreen from, LoadedScreen to) {
        if(transition == 0) {
            if(cloning) {
                game.clearAndClone();
            } else {
                game.reset();
            }
            game.pause();
        }
    }
}
