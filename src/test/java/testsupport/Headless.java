package testsupport;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.utils.IntSet;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import game.GameController;

import level.LevelSerializer;
import leveleditor.EditorTile;
import leveleditor.TileType;
import root.ExitCode;
import root.LoadedScreen;
import root.ScreenListener;
import transitions.TransitionScreen;
import userdata.UserData;

/**
 * Runs libGDX headless for the tests: GL calls are answered with zeros, keys are
 * pressed by the tests, assets load as GDXRoot loads them, and small levels are
 * written with the editor's own serializer.
 */
public final class Headless {
	private static final IntSet pressed = new IntSet();

	public static void boot() {
		// Boots once per JVM; the first test class to run sets up Gdx for all the others.
		if (Gdx.app != null) return;
		new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
		// Every GL call returns the zero of its return type, so nothing needs a GL context.
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
				new Class<?>[] {GL20.class}, (proxy, method, args) -> zero(method.getReturnType()));
		// Key polling reads the set filled by press(), so tests drive input without events.
		Gdx.input = new MockInput() {
			@Override
			public boolean isKeyPressed(int key) { return pressed.contains(key); }
		};
		// Each run starts without a save file left by an earlier run.
		forgetUserData();
	}

	/** Forgets the saved settings and progress: the file and the loaded UserData. */
	public static void forgetUserData() {
		Gdx.files.local("data/save.xml").delete();
		try {
			// The cached instance goes as well, or it would still hold the settings of the deleted
			// file.
			Field field = UserData.class.getDeclaredField("userData");
			field.setAccessible(true);
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Boxed zero for boolean, int, float and long, "" for String, and null for any other type.
	 */
	private static Object zero(Class<?> type) {
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == float.class) return 0f;
		if (type == long.class) return 0L;
		return type == String.class ? "" : null;
	}

	/** Holds down exactly the given keys. */
	public static void press(int... keys) {
		// Replaces the held keys rather than adding to them; with no keys, all are released.
		pressed.clear();
		for (int key : keys) pressed.add(key);
	}

	/** Loads the assets of the given screens and returns their manager. */
	public static AssetManager load(LoadedScreen... screens) {
		AssetManager manager = new AssetManager();
		InternalFileHandleResolver resolver = new InternalFileHandleResolver();
		// Without these loaders the AssetManager has no loader for .ttf fonts.
		manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
		manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
		// Every screen queues its assets first. finishLoading blocks until all are loaded, and
		// only then does each screen fetch its own.
		for (LoadedScreen screen : screens) screen.preLoadContent(manager);
		manager.finishLoading();
		for (LoadedScreen screen : screens) screen.loadContent(manager);
		return manager;
	}

	/** Returns a game with its assets loaded, whose screen changes are ignored. */
	public static GameController game() {
		boot();
		GameController game = new GameController();
		load(game);
		game.setScreenListener(new ScreenListener() {
			public void transition(TransitionScreen trans) { }
			public void exitScreen(LoadedScreen screen, ExitCode code) { }
		});
		return game;
	}

	/** Saves the level of the given rows (see saveLevel) and starts the game on it. */
	public static void play(GameController game, String name, String... rows) {
		// The level is saved with 0 clones.
		saveLevel(name, 0, rows);
		game.setExternalLevel(name + ".xml");
		game.reset();
	}

	/** Runs the given frames of the game, as GDXRoot does without drawing. */
	public static void step(GameController game, int frames) {
		for (int i = 0; i < frames; i++) {
			// A fixed step of 1/60 s, so 60 frames are one second of game time.
			game.preUpdate(1 / 60f);
			game.update(1 / 60f);
			game.postUpdate(1 / 60f);
			game.postDraw(1 / 60f);
		}
	}

	/** Reads a private field of the object, declared in its class or a superclass. */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object object, String name) {
		// getDeclaredField sees only one class's own fields, so the search walks up the
		// superclasses.
		for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(object);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	/**
	 * Writes levels/NAME.xml from rows of characters, the top row first:
	 * # wall, P player, X exit, * gem, G guard facing down, D door and S switch of id 0,
	 * d door of id 1, 0-9 patrol points (facing down) that every guard visits in order.
	 */
	public static EditorTile[][] saveLevel(String name, int clones, String... rows) {
		// Every row must be as long as the first; a shorter row makes charAt throw.
		int width = rows[0].length(), height = rows.length;
		String all = String.join("", rows), patrol = "";
		// Patrol ids are listed in ascending digit order, not map order. For example, "0 1 2 " is
		// trimmed to "0 1 2" for each guard.
		for (char id = '0'; id <= '9'; id++) {
			if (all.indexOf(id) >= 0) patrol += id + " ";
		}
		EditorTile[][] map = new EditorTile[width][height];
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				EditorTile tile = map[x][y] = new EditorTile(x, y);
				// rows[height - 1 - y] flips to y up. With 5 rows, y 0 is rows[4], the last row
				// given.
				char c = rows[height - 1 - y].charAt(x);
				switch (c) {
				case '#': tile.setType(TileType.WALL); break;
				case 'P': tile.setType(TileType.PLAYER); tile.setParam("heading", "270"); break;
				case 'X': tile.setType(TileType.EXIT); break;
				case '*': tile.setType(TileType.ITEM); break;
				case 'G':
					tile.setType(TileType.GUARD);
					tile.setParam("heading", "270");
					tile.setParam("facings", "270 0");
					if (!patrol.isEmpty()) tile.setParam("patrolPoints", patrol.trim());
					break;
				case 'D': case 'd':
					tile.setType(TileType.ENTITY);
					tile.setParam("type", "door");
					tile.setParam("id", c == 'D' ? "0" : "1");
					tile.setParam("rotation", "0");
					break;
				case 'S':
					tile.setType(TileType.ENTITY);
					tile.setParam("type", "doorswitch");
					tile.setParam("id", "0");
					break;
				default:
					// Spaces and any other character leave the tile as new EditorTile made it.
					if (c < '0' || c > '9') break;
					tile.setType(TileType.ENTITY);
					tile.setParam("type", "patrolPoint");
					tile.setParam("id", String.valueOf(c));
					tile.setParam("facings", "270 0");
					break;
				}
			}
		}
		LevelSerializer.saveLevel(name, width, height, clones, map, "", "");
		return map;
	}
}
