package loaders;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;

import userdata.UserData;

/**
 * Static sound manager that helps load and access sounds.
 * 
 * Load and unload sound effects as well as play back the clip.
 * Each clip is started individually and can hence be played at the same time;
 * make sure to avoid clip list duplicates to ensure only one of each clip exist.
 * If not, the volume control will not work properly.
 * 
 */
public class SoundLoader implements Loader {
	private static SoundLoader inst = null;
	
	/** Private constructor for no instantiation. */
	private SoundLoader() {}
	
	public static SoundLoader getInstance() {
		if (inst == null) {
			inst = new SoundLoader();
		}
		return inst;
	}
	
	/* Sound effects */
	/** Plays when guards are alerted */
	public static final String ALERT = "sounds/alert9.wav";
	/** Plays when the doors open */
	public static final String DOOR_OPEN = "sounds/door_off.wav";
	/** Plays when the doors close */
	public static final String DOOR_CLOSE = "sounds/door_on.wav";
	/** Plays when a button is pressed*/
	public static final String SWITCH = "sounds/switch.wav";
	/** Poof sound effect */
	public static final String POOF = "sounds/poof.mp3";
	/** A sound played when the player makes a wrong decision */
	public static final String FAIL = "sounds/fail.wav";
	/** Plays when the player picks up an item */
	public static final String ITEM_PICKUP = "sounds/item_pickup.wav";
	/** Plays when the player drops an item */
	public static final String ITEM_DROP = "sounds/item_drop.wav";
	/** Plays when the player is caught */
	public static final String CAUGHT = "sounds/fighting.wav";
	/** Well earned music */
	public static final String SUCCESS = "sounds/Ersatz_Success_modified.wav";
	/** Retry music */
	public static final String FAILURE = "sounds/Ersatz_Failure_modified.wav";
	
	/** Loading list */
	private static final String[] ASSETS = {ALERT,POOF,FAIL,SUCCESS,FAILURE,ITEM_PICKUP,ITEM_DROP,CAUGHT,SWITCH,DOOR_OPEN,DOOR_CLOSE};
	private static HashMap<String,Sound> sounds = new HashMap<String,Sound>();
	
	@Override
	public void preload(AssetManager manager) {
		for (String path : ASSETS)
			manager.load(path, Sound.class);
	}

	@Override
	public void load(AssetManager manager) {
		for (int i = 0; i < ASSETS.length; i++) {
			String path = ASSETS[i];
			if (manager.isLoaded(path))
				sounds.put(path, manager.get(path,Sound.class));
		}
	}

	@Override
	public void unload(AssetManager manager) {
		for (String path : ASSETS)
			if (manager.isLoaded(path))
				manager.unload(path);
		sounds.clear();
	}

	//------------------------------------------------------------
	//--------------- Static Access Method Land ------------------
	//------------------------------------------------------------
	/**
	 * Plays a sound using its path id.
	 * @param path Path to the sound file
	 */
	public static void play(String path) {
		if (sounds.containsKey(path))
			sounds.get(path).play(UserData.getInstance().getSoundVolume());
	}
	
	/**
	 * Plays a sound using its path id.
	 * The sound's volume is relative to the global volume with value inputed
	 * @param path Path to the sound file
	 */
	public static void play(String path, float vol) {
		if (sounds.containsKey(path))
			sounds.get(path).play(vol*UserData.getInstance().getSoundVolume());
	}
	
	/**
	 * Stops a sound using its path id.
	 * @param path Path to the sound file
	 */
	public static void stop(String path) {
		if (sounds.containsKey(path))
			sounds.get(path).stop();
	}
}
