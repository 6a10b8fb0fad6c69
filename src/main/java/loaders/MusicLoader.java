package loaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;

import java.util.HashMap;

import userdata.UserData;

/**
 * Static music manager that helps load and access tracks.
 * 
 * Load and unload music clips as well as play back the clip.
 * Each clip is started individually and can hence be played at the same time;
 * make sure to avoid clip list duplicates to ensure only one of each clip exist.
 * If not, the volume control will not work properly.
 * 
 */
public class MusicLoader implements Loader {
	private static MusicLoader inst = null;
	
	/** Private constructor for no instantiation. */
	private MusicLoader() {}
	
	/**
	 * Singleton accessor. Creates the loader on first use.
	 * @return this music manager used by all
	 */
	public static MusicLoader getInstance() {
		if (inst == null) {
			inst = new MusicLoader();
		}
		return inst;
	}
	
	/** Background music */
	public static final String NORMAL = "sounds/Ersatz_Sneaking.mp3";
	
	/** Music played in the menus */
	public static final String MENU = "sounds/Ersatz_Menu.mp3";
	
	/** Loading list */
	private static final String[] ASSETS = {NORMAL, MENU};
	private static HashMap<String,Music> music = new HashMap<String,Music>();
	
	@Override
	public void preload(AssetManager manager) {
		// Music is created directly in load, not through the asset manager
	}

	@Override
	public void load(AssetManager manager) {
		for (int i = 0; i < ASSETS.length; i++) {
			String path = ASSETS[i];
			if (!music.containsKey(path)) {
				Music track = Gdx.audio.newMusic(Gdx.files.internal(path));
				track.setVolume(1.0f);
				track.setLooping(true);
				track.setVolume(UserData.getInstance().getMusicVolume());
				music.put(path, track);
			}
		}
	}

	@Override
	public void unload(AssetManager manager) {
		for (String key : ASSETS) {
			if (music.get(key) != null) {
				music.get(key).dispose();
			}
		}
		music.clear();
	}

	//------------------------------------------------------------
	//--------------- Static Access Method Land ------------------
	//------------------------------------------------------------
	/**
	 * Sets the global volume of the overall music. A static way to update all clips
	 * @param vol New new volume
	 */
	public static void setVolume(float vol) {
		if (music != null) {
			for (String key : music.keySet()) {
				music.get(key).setVolume(vol);
			}
		}
	}
	
	/**
	 * Start a clip or unpause a clip
	 * @param path Path to the sound file
	 */
	public static void play(String path) {
		if (music.containsKey(path))
			music.get(path).play();
	}
	
	/**
	 * Stops a clip. NOTE: This will clear the clip's position; 
	 * if ment to pause clip, use {@link #pause(String)} instead
	 * @param path Path to the sound file
	 */
	public static void stop(String path) {
		if (music.containsKey(path))
			music.get(path).stop();
	}
	
	/**
	 * Pauses a clip. NOTE: This will NOT clear the clip's position; 
	 * if ment to restart the clip, use {@link #stop(String)} instead
	 * @param path Path to the sound file
	 */
	public static void pause(String path) {
		if (music.containsKey(path))
			music.get(path).pause();
	}
}
