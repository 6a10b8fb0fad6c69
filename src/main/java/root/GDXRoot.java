package root;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.utils.Array;

import game.GameController;

import leveleditor.LevelEditorController;

import loaders.MusicLoader;

import menus.CreditsController;
import menus.CustomLevelSelectController;
import menus.LevelSelectController;
import menus.LoadingScreenController;
import menus.MainMenuController;
import menus.OptionsController;

import transitions.FadeInEffect;
import transitions.FadeOutEffect;
import transitions.OverlayScreen;
import transitions.TransitionCallback;
import transitions.TransitionEffect;
import transitions.TransitionScreen;

import view.GameCanvas;

/**
 * Root class for a LibGDX game.  
 * 
 * This class handles the asset manager along with switching
 * between all of the screens of the game.
 */
public class GDXRoot extends Game implements ScreenListener {
	// Duration of the fade-out and fade-in effects.
	private static final int FADEOUT = 20;
	private static final int FADEIN = 10;

	/** AssetManager to load game assets. */
	private AssetManager manager;
	/** Canvas for the game. */
	private GameCanvas canvas;
	/** Loading screen for a uniform experience. **/
	private LoadingScreenController loader;
	/** Main menu for the game. */
	private MainMenuController menu;
	/** Options menu for the game. */
	private OverlayScreen options;
	/** Credits menu for the game. */
	private OverlayScreen credits;
	/** Level selection screen for the game. */
	private OverlayScreen levelSelect;
	/** Controller for the game. */
	private GameController game;
	/** Controller for the level editor. */
	private LevelEditorController levelEditor;
	/** Custom level selection screen for editing and playing levels. */
	private OverlayScreen customLevelSelect;
	/** Override all transitions with the same controller. */
	private TransitionScreen transition;

	/**
	 * Initial creation of GDXRoot.
	 * 
	 * Create the asset manager with font loading. This cannot wait
	 * on loading anything else and so must be the very first thing
	 * we do.
	 */
	public GDXRoot() {
		manager = new AssetManager();
		
		FileHandleResolver resolver = new InternalFileHandleResolver();
		manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
		manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
	}

	/**
	 * Create the canvas, allocate assets for the loading screen, then set the
	 * screen to the loading screen. Preload the assets of each screen and
	 * create the transition screen as well.
	 */
	@Override
	public void create() {
		canvas = new GameCanvas();
		canvas.setBlendState(GameCanvas.BlendState.NO_PREMULT);
		loader = new LoadingScreenController(canvas, manager, 1);
		loader.preLoadContent(manager);
		
		Array<TransitionEffect> effects = new Array<TransitionEffect>();
		effects.add(new FadeOutEffect(FADEOUT));
		effects.add(new FadeInEffect(FADEIN));
		transition = new TransitionScreen(null, null, effects, new TransitionCallback() {
			@Override
			public void transitionComplete(int finishedTransition, LoadedScreen current, LoadedScreen next) {
				if (finishedTransition == 0) {
					next.reset();
					next.pause();
				}
			}
		});
		
		menu = new MainMenuController();
		menu.preLoadContent(manager);
		options = new OverlayScreen(new OptionsController(), menu, 1, null, effects);
		options.preLoadContent(manager);
		credits = new OverlayScreen(new CreditsController(), menu, 1, null, effects);
		credits.preLoadContent(manager);
		levelSelect = new OverlayScreen(new LevelSelectController(), menu, 1, null, effects);
		levelSelect.preLoadContent(manager);
		levelEditor = new LevelEditorController();
		levelEditor.preLoadContent(manager);
		customLevelSelect = new OverlayScreen(new CustomLevelSelectController(), menu, 1, null, effects);
		customLevelSelect.preLoadContent(manager);
		game = new GameController();
		game.preLoadContent(manager);
		loader.setScreenListener(this);
		loader.setCanvas(canvas);
		loader.reset();
		setScreen(loader);
	}

