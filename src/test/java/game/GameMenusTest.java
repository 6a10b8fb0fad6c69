/*
 * Checks the pause, victory and fail menus that GameController opens as overlays, and the
 * unlocking of built-in levels. One controller and one recording listener are shared by every
 * test. Before each test the saved one-clone "menus" level is reloaded and the recorders are
 * cleared; after each test keys are released and saved progress is forgotten. open shows the
 * pending overlay and returns its menu, press calls keyDown directly, and restart runs the pending
 * transition's callback.
 */
package game;

import static org.junit.Assert.*;
import static root.ExitCode.*;

import com.badlogic.gdx.Input.Keys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import level.Level;

import menus.LevelSelectController;
import menus.MenuScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import root.ExitCode;
import root.LoadedScreen;
import root.ScreenListener;
import testsupport.Headless;
import transitions.OverlayScreen;
import transitions.TransitionScreen;
import userdata.DataSerializer;

public class GameMenusTest {
	private static final List<ExitCode> exits = new ArrayList<ExitCode>();
	private static TransitionScreen transition;
	/**
	 * The game, the overlays and the level select all report to this one listener, so a single
	 * list records every exit code in order.
	 */
	private static final ScreenListener recorder = new ScreenListener() {
		public void transition(TransitionScreen trans) { transition = trans; }
		public void exitScreen(LoadedScreen screen, ExitCode code) { exits.add(code); }
	};
	private static GameController game;

	@BeforeClass
	public static void boot() {
		Headless.boot();
		game = new GameController();
		Headless.load(game);
		game.setScreenListener(recorder);
		Headless.saveLevel("menus", 1,
				"#######",
				"#P   X#",
				"#######");
	}

	@Before
	public void play() {
		game.setExternalLevel("menus.xml");
		game.reset();
		transition = null;
		exits.clear();
	}

	/** Forgets the saved progress, for the next test. */
	@After
	public void forgetUserData() {
		Headless.press();
		Headless.forgetUserData();
	}

	private static Level level() {
		return Headless.get(game, "level");
	}

	private void step(int frames) {
		Headless.step(game, frames);
	}

	/** Shows the overlay menu that the game transitioned to, as GDXRoot does. */
	private MenuScreen open() {
		// Assumes the game's latest transition is an overlay.
		OverlayScreen overlay = (OverlayScreen) transition;
		overlay.setScreenListener(recorder);
		overlay.reset();
		overlay.show();
		transition = null;
		// Cleared so that only codes produced by menu presses are asserted.
		exits.clear();
		return (MenuScreen) overlay.getCurrent();
	}

	private static void press(MenuScreen menu, int... keys) {
		for (int key : keys) menu.keyDown(key);
	}

	/** Runs the restart transition up to its switch, as TransitionScreen.render does. */
	private void restart() {
		assertNotNull(transition);
		transition.getCallback().transitionComplete(0, game, game);
	}

	@Test
	public void pauseMenuResumesRestartsOpensOptionsOrLeaves() {
		float start = level().getPlayer().getX();
		Headless.press(Keys.RIGHT);
		step(20);
		// Holding ESCAPE for one frame makes the game transition to the pause overlay.
		Headless.press(Keys.ESCAPE);
		step(1);
		Headless.press();
		MenuScreen pause = open();
		// ESCAPE and ENTER on the top item both resume. The flag is cleared between the two so the
		// second check is not left over from the first.
		press(pause, Keys.ESCAPE);
		assertTrue(game.resumed);
		game.resumed = false;
		press(pause, Keys.ENTER);
		assertTrue(game.resumed);
		// The cursor stays where it was between presses. Two DOWNs reach the third item, options,
		// then one more DOWN each reaches level select and then the main menu.
		press(pause, Keys.DOWN, Keys.DOWN, Keys.ENTER);
		assertSame(game.getPauseOptions(), transition);
		press(pause, Keys.DOWN, Keys.ENTER, Keys.DOWN, Keys.ENTER);
		assertEquals(Arrays.asList(LEVEL_SELECT, MAIN_MENU), exits);
		// Leaving through a menu does not undo the run, so the player keeps the distance it
		// walked.
		assertTrue(level().getPlayer().getX() > start + 1);
		// reset returns the cursor to the top, so one DOWN selects restart.
		pause.reset();
		press(pause, Keys.DOWN, Keys.ENTER);
		restart();
		// A restart puts the player back at its start and the clone iteration back to 0.
		assertEquals(start, level().getPlayer().getX(), 1e-3f);
		assertEquals(0, CloneSystem.getIteration());
	}

	@Test
	public void victoryMenuRetriesGoesToLevelSelectOrLeavesAFinishedCustomLevel() {
		game.setComplete(true);
		step(1);
		MenuScreen victory = open();
		// This sequence records no exit code. Only the item one below the top, pressed after the
		// reset, records LEVEL_SELECT.
		press(victory, Keys.ESCAPE, Keys.DOWN, Keys.DOWN, Keys.ENTER);
		victory.reset();
		press(victory, Keys.DOWN, Keys.ENTER);
		assertEquals(Arrays.asList(LEVEL_SELECT), exits);
		restart();
		assertFalse(game.isComplete());
		game.setComplete(true);
		step(1);
		// On a finished external level, the top item leaves for the main menu.
		press(open(), Keys.ENTER);
		assertEquals(Arrays.asList(MAIN_MENU), exits);
		game.setInternalLevel(0);
		game.reset();
		// Choosing built-in level 0 and resetting loads level number 0.
		assertEquals(0, (int) Headless.<Integer>get(game, "levelNum"));
	}

	@Test
	public void failMenuRetriesOrGoesToLevelSelect() {
		game.setFailure(true);
		step(1);
		MenuScreen fail = open();
		// On the fail menu the second item goes to level select, and after the reset the top item
		// retries.
		press(fail, Keys.ESCAPE, Keys.DOWN, Keys.ENTER);
		assertEquals(Arrays.asList(LEVEL_SELECT), exits);
		fail.reset();
		press(fail, Keys.ENTER);
		restart();
		assertFalse(game.isFailure());
	}

	@Test
	public void winningAnInternalLevelUnlocksTheNextForGoodAndGoesOnToIt() {
		LevelSelectController select = new LevelSelectController();
		select.setScreenListener(recorder);
		select.reset();
		select.show();
		press(select, Keys.RIGHT);
		// With fresh progress, RIGHT cannot move past level 0 because no other level is unlocked
		// yet.
		assertEquals(0, select.getInternalLevel());
		game.setComplete(true);
		game.setInternalLevel(0);
		game.reset();
		game.setComplete(true);
		step(1);
		// After a win on built-in level 0, the top victory item moves on, and the restart loads
		// level 1.
		press(open(), Keys.ENTER);
		restart();
		assertEquals(1, (int) Headless.<Integer>get(game, "levelNum"));
		game.setComplete(true);
		game.setInternalLevel(0);
		// Winning level 1 unlocks level 2. Winning level 0 again afterwards does not lower the
		// latest unlocked level.
		game.setComplete(true);
		assertEquals(2, DataSerializer.loadData().getLatestLevel());
		select.reset();
		// Three RIGHTs stop at level 2, the last unlocked level, and ENTER plays it.
		press(select, Keys.RIGHT, Keys.RIGHT, Keys.RIGHT, Keys.ENTER);
		assertEquals(Arrays.asList(PLAY), exits);
		assertEquals(2, select.getInternalLevel());
	}
}
