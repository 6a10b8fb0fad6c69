/*
 * Drives one headless GameController through small levels drawn as rows of text. It checks
 * walking, walls, gem pickup and dropping, the exit opening, capture, clone replay and winning.
 * boot builds the controller once for every test and installs a listener that keeps the latest
 * transition and exit code. play saves a level, loads it as an external level and resets, so each
 * test starts from fresh state. Tests then hold keys with Headless.press, advance frames with step
 * or until, and start the next run by calling the transition's callback through finishTransition.
 */
package game;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;

import java.util.function.BooleanSupplier;

import level.Level;

import objects.base.PhysicsObject;
import objects.items.Item;
import objects.units.Clone;
import objects.units.Player;

import org.junit.BeforeClass;
import org.junit.Test;

import root.ExitCode;
import root.LoadedScreen;
import root.ScreenListener;
import testsupport.Headless;
import transitions.TransitionScreen;

public class GameControllerTest {
	private static GameController game;
	private static TransitionScreen transition;
	private static ExitCode exit;

	@BeforeClass
	public static void boot() {
		Headless.boot();
		game = new GameController();
		Headless.load(game);
		// The listener only records what it receives, so a test can assert that a transition or
		// exit happened without any real screen switching.
		game.setScreenListener(new ScreenListener() {
			public void transition(TransitionScreen trans) { transition = trans; }
			public void exitScreen(LoadedScreen screen, ExitCode code) { exit = code; }
		});
	}

	/**
	 * The clones argument becomes the level's clone cap, as LevelSerializerTest checks with a cap
	 * of 1.
	 */
	private void play(String name, int clones, String... rows) {
		Headless.saveLevel(name, clones, rows);
		game.setExternalLevel(name + ".xml");
		// reset must come after setExternalLevel so the newly saved file is the one that is
		// loaded. The recorders are then cleared so a transition or exit left from an earlier test
		// does not count.
		game.reset();
		transition = null;
		exit = null;
	}

	/**
	 * The private field is read on every call rather than cached, so it always reflects what the
	 * controller holds after a reset.
	 */
	private static Level level() {
		return Headless.get(game, "level");
	}

	private void step(int frames) {
		Headless.step(game, frames);
	}

	/** Steps until done holds, at most five seconds of play; fails otherwise. */
	private void until(BooleanSupplier done) {
		// The condition is checked before each frame, and the assertion checks it once more, so
		// the test fails only if it still does not hold after 300 frames.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) step(1);
		assertTrue(done.getAsBoolean());
	}

	/** Presses the key for one frame, then releases it. */
	private void tap(int key) {
		Headless.press(key);
		step(1);
		// With no keys given, press releases everything, so the key counts as down for exactly the
		// one stepped frame.
		Headless.press();
	}

	/** Finishes the transition to the next run as the TransitionScreen does. */
	private void finishTransition() {
		assertNotNull(transition);
		// The controller is passed as both screens, because a restart goes from the game back to
		// the game.
		transition.getCallback().transitionComplete(0, game, game);
		// Cleared so a later assertNotNull or assertNull sees only a transition raised after this
		// point.
		transition = null;
	}

	@Test
	public void playerMovesWithTheBoundKey() {
		play("move", 0,
				"########",
				"#P    X#",
				"########");
		float x = level().getPlayer().getX();
		Headless.press(Keys.RIGHT);
		step(20);
		Headless.press();
		// Twenty frames of holding RIGHT must carry the player more than one cell.
		assertTrue(level().getPlayer().getX() > x + 1);
	}

	@Test
	public void playerStopsAtAWall() {
		play("wall", 0,
				"######",
				"#P #X#",
				"######");
		Headless.press(Keys.RIGHT);
		step(90);
		Headless.press();
		// The wall is in column 3, so its left edge is at x = 3 when cells are one unit wide.
		// After 90 frames of pushing, the player must rest at 2.6, which is 0.4 short of that
		// edge.
		assertEquals(3 - 0.4f, level().getPlayer().getX(), 0.05f);
	}

