/*
 * Saves an editor level with extra tile parameters once. It then checks that opening the file
 * restores tiles and header values, that a level with no player or exit still opens, and that
 * custom level select lists the level and plays it with its parameters. It also checks that number
 * keys pick only items shown on the current page.
 */
package level;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;

import game.GameController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import leveleditor.EditorTile;
import leveleditor.TileType;

import menus.CustomLevelSelectController;

import objects.units.Guard;

import org.junit.BeforeClass;
import org.junit.Test;

import root.ExitCode;
import root.LoadedScreen;
import root.ScreenListener;
import testsupport.Headless;
import transitions.TransitionScreen;

public class LevelSerializerTest {
	private static final int WIDTH = 9, HEIGHT = 5;
	private static final List<ExitCode> exits = new ArrayList<ExitCode>();
	private static EditorTile[][] map;

	@BeforeClass
	public static void boot() {
		Headless.boot();
		map = Headless.saveLevel("editor", 1,
				"#########",
				"#P * S X#",
				"#   G  .#",
				"#  D    #",
				"#########");
		// Column 7 at y = 2 holds '.', which becomes patrol point 0 with two facings. The guard at
		// (4, 2) names that point, and the door at (3, 1) gets a time.
		map[7][2].setType(TileType.ENTITY);
		map[7][2].setParam("type", "patrolPoint");
		map[7][2].setParam("id", "0");
		map[7][2].setParam("facings", "90 30");
		map[4][2].setParam("patrolPoints", "0");
		map[3][1].setParam("time", "45");
		// Saved again so the file holds the added parameters, with a width of 9, a height of 5 and
		// a clone cap of 1.
		LevelSerializer.saveLevel("editor", WIDTH, HEIGHT, 1, map, "", "");
	}

	private static CustomLevelSelectController openCustomLevels() {
		CustomLevelSelectController select = new CustomLevelSelectController();
		select.setScreenListener(new ScreenListener() {
			public void transition(TransitionScreen trans) { }
			public void exitScreen(LoadedScreen screen, ExitCode code) { exits.add(code); }
		});
		select.reset();
		select.show();
		exits.clear();
		return select;
	}

	private static int numberKey(int item) {
		// Items 0 to 8 map to keys 1 to 9, and item 9, the tenth on a page, maps to key 0.
		return item == 9 ? Keys.NUM_0 : Keys.NUM_1 + item;
	}

	@Test
	public void savedLevelOpensToTheSameTilesAndParameters() {
		EditorTile[][] opened = new EditorTile[WIDTH][HEIGHT];
		for (int x = 0; x < WIDTH; x++)
			for (int y = 0; y < HEIGHT; y++) opened[x][y] = new EditorTile(x, y);
		String[] params = new String[5];
		assertFalse(LevelSerializer.openLevel(opened, params, "noSuchLevel"));
		// Opening a missing level returns false and leaves the header array untouched.
		assertArrayEquals(new String[5], params);
		assertTrue(LevelSerializer.openLevel(opened, params, "editor"));
		// The header reads back as width, height and clone cap, followed by the two strings saved
		// empty.
		assertArrayEquals(new String[] {"9", "5", "1", "", ""}, params);
		for (int x = 0; x < WIDTH; x++) {
			for (int y = 0; y < HEIGHT; y++) {
				assertEquals(x + "," + y, map[x][y].getType(), opened[x][y].getType());
				assertEquals(x + "," + y, map[x][y].getParams(), opened[x][y].getParams());
			}
		}
	}

	@Test
	public void anUnfinishedLevelWithoutPlayerOrExitSavesAndOpens() {
		Headless.saveLevel("unfinished", 0,
				"####",
				"# *#",
				"####");
		EditorTile[][] opened = new EditorTile[4][3];
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 3; y++) opened[x][y] = new EditorTile(x, y);
		assertTrue(LevelSerializer.openLevel(opened, new String[5], "unfinished"));
		assertEquals(TileType.ITEM, opened[2][1].getType());
		Gdx.files.local("levels/unfinished.xml").delete();
	}

	@Test
	public void savedLevelIsListedAndPlaysWithItsParameters() throws ReflectiveOperationException {
		FileHandle[] files = LevelSerializer.listCustomLevels();
		int index = 0;
		while (!files[index].name().equals("editor.xml")) index++;
		CustomLevelSelectController select = openCustomLevels();
		// Each DOWN moves one page of ten. For example, at index 23 there are two DOWNs, and then
		// item 3 is picked with key 4.
		for (int page = 0; page < index / 10; page++) select.keyDown(Keys.DOWN);
		select.keyDown(numberKey(index % 10));
		assertEquals(ExitCode.CUSTOM_PLAY, exits.get(0));

		GameController game = new GameController();
		Headless.load(game);
		game.setExternalLevel(select.getExternalLevel());
		game.reset();
		Field field = GameController.class.getDeclaredField("level");
		field.setAccessible(true);
		Level level = (Level) field.get(game);
		assertEquals(1, level.getCloneCap());
		assertEquals(1, level.getItems().size);
		// The switch's first door must be the same object as the level's door.
		assertSame(level.getDoors().get(0), level.getDoorSwitches().get(0).getDoors().first());
		assertFalse(level.getWalls().isEmpty());
		Guard guard = level.getGuards().get(0);
		// Runs the full frame cycle by hand, 120 times. The guard heads for its patrol point in
		// column 7, so it must end past x = 6.
		for (int i = 0; i < 120; i++) {
			game.preUpdate(1 / 60f);
			game.update(1 / 60f);
			game.postUpdate(1 / 60f);
			game.postDraw(1 / 60f);
		}
		assertTrue(guard.getX() > 6);
	}

	@Test
	public void customLevelsPlayOnlyByTheirNumberOnThePage() {
		List<FileHandle> extra = new ArrayList<FileHandle>();
		FileHandle source = Gdx.files.local("levels/editor.xml");
		// Copies the level until there are at least 11 files and the count is not a multiple of
		// ten, so the last page is only partly filled.
		while (LevelSerializer.listCustomLevels().length < 11 || LevelSerializer.listCustomLevels().length % 10 == 0) {
			FileHandle copy = Gdx.files.local("levels/page" + extra.size() + ".xml");
			source.copyTo(copy);
			extra.add(copy);
		}
		try {
			FileHandle[] files = LevelSerializer.listCustomLevels();
			int count = files.length;
			CustomLevelSelectController select = openCustomLevels();
			for (int page = 0; page < count / 10; page++) select.keyDown(Keys.DOWN);
			// For example, with 13 files the last page shows items 10 to 12, so key 0 picks
			// nothing there. After UP moves to the first page, key 0 picks files[(1 - 1) * 10 +
			// 9], which is files[9].
			select.keyDown(numberKey(9));
			select.keyDown(Keys.UP);
			assertTrue(exits.isEmpty());
			select.keyDown(numberKey(9));
			assertEquals(1, exits.size());
			assertEquals(files[(count / 10 - 1) * 10 + 9].name(), select.getExternalLevel());
		} finally {
			// The copies are deleted even if an assertion fails, so other tests see the original
			// listing.
			for (FileHandle file : extra) file.delete();
		}
	}
}
