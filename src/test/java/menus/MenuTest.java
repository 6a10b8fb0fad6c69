/*
 * Tests the menu controllers by calling keyDown directly and recording their exit codes. It covers
 * main menu routing, ESCAPE quitting only from the main menu, overlays taking keys again after a
 * resume, and the level select grid. After each test the save file is deleted and the UserData
 * singleton is cleared through reflection, so progress does not leak into the next test.
 */
package menus;

import static org.junit.Assert.*;
import static root.ExitCode.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import root.ExitCode;
import root.GDXRoot;
import root.LoadedScreen;
import root.ScreenListener;
import testsupport.Headless;
import transitions.OverlayScreen;
import transitions.TransitionScreen;
import userdata.UserData;

public class MenuTest {
	private static final List<ExitCode> exits = new ArrayList<ExitCode>();
	private static final ScreenListener recorder = new ScreenListener() {
		public void transition(TransitionScreen trans) { }
		public void exitScreen(LoadedScreen screen, ExitCode code) { exits.add(code); }
	};

	@BeforeClass
	public static void boot() {
		Headless.boot();
	}

	/** Forgets the saved progress and settings, for the next test. */
	@After
	public void forgetUserData() throws ReflectiveOperationException {
		Gdx.files.local("data/save.xml").delete();
		Field field = UserData.class.getDeclaredField("userData");
		field.setAccessible(true);
		// Setting the static field to null makes the next getInstance start from nothing.
		field.set(null, null);
	}

	private static <T extends MenuScreen> T open(T menu, ScreenListener listener) {
		menu.setScreenListener(listener);
		menu.reset();
		menu.show();
		exits.clear();
		return menu;
	}

	private static void press(MenuScreen menu, int... keys) {
		for (int key : keys) menu.keyDown(key);
	}

	@Test
	public void mainMenuLeadsToEveryScreen() {
		MainMenuController menu = open(new MainMenuController(), recorder);
		press(menu, Keys.ENTER);
		menu.reset();
		press(menu, Keys.DOWN, Keys.ENTER);
		menu.reset();
		// Without a reset the cursor stays put: three DOWNs reach credits, then three UPs come
		// back to the top item.
		press(menu, Keys.DOWN, Keys.DOWN, Keys.DOWN, Keys.ENTER, Keys.UP, Keys.UP, Keys.UP, Keys.ENTER);
		// E, C and ESCAPE act straight from the menu, without moving the cursor.
		press(menu, Keys.E, Keys.C, Keys.ESCAPE);
		assertEquals(Arrays.asList(LEVEL_SELECT, OPTIONS, CREDITS, LEVEL_SELECT, LEVEL_EDITOR,
				CUSTOM_LEVEL_SELECT, BACK), exits);
	}

	@Test
	public void escapeQuitsFromTheMainMenuButOnlyBacksOutOfAnOverlayMenu() {
		Application app = Gdx.app;
		final boolean[] quit = {false};
		// A proxy stands in for Gdx.app, turning exit into a recorded flag and passing every other
		// call on to the real application.
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
				new Class<?>[] {Application.class},
				(proxy, method, args) -> method.getName().equals("exit") ? quit[0] = true : method.invoke(app, args));
		try {
			GDXRoot root = new GDXRoot();
			MainMenuController menu = open(new MainMenuController(), root);
			OverlayScreen options = new OverlayScreen(new OptionsController(), menu, 1);
			options.setScreenListener(root);
			options.reset();
			options.show();
			// While the options overlay is shown, neither ESCAPE quits; only after the main menu
			// is shown again does ESCAPE call exit.
			menu.keyDown(Keys.ESCAPE);
			((MenuScreen) options.getCurrent()).keyDown(Keys.ESCAPE);
			assertFalse(quit[0]);
			menu.show();
			menu.keyDown(Keys.ESCAPE);
			assertTrue(quit[0]);
		} finally {
			Gdx.app = app;
		}
	}

	@Test
	public void anOverlayMenuTakesKeysAgainAfterTheWindowIsRestored() {
		OverlayScreen credits = new OverlayScreen(new CreditsController(), new MainMenuController(), 1);
		credits.setScreenListener(recorder);
		credits.reset();
		credits.show();
		MenuScreen menu = (MenuScreen) credits.getCurrent();
		credits.pause();
		// A paused overlay's menu refuses keys, which keyDown reports by returning false.
		assertFalse(menu.keyDown(Keys.DOWN));
		credits.resume();
		assertTrue(menu.keyDown(Keys.DOWN));
	}

	@Test
	public void levelSelectMovesInRowsOfFiveWithinUnlockedLevels() {
		// Progress is marked up to level 17, so the later levels can be reached.
		UserData.getInstance().completeLevel(17);
		LevelSelectController select = open(new LevelSelectController(), recorder);
		press(select, Keys.DOWN, Keys.DOWN, Keys.DOWN, Keys.DOWN, Keys.RIGHT);
		assertEquals(2, select.topRow);
		press(select, Keys.UP, Keys.UP, Keys.LEFT);
		assertEquals(1, select.topRow);
		press(select, Keys.ENTER);
		assertEquals(Arrays.asList(PLAY), exits);
		// ENTER plays the level under the cursor, level 6 here.
		assertEquals(6, select.getInternalLevel());
	}
}
