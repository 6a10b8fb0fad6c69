package loaders;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;

import java.util.HashMap;

/**
 * Static resource manager that helps loads and access fonts.
 * 
 * Load and unload fonts and get access to fonts.
 * All fonts are stored in the manager.
 * 
 */
public class FontLoader implements Loader {
	private static FontLoader inst = null;
	
	/** Private constructor for no instantiation. */
	private FontLoader() {}
	
	public static FontLoader getInstance() {
		if (inst == null) {
			inst = new FontLoader();
		}
		return inst;
	}
	
	/** Path name */
	public static final String UI = "fonts/Lithos.ttf";
	/** Font size */
	public static final int UI_SIZE = 20;
	/** Path name */
	public static final String TIME = "fonts/Ni8seg.ttf";
	/** Font size */
	public static final int TIME_SIZE = 18;
	/** Path name */
	public static final String DISPLAY = "fonts/Ni9seg.ttf";
	/** Font size */
	public static final int DISPLAY_SIZE = 48;
	/** Path name */
	public static final String FPS = "fonts/Ni7seg.ttf";
	/** Font size */
	public static final int FPS_SIZE = 60;
	/** Path name */
	public static final String NUMBERS = "fonts/font1.ttf";
	/** Font size */
	public static final int NUMBERS_SIZE = 48; 
	/** Path name */
	public static final String KEYS = "fonts/corbel.ttf";
	/** Font size */
	public static final int KEYS_SIZE = 32;
	
	/** Resource objects. */
	private static final String[] ASSETS = { UI, TIME, DISPLAY, FPS, NUMBERS, KEYS };
	
	/**
	 * Must stay parallel to ASSETS in length and order, since preload pairs ASSETS[i] with
	 * SIZES[i]; a shorter array throws in preload.
	 */
	private static final int[] SIZES = { UI_SIZE, TIME_SIZE, DISPLAY_SIZE, FPS_SIZE, NUMBERS_SIZE, KEYS_SIZE };
	
	private static HashMap<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();
	
	@Override
	public void preload(AssetManager manager) {
		for (int i = 0; i < ASSETS.length; i++) {
			FreetypeFontLoader.FreeTypeFontLoaderParameter params = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
			params.fontFileName = ASSETS[i];
			params.fontParameters.size = SIZES[i];
			// The path is the asset key, so each font file can be loaded at only one size here.
			manager.load(ASSETS[i], BitmapFont.class, params);
		}
	}

	@Override
	public void load(AssetManager manager) {
		for (String path : ASSETS) {
			// Fonts the manager has not finished loading are skipped, so getFont returns null for
			// them.
			if (manager.isLoaded(path)) {
				BitmapFont f = manager.get(path, BitmapFont.class);
				fonts.put(path, f);
			}
		}
	}

	@Override
	public void unload(AssetManager manager) {		
		for (String path : ASSETS) {
			if (manager.isLoaded(path)) {
				manager.unload(path);
			}
		}
		// Cleared so getFont returns null instead of fonts the manager has released.
		fonts.clear();
	}
	
	//------------------------------------------------------------
	//--------------- Static Access Method Land ------------------
	//------------------------------------------------------------
	/**
	 * Static method that get a font to display text.
	 * @param path Path id of the font
	 * @return A BitmapFont
	 */
	public static BitmapFont getFont(String path) {
		// Returns null for an unknown path, before load, or after unload.
		return fonts.get(path);
	}
}
