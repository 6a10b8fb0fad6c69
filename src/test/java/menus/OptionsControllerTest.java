/*
 * Sends key events straight to the options controller's keyDown and checks the resulting UserData,
 * save file and exit code passed to the listener. Each test starts from a fresh controller with no
 * saved data, and the cleanup deletes the save again, so settings do not carry over between tests.
 */
package menus;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import inputs.PlayerController;


import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import root.ExitCode;
import root.LoadedScreen;
import root.ScreenListener;
import testsupport.Headless;
import transitions.TransitionScreen;
import userdata.DataSerializer;
import userdata.UserData;

public class OptionsControllerTest {
	/**
	 * Static because the anonymous listener writes it; it holds the last code passed to
	 * exitScreen, or null if there was none.
	 */
	private static ExitCode exit;
	private OptionsController options;

	@BeforeClass
	public static void boot() {
		Headless.boot();
	}

	@Before
	public void open() {
		options = new OptionsController();
		options.setScreenListener(new ScreenListener() {
			public void transition(TransitionScreen trans) { }
			public void exitScreen(LoadedScreen screen, ExitCode code) { exit = code; }
		});
		options.reset();
		options.show();
		// Cleared after reset and show, so a test sees only exits caused by its own key presses.
		exit = null;
	}

	/** Forgets the saved settings, for the next test. */
	@After
	public void forgetUserData() {
		Headless.press();
		Headless.forgetUserData();
	}

	private void press(int... keys) {
		for (int key : keys) options.keyDown(key);
	}

	@Test
	public void volumesChangeByTenthsWithinRangeAndAreSaved() {
		// Music starts at the default 1. RIGHT leaves it at 1 and two LEFTs give 0.8. DOWN then
		// moves to sound, where one LEFT gives 0.9.
		press(Keys.RIGHT, Keys.LEFT, Keys.LEFT, Keys.DOWN, Keys.LEFT);
		UserData saved = DataSerializer.loadData();
		assertEquals(0.8f, saved.getMusicVolume(), 1e-6f);
		assertEquals(0.9f, saved.getSoundVolume(), 1e-6f);
		// Twelve presses from 0.9 overshoot the nine needed, so the exact 0 checks both the clamp
		// and that no rounding is left over.
		for (int i = 0; i < 12; i++) press(Keys.LEFT);
		assertEquals(0f, DataSerializer.loadData().getSoundVolume(), 0f);
	}

	@Test
	public void reboundKeyIsSavedAndMovesThePlayerAtOnce() {
		press(Keys.DOWN, Keys.DOWN, Keys.DOWN, Keys.DOWN, Keys.DOWN, Keys.ENTER, Keys.D);
		assertEquals(Keys.D, DataSerializer.loadData().getRightKey());
		PlayerController player = PlayerController.getInstance();
		Headless.press(Keys.D);
		player.readInput(new Rectangle(), new Vector2());
		assertEquals(1f, player.getAction(0).horizontal, 0f);
		Headless.press(Keys.RIGHT);
		player.readInput(new Rectangle(), new Vector2());
		assertEquals(0f, player.getAction(0).horizontal, 0f);
	}

	@Test
	public void aWaitingBindingTakesTheNextKeyEvenAnArrowOrEscape() {
		press(Keys.DOWN, Keys.DOWN, Keys.DOWN, Keys.DOWN, Keys.DOWN, Keys.ENTER, Keys.UP);
		assertEquals(Keys.UP, UserData.getInstance().getRightKey());
		press(Keys.ENTER, Keys.ESCAPE);
		assertEquals(Keys.ESCAPE, UserData.getInstance().getRightKey());
		// ESCAPE was taken as the binding, so the menu did not back out.
		assertNull(exit);
	}

	@Test
	public void enterOnAVolumeWaitsForNoKeyAndEscapeBacksOut() {
		press(Keys.ENTER, Keys.LEFT, Keys.ESCAPE);
		assertEquals(0.9f, UserData.getInstance().getMusicVolume(), 1e-6f);
		assertEquals(Keys.ESCAPE, UserData.getInstance().getPauseKey());
		assertEquals(ExitCode.BACK, exit);
	}

	@Test
	public void aBrokenSaveFileGivesTheDefaults() {
		// The truncated XML goes to the same file that forgetUserData deletes, so the cleanup
		// removes it.
		Gdx.files.local("data/save.xml").writeString("<data level=\"3\" up=\"", false);
		UserData data = DataSerializer.loadData();
		assertEquals(0, data.getLatestLevel());
		assertEquals(Keys.ESCAPE, data.getPauseKey());
		assertEquals(1f, data.getMusicVolume(), 0f);
	}
}
