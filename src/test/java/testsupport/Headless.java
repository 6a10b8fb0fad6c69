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

import java.lang.reflect.Proxy;

import level.LevelSerializer;
import leveleditor.EditorTile;
import leveleditor.TileType;
import root.LoadedScreen;

/**
 * Runs libGDX headless for the tests: GL calls are answered with zeros, keys are
 * pressed by the tests, assets load as GDXRoot loads them, and small levels are
 * written with the editor's own serializer.
 */
public final class Headless {
	private static final IntSet pressed = new IntSet();

	public static void boot() {
		if (Gdx.app != null) return;
		new HeadlessApplication(new ApplicationAdapter() {}, new HeadlessApplicationConfiguration());
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
				new Class<?>[] {GL20.class}, (proxy, method, args) -> zero(method.getReturnType()));
		Gdx.input = new MockInput() {
			@Override
			public boolean isKeyPressed(int key) { return pressed.contains(key); }
		};
		Gdx.files.local("data/save.xml").delete();
	}

	private static Object zero(Class<?> type) {
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == float.class) return 0f;
		if (type == long.class) return 0L;
		return type == String.class ? "" : null;
	}

	/** Holds down exactly the given keys. */
	public static void press(int... keys) {
		pressed.clear();
		for (int key : keys) pressed.add(key);
	}

	/** Loads the assets of the given screens and returns their manager. */
	public static AssetManager load(LoadedScreen... screens) {
		AssetManager manager = new AssetManager();
		InternalFileHandleResolver resolver = new InternalFileHandleResolver();
		manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
		manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
		for (LoadedScreen screen : screens) screen.preLoadContent(manager);
		manager.finishLoading();
		for (LoadedScreen screen : screens) screen.loadContent(manager);
		return manager;
	}

	/**
	 * Writes levels/NAME.xml from rows of characters, the top row first:
	 * # wall, P player, X exit, * gem, G guard facing down, D door and S switch of id 0.
	 */
	public static EditorTile[][] saveLevel(String name, int clones, String... rows) {
		int width = rows[0].length(), height = rows.length;
		EditorTile[][] map = new EditorTile[width][height];
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				EditorTile tile = map[x][y] = new EditorTile(x, y);
				switch (rows[height - 1 - y].charAt(x)) {
				case '#': tile.setType(TileType.WALL); break;
				case 'P': tile.setType(TileType.PLAYER); tile.setParam("heading", "270"); break;
				case 'X': tile.setType(TileType.EXIT); break;
				case '*': tile.setType(TileType.ITEM); break;
				case 'G':
					tile.setType(TileType.GUARD);
					tile.setParam("heading", "270");
					tile.setParam("facings", "270 0");
					break;
				case 'D':
					tile.setType(TileType.ENTITY);
					tile.setParam("type", "door");
					tile.setParam("id", "0");
					tile.setParam("rotation", "0");
					break;
				case 'S':
					tile.setType(TileType.ENTITY);
					tile.setParam("type", "doorswitch");
					tile.setParam("id", "0");
					break;
				default: break;
				}
			}
		}
		LevelSerializer.saveLevel(name, width, height, clones, map, "", "");
		return map;
	}
}