	/**
	 * Dispose of all (non-static) resources allocated to this mode. Special cases where
	 * resources should not be disposed of should be handled in that resources class.
	 * 
	 * Disposing of a canvas removes all allocated textures. Disposing of assets will
	 * remove all loaded textures so disposing of this only makes sense for quitting the game.
	 */
	@Override
	public void dispose() {
		setScreen(null);
		loader.unloadContent(manager);
		loader.dispose();
		loader = null;
		menu.unloadContent(manager);
		menu.dispose();
		menu = null;
		options.unloadContent(manager);
		options.dispose();
		options = null;
		credits.unloadContent(manager);
		credits.dispose();
		credits = null;
		levelSelect.unloadContent(manager);
		levelSelect.dispose();
		levelSelect = null;
		game.unloadContent(manager);
		game.dispose();
		game = null;
		levelEditor.unloadContent(manager);
		levelEditor.dispose();
		levelEditor = null;
		customLevelSelect.unloadContent(manager);
		customLevelSelect.dispose();
		customLevelSelect = null;
		canvas.dispose();
		canvas = null;
		transition.dispose();
		transition = null;
		// Unload all of the resources
		manager.clear();
		manager.dispose();
		super.dispose();
	}

	/**
	 * Resize the window for all gameplay modes.
	 *
	 * This is called when the window is resized.
	 */
	@Override
	public void resize(int width, int height) {
		// IGNORE height and width. Only care about the cached value in canvas.
		canvas.resize();
		super.resize(width, height);
	}
	
	/**
	 * Switch to a transition screen.
	 *
	 * @param trans The transition screen to transition to.
	 */
	@Override
	public void transition(TransitionScreen trans) {
		swapScreen(trans);
	}

	/**
	 * Closes the current screen and switches to the next screen determined by the exit code.
	 * 
	 * @param screen The screen that is currently active. You should check manually for which screen it is.
	 * @param exitCode The code describing what to do upon exiting this screen.
	 */
	@Override
	public void exitScreen(LoadedScreen screen, ExitCode exitCode) {
		switch (exitCode) {
		case EXIT:
		case BACK:
			Gdx.app.exit();
			break;
		case TRANSITION_DONE:
			setScreen(((TransitionScreen)screen).getNext());
			break;
		case MAIN_MENU: 
			swapScreenTransitioned(screen, menu, transition);
			MusicLoader.play("sounds/Ersatz_Menu.mp3");
			break;
		case LEVEL_SELECT:
			MusicLoader.pause("sounds/Ersatz_Menu.mp3");
			swapScreenTransitioned(screen, levelSelect, transition);
			MusicLoader.play("sounds/Ersatz_Menu.mp3");
			break;
		case PLAY:
			MusicLoader.stop("sounds/Ersatz_Menu.mp3");
			LevelSelectController select = (LevelSelectController)screen;
			game.setInternalLevel(select.getInternalLevel());
			swapScreenTransitioned(screen, game, transition);
			break;
		case OPTIONS:
			swapScreenTransitioned(screen, options, transition);
			break;
		case CREDITS:
			swapScreenTransitioned(screen, credits, transition);
			break;
		case CUSTOM_LEVEL_SELECT:
			swapScreenTransitioned(screen, customLevelSelect, transition);
			break;
		case CUSTOM_PLAY:
			CustomLevelSelectController customSelect = (CustomLevelSelectController)screen;
			game.setExternalLevel(customSelect.getExternalLevel());
			swapScreenTransitioned(screen, game, transition);
			break;
		case LEVEL_EDITOR:
			swapScreenTransitioned(screen, levelEditor, transition);
			break;
		default:
			break;
		}
	}

	/**
	 * Change to the given screen.
	 *
	 * This assumes that the pointers to each screen are still valid.
	 *
	 * @param screen New screen.
	 */
	private void swapScreen(LoadedScreen screen) {
		screen.loadContent(manager);
		screen.setScreenListener(this);
		screen.setCanvas(canvas);
		screen.reset();
		setScreen(screen);
	}

	/**
	 * Change to the given screen with a transition effect in between.
	 *
	 * @param current The screen to transition from.
	 * @param next The new screen to transition to.
	 * @param trans The transition screen to use.
	 */
	private void swapScreenTransitioned(LoadedScreen current, LoadedScreen next, TransitionScreen trans) {
		Gdx.input.setInputProcessor(null);
		next.loadContent(manager);
		next.setScreenListener(this);
		next.setCanvas(canvas);
		trans.setScreens(current, next);
		swapScreen(trans);
		current.pause();
	}
}
