package root;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;

import loaders.Loader;

import view.GameCanvas;

/**
 * Class that provides a simplified screen template.
 *
 * Adding a new screen to the game should be relatively simple. Extend this class
 * and provide methods for loading/unloading content and drawing and updating within
 * the game.
 */
public abstract class LoadedScreen implements Screen {
	
	/** Status of assets for this particular screen. */
	private enum AssetState {
		/** No assets loaded */
		EMPTY,
		/** Still loading assets */
		LOADING,
		/** Assets are loaded */
		COMPLETE
	}

	/** Keeps track of what actions this screen has taken. */
	protected enum ScreenState {
		INACTIVE,
		PAUSED,
		ACTIVE
	}

	/**
	 * Canvas to be drawn on.
	 *
	 * This should never be disposed, just cleared with render.
	 */
	protected GameCanvas canvas;
	/** Listener for this screen. */
	protected ScreenListener listener;

	/** Asset state for this screen. */
	private AssetState assetState = AssetState.EMPTY;
	/** Keep track of whether or not to call clear on canvas. */
	private boolean ignoreClear = false;
	/** Keep track of what actions this screen has taken. */
	protected ScreenState state;

	/**
	 * Do not clear the canvas when rendering the screen this frame.
	 *
	 * You will always need to call clear at the beginning of each
	 * frame yourself or else your screen might have unexpected results
	 * from having the previous frame drawn on the canvas.
	 */
	public void doNotClear() {
		ignoreClear = true;
	}
	
	/**
	 * Returns an array with all loaders that are used on this screen.
	 *
	 * @return The array containing every Loader necessary for this screen to run.
	 */
	protected abstract Loader[] getLoaders();

	/**
	 * PRE-LOADS assets for this Screen.
	 *
	 * The asset manager may not load assets yet. You must wait until loadContent()
	 * is called to finish loading them.
	 *
	 * This method should not be called more than once at a time.
	 *
	 * @param manager Reference to global asset manager.
	 */
	public void preLoadContent(AssetManager manager) {
		if (assetState != AssetState.EMPTY) {
			// Already loading or loaded.
			return;
		}
		assetState = AssetState.LOADING;
		for (Loader l : getLoaders()) {
			l.preload(manager);
		}
	}

	/**
	 * Loads assets for this Screen.
	 *
	 * This method CAN load assets this time. This can freeze the
	 * main thread if you attempt not to preload assets.
	 *
	 * This method should not be called more than once at a time.
	 *
	 * @param manager Reference to global asset manager.
	 */
	public void loadContent(AssetManager manager) {
		if (assetState != AssetState.LOADING) {
			// Already unloaded or loaded.
			return;
		}
		assetState = AssetState.COMPLETE;
		for (Loader l : getLoaders()) {
			l.load(manager);
		}
	}

	/**
	 * Unloads assets for this Screen.
	 *
	 * This method should not be called more than once at a time.
	 *
	 * @param manager Reference to global asset manager.
	 */
	public void unloadContent(AssetManager manager) {
		if (assetState != AssetState.COMPLETE) {
			// Already unloading or unloaded.
			return;
		}
		assetState = AssetState.EMPTY;
		for (Loader l : getLoaders()) {
			l.unload(manager);
		}
	}
	/**
	 * Creates a new inactive Screen.
	 */
	public LoadedScreen() {
		state = ScreenState.INACTIVE;
	}

	/**
	 * Returns true if this Screen is active.
	 *
	 * @return True if this Screen is active.
	 */
	public boolean isActive() {
		if (state == ScreenState.ACTIVE) {
			return true;
		}
		return false;
	}

	/**
	 * Initializes an inactive Screen for gameplay.
	 */
	public abstract void reset();

	/**
	 * Optional step allowing for code to execute before each update step.
	 */
	protected void preUpdate(float delta) { }
	
	/**
	 * Optional step allowing for code to execute after each update step. Only called if update is not skipped.
	 */
	protected void postUpdate(float delta) { }
	
	/**
	 * Optional step allowing for code to execute before each draw step.
	 */
	protected void preDraw(float delta) { }
	
	/**
	 * Optional step allowing for code to execute after each draw step. Only called if draw is not skipped.
	 */
	protected void postDraw(float delta) { }
	
	/**
	 * Draws the game world based on its current state.
	 */
	protected abstract void draw(float delta);
	
	/**
	 * Update method. Called getGameSpeed() times per render frame while active.
	 */
	protected abstract void update(float delta);
	
	/**
	 * Sets the listener of this screen to listener
	 *
	 * @param listener The ScreenListener of this class.
	 */
	public void setScreenListener(ScreenListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns the canvas assigned to the screen.
	 *
	 * @return The screen's canvas.
	 */
	public GameCanvas getCanvas() { return canvas; }

	/**
	 * Sets the canvas of the Screen.
	 *
	 * @param canvas The canvas to be used for displaying.
	 */
	public void setCanvas(GameCanvas canvas) {
		this.canvas = canvas;
	}
	
	/**
	 * Called when the Screen should render itself.
	 *
	 * A paused screen only draws; an active screen updates and draws.
	 *
	 * @param delta Number of seconds since last animation frame
	 */
	@Override
	public void render(float delta) {
		switch (state) {
			case PAUSED:
				if (!ignoreClear) {
					canvas.clear();
				}
				draw(delta);
				break;
			case ACTIVE:
				preUpdate(delta);
				for (int i = 0; i < getGameSpeed(); i++) {
					update(delta);
					postUpdate(delta);
				}
				
				preDraw(delta);
				if (!ignoreClear) {
					canvas.clear();
				}
				draw(delta);
				postDraw(delta);
				break;
			default:
				break;
		}
		ignoreClear = false;
	}
	
	/**
	 * Returns the current game speed.
	 *
	 * @return The number of updates per render frame.
	 */
	protected int getGameSpeed() {
		return 1;
	}

	/**
	 * Called when Screen first becomes visible.
	 *
	 * When the Screen becomes visible, sets the state of this Screen to active.
	 *
	 * @post isActive()=true
	 */
	@Override
	public void show() {	
		state = ScreenState.ACTIVE;
	}

	/**
	 * Called when Screen is no longer the visible.
	 *
	 * When the Screen is no longer visible, sets the state of this Screen to inactive.
	 *
	 * @post isActive()=false
	 */
	@Override
	public void hide() {
		state = ScreenState.INACTIVE;
	}

	/**
	 * Called when the Screen is paused.
	 *
	 * This usually happens when we are tabbed out of the application. This won't normally be
	 * called on mobile.
	 */
	@Override
	public void pause() {
		state = ScreenState.PAUSED;
	}

	/**
	 * Called when the Screen is resumed from a paused state.
	 *
	 * This usually happens when we are tabbed back into the application. This won't normally be
	 * called on mobile.
	 */
	@Override
	public void resume() {
		if (state == ScreenState.PAUSED) {
			state = ScreenState.ACTIVE;
		}
	}

	@Override
	public void resize(int width, int height) {
		// IGNORE

	}
}
