/*
 * Tests the guard's input controller in a headless game. It covers patrol, the alert meter,
 * chasing, sight blocked by walls or by facing, routing around doors, straight-line moves and
 * reset. play loads a level and watch keeps the game's last input controller, the first guard and
 * the player. playFacing first rewrites each guard tile so the guard has one fixed heading. alert
 * reads the controller's private alert level.
 */
package inputs;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import game.GameController;

import level.Level;
import level.LevelSerializer;

import leveleditor.EditorTile;
import leveleditor.TileType;

import objects.units.Guard;
import objects.units.Player;

import org.junit.BeforeClass;
import org.junit.Test;

import testsupport.Headless;

public class GuardControllerTest {
	private static GameController game;
	private GuardController controller;
	private Guard guard;
	private Player player;

	@BeforeClass
	public static void boot() {
		game = Headless.game();
	}

	private void play(String name, String... rows) {
		Headless.play(game, name, rows);
		watch();
	}

	/** Plays the level with its guard facing the heading and turning to no other */
	private void playFacing(String heading, String... rows) {
		// The returned map is indexed [x][y], so map.length is the width and map[0].length is the
		// height.
		EditorTile[][] map = Headless.saveLevel("guardfacing", 0, rows);
		for (EditorTile[] column : map) {
			for (EditorTile tile : column) {
				if (tile.getType() == TileType.GUARD) {
					tile.setParam("heading", heading);
					// Setting facings to the same single value as heading means the guard never
					// turns to face anything else.
					tile.setParam("facings", heading);
				}
			}
		}
		LevelSerializer.saveLevel("guardfacing", map.length, map[0].length, 0, map, "", "");
		game.setExternalLevel("guardfacing.xml");
		game.reset();
		watch();
	}

	private void watch() {
		Level level = Headless.get(game, "level");
		// Assumes the guard's controller is the last entry in the game's inputs.
		controller = (GuardController) Headless.<Array<InputController>>get(game, "inputs").peek();
		guard = level.getGuards().first();
		player = level.getPlayer();
	}

	private long alert() {
		return Headless.<Long>get(controller, "alertLevel");
	}

	/** Steps until the guard catches the player, at most the given frames, never entering cell (x, y) */
	private boolean catchesWithin(int frames, int x, int y) {
		for (int i = 0; i < frames && !player.isCaught(); i++) {
			Headless.step(game, 1);
			// Casting truncates positions to cell indices. Passing -1, -1 turns the check off,
			// because no position inside the level truncates to -1.
			assertFalse("in cell " + x + "," + y, (int) guard.getX() == x && (int) guard.getY() == y);
		}
		return player.isCaught();
	}

	@Test
	public void patrolsThenAlertsThenChasesThePlayerInView() {
		play("guardsees",
				"#########",
				"#G   P 0#",
				"#       #",
				"#X      #",
				"#########");
		Headless.step(game, 6);
		// Rows are counted from the bottom: in five rows the second string is y = 3, so the patrol
		// point '0' in column 7 is targeted at its centre (7.5, 3.5).
		assertEquals(new Vector2(7.5f, 3.5f), controller.getTargetPoint());
		assertTrue("the meter fills", alert() > 0);
		assertFalse(controller.targetingPlayer());
		for (int i = 0; i < 60 && !controller.targetingPlayer(); i++) Headless.step(game, 1);
		assertTrue(controller.targetingPlayer());
		assertEquals(player.getPosition(), controller.getTargetPoint());
		assertTrue(catchesWithin(60, -1, -1));
	}

	@Test
	public void patrolsUnalertedWhileAWallHidesThePlayer() {
		play("guardhidden",
				"#########",
				"#G     0#",
				"# ##### #",
				"#   P   #",
				"#X      #",
				"#########");
		// With six rows the top open row is y = 4, so the patrol point is at (7.5, 4.5) and the
		// guard starts at (1.5, 4.5). visits counts arrivals within 0.3 units, alternating between
		// the two spots.
		Vector2[] stops = {new Vector2(7.5f, 4.5f), new Vector2(1.5f, 4.5f)};
		int visits = 0;
		for (int i = 0; i < 300; i++) {
			Headless.step(game, 1);
			if (guard.getPosition().dst(stops[visits % 2]) < 0.3f) visits++;
			assertEquals(0, alert());
		}
		assertTrue("to the patrol point and back", visits >= 2);
	}

	@Test
	public void doesNotSeeThePlayerBehindIt() {
		play("guardbehind",
				"#####",
				"# P #",
				"# G #",
				"#   #",
				"#X  #",
				"#####");
		// The player is directly above the guard, yet 120 frames pass with no alert.
		Headless.step(game, 120);
		assertEquals(0, alert());
	}

	@Test
	public void chasesAroundAClosedDoorItSeesThrough() {
		play("guarddoor",
				"#########",
				"#   G   #",
				"#       #",
				"# ##D## #",
				"#   P   #",
				"#X      #",
				"#########");
		// The door is at cell (4, 3). The guard must catch the player by going round through the
		// gaps at columns 1 and 7, never entering the door cell.
		assertTrue(catchesWithin(180, 4, 3));
	}

	@Test
	public void walksToAPointStraightBelowWithoutLeavingItsColumn() {
		play("guardcolumn",
				"#####",
				"#G P#",
				"#   #",
				"#   #",
				"#0 X#",
				"#####");
		// The guard starts at (1.5, 4.5) and the patrol point is at cell (1, 1). Its x must stay
		// at 1.5 on every frame until it gets down to y 2 or below.
		for (int i = 0; i < 60 && guard.getY() > 2; i++) {
			Headless.step(game, 1);
			assertEquals(1.5f, guard.getX(), 0.001f);
		}
		assertTrue(guard.getY() <= 2);
	}

	@Test
	public void aPlayerJustBelowTheHeadingIsAsFocusedAsOneJustAbove() {
		long[] alerts = new long[2];
		for (int below = 0; below < 2; below++) {
			// The guard is at y = 2 facing heading 0. The player is three columns to the right,
			// either one row above (y = 3) or one row below (y = 1), so the two offsets mirror
			// each other.
			playFacing("0",
					"########",
					below == 0 ? "#    P #" : "#      #",
					"#XG    #",
					below == 0 ? "#      #" : "#    P #",
					"########");
			Headless.step(game, 1);
			alerts[below] = alert();
		}
		assertTrue(alerts[0] > 0);
		assertEquals(alerts[0], alerts[1]);
	}

	@Test
	public void aResetGuardNoLongerShowsItsAlert() {
		play("guardreset",
				"#########",
				"#G   P 0#",
				"#       #",
				"#X      #",
				"#########");
		for (int i = 0; i < 60 && !Headless.<Boolean>get(guard, "isPrealert"); i++) Headless.step(game, 1);
		assertTrue(Headless.<Boolean>get(guard, "isPrealert"));
		// reset must clear the pre-alert flag that was set during play.
		game.reset(); // as the fade to the restarted level does, before it draws the level
		assertFalse(Headless.<Boolean>get(guard, "isPrealert"));
	}
}
