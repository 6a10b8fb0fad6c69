package loaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

/**
 * Static resource manager that helps loads and access textures.
 * 
 * Load and unload textures and get access to textures.
 * All textures are stored in the manager.
 * 
 */
public class TextureLoader implements Loader {
	private static TextureLoader inst = null;
	
	/** Private constructor for no instantiation. */
	private TextureLoader() {}
	
	/**
	 * Singleton accessor. Creates the loader on first use.
	 * @return TextureLoader
	 */
	public static TextureLoader getInstance() {
		if (inst == null) {
			inst = new TextureLoader();
		}
		return inst;
	}
	
	/** Categorie prefix for custom assets */
	private static final String CUSTOM_PREFIX = "custom/textures/";
	
	private static FileHandle[] listCustomAssets() {
		FileHandle dir = Gdx.files.local(CUSTOM_PREFIX);
		return dir.list(".png");
	}
	
	/** Wall tile */
	public static final String WALL = "images/tiles/earthtile.png";
	/** Goal tile */
	public static final String GOAL = "images/tiles/goal.png";
	/** Floor tile */
	public static final String FLOOR = "images/tiles/floor.png";
	/** Alternate floor tile */
	public static final String FLOOR2 = "images/tiles/floor2.png";
	/** Loading bar for the loading screen */
	public static final String PROGRESS = "images/shared/progressbar.png";
	/** Chair aimed to the left of the screen */
	public static final String LCHAIR = "images/tiles/lchair.png";
	/** Chair aimed to the right of the screen */
	public static final String RCHAIR = "images/tiles/rchair.png";
	/** Plant object */
	public static final String PLANT = "images/tiles/plant.png";
	/** Column object */
	public static final String COLUMN = "images/tiles/column.png";
	
	
	/*HUD related tiles */
	/** HUD background */
	public static final String UI_DEVICE = "images/shared/hud_backgroud.png";
	public static final String C_SLOT = "images/shared/clone_slot.png";
	public static final String CLONE = "images/shared/clone.png";
	public static final String G_SLOT = "images/shared/gem_slot.png";
	public static final String GEM = "images/shared/gem.png";
	public static final String ITEM_TUTORIAL = "images/shared/tutorial_drop.png";
	public static final String MOVE_TUTORIAL = "images/shared/tutorial_move.png";
	public static final String CLONE_TUTORIAL = "images/shared/tutorial_clone.png";
	
	/** Resource objects. */
	private static final String[] ASSETS = {WALL, GOAL, FLOOR, FLOOR2, PROGRESS, LCHAIR, RCHAIR, PLANT, COLUMN, UI_DEVICE, C_SLOT, CLONE, G_SLOT, GEM, ITEM_TUTORIAL, MOVE_TUTORIAL, CLONE_TUTORIAL };
	private static HashMap<String,Texture> textures = new HashMap<String,Texture>();
	
	@Override
	public void preload(AssetManager manager) {
		for (String path : ASSETS) {
			 manager.load(path, Texture.class);
		}
		for (FileHandle file : listCustomAssets()) {
			manager.load(CUSTOM_PREFIX + file.name(), Texture.class);
		}
	}

	@Override
	public void load(AssetManager manager) {
		for (int i = 0; i < ASSETS.length; i++) {
			String path = ASSETS[i];
			if (manager.isLoaded(path)) {
				Texture t = manager.get(path,Texture.class);
				t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				textures.put(path, t);
			}
		}
		
		for (FileHandle file : listCustomAssets()) {
			String path = CUSTOM_PREFIX + file.name();
			if (manager.isLoaded(path)) {
				Texture t = manager.get(path,Texture.class);
				t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				textures.put(path, t);
			}
		}
	}

	@Override
	public void unload(AssetManager manager) {
		for (String path : ASSETS)
			if (manager.isLoaded(path))
				manager.unload(path);

		for (FileHandle file : listCustomAssets()) {
			String path = CUSTOM_PREFIX + file.name();
			if (manager.isLoaded(path)) {
				manager.unload(path);
			}
		}
		textures.clear();
	}

	//------------------------------------------------------------
	//--------------- Static Access Method Land ------------------
	//------------------------------------------------------------
	
	/**
	 * Static access method to a texture. 
	 * 
	 * This texture should be a quadratic texture; if not, or if  
	 * you wish to avoid scaling techniques, you should use a 
	 * {@link TextureRegion} instead.
	 * @param path The asset path of the texture
	 * @return The desired texture
	 */
	public static Texture getTexture(String path) {
		return textures.get(path);
	}
	
	/**
	 * A static access method to a {@link TextureRegion} using the
	 * asset path of the TR. This acts as a constructor to the
	 * {@link TextureRegion} instantiation that by default creates
	 * a TR that takes the whole texture (subregion).
	 * @param path The asset path of the texture
	 * @return A region of the desired texture
	 */
	public static TextureRegion getTile(String path) {
		if (textures.containsKey(path)) {
			TextureRegion t = new TextureRegion( textures.get(path) );
			t.getTexture().setWrap(Texture.TextureWrap.Repeat,Texture.TextureWrap.Repeat);
			return t;
		}
		return null;
	}
	
	/**
	 * A static access method to a {@link TextureRegion} using the
	 * asset path of the TR, combined with the desired width and height
	 * of the {@link TextureRegion}.
	 * @param path The asset path of the texture
	 * @return A region of the desired texture
	 */
	public static TextureRegion getTiledRegion(String path, int w, int h) {
		if (textures.containsKey(path)) {
			Texture texture = textures.get(path); 
			TextureRegion t = new TextureRegion( texture, w*texture.getWidth(), h*texture.getHeight() );
			texture.setWrap(Texture.TextureWrap.Repeat,Texture.TextureWrap.Repeat);
			return t;
		}
		return null;
	}
	
	/**
	 * Returns the full path to be used for a given custom asset
	 * Full prefix plus input
	 * @param name Name of the file
	 * @return Path to be used for a given custom asset
	 */
	public static String nameToPath(String name) {
		return CUSTOM_PREFIX + name + ".png";
	}
}
