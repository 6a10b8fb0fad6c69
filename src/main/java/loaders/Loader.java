package loaders;

import com.badlogic.gdx.assets.AssetManager;

/**
 * A unified interface for resource managers. It contains all methods that 
 * a loader class must have access to.
 * 
 */
public interface Loader {

	/**
     * Initializes the loading of resources for this manager. 
     * @param manager The asset manager used for loading
     */
	public void preload(AssetManager manager);
	
	/**
     * Initializes the references after loading is complete with this manager. 
     * @param manager The asset manager used for loading
     */
	public void load(AssetManager manager);
	
	/**
     * Unloads all resources of this manager and clears its references.
     * @param manager The asset manager used for loading
     */
	public void unload(AssetManager manager);

}
