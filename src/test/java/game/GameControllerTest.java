package game;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;

import java.lang.reflect.Field;

import level.Level;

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
		game.setScreenListener(new ScreenListener() {
			public void transition(TransitionScreen trans) { transition = trans; }
			public void exitScreen(LoadedScreen screen, ExitCode code) { exit = code; }
		});
	}

	private void play(String name, int clones, String... rows) {
		Headless.saveLevel(name, clones, rows);
		game.setExternalLevel(name + ".xml");
		game.reset();
		transition = null;
		exit = null;
	}

	private static Level level() {
		try {
			Field field = GameController.class.getDeclaredField("level");
			field.setAccessible(true);
			return (Level) field.get(game);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private void step(int frames) {
		for (int i = 0; i < frames; i++) {
			game.preUpdate(1 / 60f);
			game.update(1 / 60f);
			game.postUpdate(1 / 60f);
			game.postDraw(1 / 60f);
		}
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
		assertTrue(level().getPlayer().getX() > x + 1);
	}
}
