/*
 * Runs a small level through the game loop to check three things: a door switch opens the doors of
 * its id only after the player stays on it, it toggles once per stay, and the door state changes
 * both movement and the grid.
 */
package objects.environments;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;

import game.GameController;

import level.Level;

import objects.units.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import testsupport.Headless;

public class DoorSwitchTest {
	private static GameController game;
	private Level level;
	private Player player;

	@BeforeClass
	public static void boot() {
		game = Headless.game();
	}

	/** The player stands below door 0, the switch of id 0 to its right; door 1 lies beyond */
	@Before
	public void play() {
		// Rows are top first: the player is at (1,1), the switch at (2,1), door 0 at (1,2) and
		// door 1 at (3,2).
		Headless.play(game, "doorswitch",
				"######",
				"#   X#",
				"#D#d##",
				"#PS###",
				"######");
		level = Headless.get(game, "level");
		player = level.getPlayer();
	}

	private void hold(int key, int frames) {
		Headless.press(key);
		Headless.step(game, frames);
		Headless.press();
	}

	private int mode(int door) {
		return level.getDoors().get(door).getDoorMode();
	}

	@Test
	public void standingOnTheSwitchForASecondOpensTheDoorsOfItsId() {
		hold(Keys.UP, 30);
		assertTrue("a closed door blocks", player.getY() < 2.7f);
		// After 50 frames of 1/60 s, under a second and including the walk onto the switch, the
		// door is still closed.
		hold(Keys.RIGHT, 50);
		assertEquals(Door.MODE_CLOSED, mode(0));
		hold(Keys.RIGHT, 70);
		assertEquals(Door.MODE_OPEN, mode(0));
		assertEquals(Door.MODE_CLOSED, mode(1));
		hold(Keys.LEFT, 30);
		hold(Keys.UP, 30);
		assertTrue("an open door lets through", player.getY() > 3.5f);
	}

	@Test
	public void eachStayOnTheSwitchTogglesOnce() {
		hold(Keys.RIGHT, 240);
		assertEquals(Door.MODE_OPEN, mode(0));
		hold(Keys.LEFT, 30);
		hold(Keys.RIGHT, 110);
		assertEquals(Door.MODE_CLOSED, mode(0));
		// Cell (1,2) is door 0.
		assertFalse(level.getGrid().isWalkable(1, 2));
		hold(Keys.LEFT, 30);
		hold(Keys.UP, 30);
		assertTrue("closed again", player.getY() < 2.7f);
	}
}