	@Test
	public void exitOpensOnlyWhenAllGemsAreCarried() {
		play("gems", 0,
				"##########",
				"#P * *  X#",
				"##########");
		Player player = level().getPlayer();
		Headless.press(Keys.RIGHT);
		until(() -> player.getNumItems() == 1);
		// One extra frame lets the exit react to the new count before it is checked.
		step(1);
		assertFalse(level().getExit().isOpen());
		until(() -> player.getNumItems() == 2);
		step(1);
		Headless.press();
		assertTrue(level().getExit().isOpen());
	}

	@Test
	public void objectsTakenOutOfTheWorldAndBackKeepOnlyTheirOwnFixtures() {
		play("readd", 0,
				"########",
				"#P *DSX#",
				"########");
		World world = Headless.get(game, "world");
		// Every object is taken out of the world and then put back. Afterwards each fixture's user
		// data must still be the object that owns the body.
		for (PhysicsObject o : level().getObjects()) o.deactivatePhysics(world);
		for (PhysicsObject o : level().getObjects()) o.activatePhysics(world);
		for (PhysicsObject o : level().getObjects()) {
			for (Fixture f : Headless.<Body>get(o, "body").getFixtureList()) assertSame(o, f.getUserData());
		}
		// Play must still work after the re-add: the gem is picked up and the exit opens.
		Headless.press(Keys.RIGHT);
		until(() -> level().getPlayer().getNumItems() == 1);
		Headless.press();
		step(1);
		assertTrue(level().getExit().isOpen());
	}

	@Test
	public void aGemRebuildingItsFixturesKeepsOneSensor() {
		play("rebuild", 0,
				"######",
				"#P *X#",
				"######");
		Item gem = level().getItems().get(0);
		gem.setFriction(0.5f); // marks the fixtures out of date
		step(1);
		// The count is still two after the rebuild, so rebuilding does not pile an extra sensor
		// onto the body.
		assertEquals(2, Headless.<Body>get(gem, "body").getFixtureList().size);
	}

	@Test
	public void dropKeyPutsTheWholeCountBackForLaterPickup() {
		play("drop", 0,
				"##########",
				"#P * *  X#",
				"##########");
		Player player = level().getPlayer();
		Headless.press(Keys.RIGHT);
		until(() -> player.getNumItems() == 2);
		Headless.press();
		// Fifteen frames after the keys are released, before the drop.
		step(15);
		tap(Keys.S);
		assertEquals(0, player.getNumItems());
		// Only one of the two gems comes back to life on a drop; this picks whichever one it is.
		Item dropped = level().getItems().get(0).isAlive() ? level().getItems().get(0) : level().getItems().get(1);
		assertTrue(dropped.isAlive() && dropped.isActive());
		// The dropped gem carries the whole count, which is 2 here, instead of two gems being
		// dropped with a value of 1 each.
		assertEquals(2, dropped.getValue());
		assertEquals(player.getX(), dropped.getX(), 0.01f);
		assertFalse(level().getExit().isOpen());
		step(30); // standing on a just dropped gem does not pick it up again
		assertEquals(0, player.getNumItems());
		// Walking left for 25 frames and then back onto the gem picks it up again, and the count
		// returns to 2.
		Headless.press(Keys.LEFT);
		step(25);
		Headless.press(Keys.RIGHT);
		until(() -> player.getNumItems() == 2);
		Headless.press();
		assertFalse(dropped.isAlive());
	}

	@Test
	public void caughtPlayerBecomesACloneWhileClonesRemain() {
		play("caught", 1,
				"#######",
				"#P  G #",
				"#    X#",
				"#######");
		Player player = level().getPlayer();
		float x = player.getX();
		Headless.press(Keys.RIGHT);
		until(() -> player.isCaught());
		Headless.press();
		// The player is dead while the transition is pending, but the game does not count this as
		// a failure.
		until(() -> transition != null);
		assertFalse(player.isAlive());
		assertFalse(game.isFailure());
		finishTransition();
		// The new run is iteration 1. The player is back at its starting x, and the earlier run
		// lives on as an active clone.
		assertEquals(1, CloneSystem.getIteration());
		assertTrue(player.isAlive() && !player.isCaught());
		assertEquals(x, player.getX(), 0.01f);
		Clone clone = level().getClones().get(0);
		assertTrue(clone.isAlive() && clone.isActive());
	}

