package loaders;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

/**
 * Static tile manager that helps load and access textures.
 * 
 * Load and unload textures and get access to textures.
 * All textures are stored in the manager.
 * 
 */
public class TileLoader implements Loader {
	
	/** Size of the subtextures within the master texture @see #TILESET */
	private static final int SIZE = 300;
	private static TileLoader inst = null;
	
	/** Private constructor for no instantiation. */
	private TileLoader() {}
	
	/**
	 * Singleton accessor. Creates the loader on first use.
	 * @return the instance of the loader
	 */
	public static TileLoader getInstance() {
		if (inst == null) {
			inst = new TileLoader();
		}
		return inst;
	}
	/** Mastertile images */
	public static final String TILESET = "images/tiles/tileset.png";
	
	/** Resource objects. */
	private static final String[] ASSETS = { TILESET };
	private static HashMap<String,TextureRegion[]> textures = new HashMap<String,TextureRegion[]>();
	
	@Override
	public void preload(AssetManager manager) {
		for (String path : ASSETS)
			manager.load(path, Texture.class);
	}

	@Override
	public void load(AssetManager manager) {
		for (String path : ASSETS) {
			if (manager.isLoaded(path)) {
				// 48 tiles laid out in rows of 12
				TextureRegion[] tiles = new TextureRegion[48];
				for (int j = 0; j < tiles.length; j++) {
					Texture t = manager.get(path,Texture.class);
					t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
					tiles[j] = new TextureRegion(t, (j%12)*SIZE, (j/12)*SIZE, SIZE, SIZE); 
				}
				textures.put(path, tiles);
			}
		}
	}

	@Override
	public void unload(AssetManager manager) {
		if (manager.isLoaded(TILESET))
			manager.unload(TILESET);
		
		// Clears all descriptor pointers
		for (String key : textures.keySet()) {
			TextureRegion[] list = textures.get(key);
			for (int i = 0; i < list.length; i++)
				list[i] = null;
		}
		textures.clear();
	}

	//------------------------------------------------------------
	//--------------- Static Access Method Land ------------------
	//------------------------------------------------------------
	
	/**
	 * Static access method to a tile of the default tileset.
	 * @param index The index of the tile
	 * @return The desired subtexture
	 */
	public static TextureRegion getTexture(int index) {
		return getTexture(TILESET,index);
	}
	
	/**
	 * Static access method to a tile of a tileset, using its path.
	 * @param tileset Path to the tileset file
	 * @param index The index of the tile
	 * @return The desired subtexture, or null if the tileset is not loaded
	 */
	public static TextureRegion getTexture(String tileset, int index) {
		if (textures.containsKey(tileset)) {
			return textures.get(tileset)[index];
		}
		return null;
	}
}
