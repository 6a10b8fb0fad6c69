package loaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.util.HashMap;

import utils.FilmStrip;

/**
 * Static resource manager that helps loads and access animations.
 * 
 * Load and unload animations and get access to animations.
 * All animation is stored in the manager.
 * 
 */
public class AnimationLoader implements Loader {
	private static AnimationLoader inst = null;
	/** Categorie prefix for custom assets */
	private static final String CUSTOM_PREFIX = "custom/animations/";
	
	/** Private constructor for no instantiation. */
	private AnimationLoader() {}
	
	/**
	 * Singleton accessor. Creates the loader on first use.
	 * @return AnimationLoader
	 */
	public static AnimationLoader getInstance() {
		if (inst == null) {
			inst = new AnimationLoader();
		}
		return inst;
	}
	
	private static FileHandle[] listCustomAssets() {
		FileHandle dir = Gdx.files.local(CUSTOM_PREFIX);
		return dir.list(".png");
	}
	
	/** Path of animation strip. */
	public static final String BACKGROUND = "images/shared/background.png"; 
	public static final int[] BACKGROUND_DIMS = {1,11};
	/** Path of animation strip. */
	public static final String PLAYER = "images/models/player_full.png"; 
	public static final int[] PLAYER_DIMS = {4,12};
	/** Path of animation strip. */
	public static final String GUARD = "images/models/guard_full.png"; 
	public static final int[] GUARD_DIMS = {4,12};
	/** Path of animation strip. */
	public static final String ITEM = "images/models/item.png"; 
	public static final int[] ITEM_DIMS = {1,6};
	//Activators
	/** Path of animation strip. */
	public static final String SWITCH = "images/models/doorswitch_full.png";
	public static final int[] SWITCH_DIMS = { 3,4 };
	//Doors
	/** Path of animation strip. */
	public static final String LOCK = "images/models/exit_lock.png"; 
	public static final int[] LOCK_DIMS = { 1,12 };
	/** Path of animation strip. */
	public static final String DOOR = "images/models/door.png"; 
	public static final int[] DOOR_DIMS = { 2,6 };
	public static final String DOOR_90 = "images/models/door90.png"; 
	public static final int[] DOOR_90_DIMS = { 2,6 };
	//Appearing HUD related objects
	/** Path of animation strip. */
	public static final String POSTALERT = "images/models/postalert.png"; 
	public static final int[] POSTALERT_DIMS = { 1,8 };
	/** Path of animation strip. */
	public static final String CAUGHT = "images/models/caught.png"; 
	public static final int[] CAUGHT_DIMS = { 1,4 };
	/** Path of animation strip. */
	public static final String PICKUP = "images/models/pickup.png"; 
	public static final int[] PICKUP_DIMS = { 1,4 };
	/** Path of animation strip. */
	public static final String CLOUD = "images/models/cloud.png"; 
	public static final int[] CLOUD_DIMS = { 1,8 };
	/** Path of animation strip. */
	public static final String ALERT = "images/models/alert.png"; 
	public static final int[] ALERT_DIMS = { 1,8 };
	//HUD
	/** Path of animation strip. */
	public static final String ITEM_ERROR = "images/shared/gem_error.png";
	public static final int[] ITEM_ERROR_DIMS = {1,12};
	public static final String CLONE_ERROR = "images/shared/clone_error.png";
	public static final int[] CLONE_ERROR_DIMS = {1,12};
	
	/** Resource objects. */
	private static final String[] ASSETS = { BACKGROUND, PLAYER, GUARD, ITEM, SWITCH, POSTALERT, CAUGHT, 
		PICKUP, CLOUD, ALERT, DOOR, DOOR_90, LOCK, ITEM_ERROR, CLONE_ERROR };
	private static final int[][] DIMENSIONS = { BACKGROUND_DIMS, PLAYER_DIMS, GUARD_DIMS, ITEM_DIMS, SWITCH_DIMS, 
		POSTALERT_DIMS, CAUGHT_DIMS, PICKUP_DIMS, CLOUD_DIMS, ALERT_DIMS, DOOR_DIMS, DOOR_90_DIMS, LOCK_DIMS,
		ITEM_ERROR_DIMS, CLONE_ERROR_DIMS };
	
	//Static map for not having to create more instances of the animations that we need
	private static HashMap<String, FilmStrip> animations = new HashMap<String, FilmStrip>();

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
				Texture t = manager.get(path, Texture.class);
				t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				animations.put(path, new FilmStrip(t, DIMENSIONS[i][0], DIMENSIONS[i][1]));
			}
		}

		for (FileHandle file : listCustomAssets()) {
			String path = CUSTOM_PREFIX + file.name();
			if (manager.isLoaded(path)) {
				Texture t = manager.get(path, Texture.class);
				t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				animations.put(path, new FilmStrip(t, 4, 20));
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

		for (FileHandle file : listCustomAssets()) {
			String path = CUSTOM_PREFIX + file.name();
			if (manager.isLoaded(path)) {
				manager.unload(path);
			}
		}
		animations.clear();
	}
	
	//------------------------------------------------------------
	//--------------- Static Access Method Land ------------------
	//------------------------------------------------------------
	
	/**
	 * Static access method to a {@link FilmStrip} stored under a key.
	 * <br>
	 * If no strip is stored under the key yet, this creates a new
	 * animation strip sharing the texture of the strip at the given path,
	 * stores it under the key and returns it. This new animation can have
	 * separate position and frame compared to its master copy.
	 * For more information, see {@link FilmStrip}
	 * @param key Key under which the animation copy is stored
	 * @param path Path to the master animation
	 * @param dim Animation dimensions
	 * @return Asset desired, or null if the path is not loaded
	 */
	public static FilmStrip getFilmStrip(String key, String path, int[] dim) {
		if (animations.containsKey(path)) {
			FilmStrip a = animations.get(key);
			if (a != null)
				return a;
			Texture t = animations.get(path).getTexture();
			a = new FilmStrip(t, dim[0], dim[1]);
			animations.put(key, a);
			return a;
		}
		return null;
	}

	/**
	 * Static access method to a {@link FilmStrip} using its asset path.
	 * @param path Path to the animation
	 * @return The stored animation strip, or null if none
	 */
	public static FilmStrip getFilmStrip(String path) {
		return animations.get(path);
	}
	
	/**
	 * Returns the current frame index of the animation strip.
	 * @param path Path to the animation (if is registered in the manager)
	 * @return Frame of the animation, or -1 if not registered
	 */
	public static int getFrame(String path) {
		if (animations.containsKey(path))
			return animations.get(path).getFrame();
		return -1;
	}
	
	/**
	 * Changes the current frame of this animation strip.
	 * @param path Path to the animation (if is registered in the manager)
	 * @param frame New frame index for this animation strip
	 */
	public static void setFrame(String path, int frame) {
		if (animations.containsKey(path))
			animations.get(path).setFrame(frame);
	}

	/**
	 * Returns the full path to be used for a given custom asset
	 * Full prefix plus input
	 * @param name Name of the file
	 * @return Path to be used for a given custom asset (Animations)
	 */
	public static String nameToPath(String name) {
		return CUSTOM_PREFIX + name + ".png";
	}
}
