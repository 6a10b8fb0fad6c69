package leveleditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import loaders.Loader;

/**
 * Level Editor model and texture loader specifically for the Level
 * Editor.
 */
public class LevelEditorLoader implements Loader {


    /** Singleton Instance */
    private static LevelEditorLoader inst = null;

    private static final String CUSTOM_PREFIX =
        "custom/textures/";

    private LevelEditorLoader() { }

    public static LevelEditorLoader getInstance() {
        if (inst == null)
            inst = new LevelEditorLoader();
        return inst;
    }

    /**
     * List all pngs that are in the custom texture folder.
     *
     * @return files in the custom texture folder
     */
    private static FileHandle[] listCustomAssets() {
        FileHandle dir = Gdx.files.local(CUSTOM_PREFIX);
        return dir.list(".png");
    }

    public static final String FRAME_TILE = "images/tiles/frame.png";
    public static final String FLOOR_TILE = "images/tiles/floor.png";
    public static final String FLOOR2_TILE = "images/tiles/floor2.png";
    public static final String PLAYER_TILE = "images/tiles/player.png";
    public static final String EXIT_TILE = "images/tiles/goal.png";
    public static final String WALL_TILE = "images/tiles/wall.png";
    public static final String ITEM_TILE = "images/tiles/item.png";
    public static final String GUARD_TILE = "images/tiles/guard.png";
    public static final String ENTITY_TILE = "images/tiles/entity.png";
    public static final String SELECTED_TILE = "images/tiles/selected.png";
    public static final String LCHAIR = "images/tiles/lchair.png";
    public static final String RCHAIR = "images/tiles/rchair.png";
    public static final String PLANT = "images/tiles/plant.png";
    public static final String COLUMN = "images/tiles/column.png";

    private static final String[] ASSETS = {
        FRAME_TILE,
        FLOOR_TILE,
        FLOOR2_TILE,
        PLAYER_TILE,
        EXIT_TILE,
        WALL_TILE,
        ITEM_TILE,
        GUARD_TILE,
        EXIT_TILE,
        ENTITY_TILE,
        SELECTED_TILE,
        LCHAIR,
        RCHAIR,
        PLANT,
        COLUMN
    };

    private static HashMap<String, Texture> textures = new HashMap<String, Texture>();

    @Override
    public void preload(AssetManager manager) {
        for (String assetPath : ASSETS)
            manager.load(assetPath, Texture.class);

        // Load custom textures
        FileHandle[] customHandles = listCustomAssets();
        for (FileHandle handle : customHandles) {
            manager.load(CUSTOM_PREFIX + handle.name(), Texture.class);
        }
    }

    @Override
    public void load(AssetManager manager) {
        for (String path : ASSETS) {
            if (manager.isLoaded(path)) {
                Texture t = manager.get(path, Texture.class);
                t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                textures.put(path, t);
            }
        }

        // Load custom textures
        FileHandle[] customHandles = listCustomAssets();
        for (FileHandle handle : customHandles) {
            String path = CUSTOM_PREFIX + handle.name();
            if (manager.isLoaded(path)) {
                Texture t = manager.get(path, Texture.class);
                t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                textures.put(path, t);
            }
        }
    }

    @Override
    public void unload(AssetManager manager) {
        for (String path : ASSETS) {
            if (manager.isLoaded(path))
                manager.unload(path);
        }
        FileHandle[] customHandles = listCustomAssets();
        for (FileHandle handle : customHandles) {
            String path = CUSTOM_PREFIX + handle.name();
            if (manager.isLoaded(path))
                manager.unload(path);
        }
        textures.clear();
    }

    /** Gets the texture associated with a file path. Returns null if it is not loaded. */
    public static Texture getTexture(String path) {
        return textures.get(path);
    }

    /**
     * Wraps a loaded texture into a texture Region with repeat wrapping.
     *
     * @param path unique file path for the texture
     * @return TextureRegion of the loaded item, null if it isn't loaded
     */
    public static TextureRegion getTile(String path) {
        if (textures.containsKey(path)) {
            TextureRegion tr = new TextureRegion(textures.get(path));
            tr.getTexture().setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
            return tr;
        } else {
            return null;
        }
    }

    /**
     * Wraps a loaded texture into a tiled texture Region with repeat wrapping.
     *
     * The region size is the texture size multiplied by the given int scaling values,
     * so the texture repeats over larger areas without shrinking.
     *
     * @param path unique file path for the texture
     * @param width multiplier for the size x
     * @param height multiplier for the size y
     * @return TextureRegion of the loaded item, null if it isn't loaded
     */
    public static TextureRegion getTiledRegion(String path, int width, int height) {

        if (textures.containsKey(path)) {
            Texture tex = textures.get(path);
            TextureRegion tr = new TextureRegion(tex, width * tex.getWidth(), height * tex.getHeight());
            tex.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
            return tr;
        } else {
            return null;
        }
    }

    /** Gets the path for a custom texture asset from a name */
    public static String nameToPath(String name) {
       StringBuilder sb = new StringBuilder(CUSTOM_PREFIX);
       sb.append(name);
       sb.append(".png");
       return sb.toString();
    }
}