	@Test
	public void caughtPlayerWithoutClonesFailsAndDropsTheGems() {
		play("fail", 0,
				"#######",
				"#P*G  #",
				"#    X#",
				"#######");
		Player player = level().getPlayer();
		Headless.press(Keys.RIGHT);
		until(() -> player.isCaught());
		Headless.press();
		// Being caught sets the carried count to 0 and brings the gem back into the level.
		assertEquals(0, player.getNumItems());
		assertTrue(level().getItems().get(0).isAlive());
		until(() -> game.isFailure());
		// The failure transition appears one frame after the failure is set.
		step(1);
		assertNotNull(transition);
	}

	@Test
	public void cloneReplaysThePreviousRun() {
		play("replay", 1,
				"########",
				"#      #",
				"#P     #",
				"#     X#",
				"########");
		Player player = level().getPlayer();
		float x = player.getX(), y = player.getY();
		// The recorded run is 20 frames of RIGHT, 15 of UP and 10 idle, plus the frame taken by
		// the tap: 46 frames in all, which the later 60 steps cover.
		Headless.press(Keys.RIGHT);
		step(20);
		Headless.press(Keys.UP);
		step(15);
		Headless.press();
		step(10);
		float cx = player.getX(), cy = player.getY();
		tap(Keys.SPACE);
		finishTransition();
		Clone clone = level().getClones().get(0);
		// When the new run starts, the clone is at the spot where the previous run began.
		assertEquals(x, clone.getX(), 0.01f);
		step(60);
		assertEquals(cx, clone.getX(), 0.1f);
		assertEquals(cy, clone.getY(), 0.1f);
		// The player gets no input during the 60 frames, so it stays at the start while the clone
		// replays the recorded path.
		assertEquals(x, player.getX(), 0.01f);
		assertEquals(y, player.getY(), 0.01f);
	}

	@Test
	public void cloneKeyIsRefusedBeforeTheDelayAndWithoutClones() {
		play("early", 1,
				"######",
				"#P  X#",
				"######");
		step(5);
		tap(Keys.SPACE);
		step(1);
		assertNull(transition);
		step(40);
		tap(Keys.SPACE);
		assertNotNull(transition);
		// The same wait on a level with no clones allowed is still refused.
		play("noclones", 0,
				"######",
				"#P  X#",
				"######");
		step(40);
		tap(Keys.SPACE);
		step(1);
		assertNull(transition);
	}

	@Test
	public void cloneCarriesGemsAndDropsThemWhenItsRunEnds() {
		play("clonegem", 1,
				"########",
				"#P *  X#",
				"########");
		Player player = level().getPlayer();
		Headless.press(Keys.RIGHT);
		until(() -> player.getNumItems() == 1);
		Headless.press();
		step(40);
		tap(Keys.SPACE);
		finishTransition();
		// The new run starts the player empty-handed, whatever the previous run carried.
		assertEquals(0, player.getNumItems());
		Clone clone = level().getClones().get(0);
		Item gem = level().getItems().get(0);
		until(() -> clone.getNumItems() == 1);
		// While the clone holds the gem, the gem is not alive in the level.
		assertFalse(gem.isAlive());
		step(1);
		// A gem held by a clone does not open the exit.
		assertFalse(level().getExit().isOpen());
		until(() -> gem.isAlive());
		assertEquals(0, clone.getNumItems());
		// When the clone's replay ends, the gem comes back at the clone's x and the clone holds
		// nothing.
		assertEquals(clone.getX(), gem.getX(), 0.01f);
	}

	@Test
	public void reachingTheOpenExitWinsAndLeavesAnExternalLevel() {
		// The gem lies beyond the exit, so the player has to cross the exit while it is still
		// closed.
		play("win", 0,
				"#######",
				"#P X *#",
				"#######");
		Player player = level().getPlayer();
		Headless.press(Keys.RIGHT);
		until(() -> player.getNumItems() == 1);
		assertFalse(game.isComplete()); // the closed exit was crossed
		Headless.press(Keys.LEFT);
		until(() -> game.isComplete());
		Headless.press();
		step(1);
		assertNotNull(transition);
		// On an external level, moving on after a win leaves for the main menu.
		game.resetAndTransition(false);
		assertEquals(ExitCode.MAIN_MENU, exit);
	}
}
