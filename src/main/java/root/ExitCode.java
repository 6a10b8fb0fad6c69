package root;

/**
 * Codes to communicate what to do on exiting a screen. Different screens
 * care about different calls.
 *
 */
public enum ExitCode {
	// Regardless of current screen, exit the game.
	EXIT,
	// Back out of the current screen.
	BACK,
	// Transition finished. Switch to what was being transitioned into.
	TRANSITION_DONE,
	// Called to load main menu
	MAIN_MENU,
	// Called to go to level select.
	LEVEL_SELECT,
	// Start playing the game.
	PLAY,
	// Called to go to options.
	OPTIONS,
	// Called to go to credits.
	CREDITS,
	// Called to go to custom level select.
	CUSTOM_LEVEL_SELECT,
	// Start playing custom game.
	CUSTOM_PLAY,
	// Called to go to the level editor.
	LEVEL_EDITOR
}
