package game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import inputs.PlayerController;

import java.util.Iterator;

import loaders.AnimationLoader;
import loaders.FontLoader;
import loaders.Loader;
import loaders.MusicLoader;
import loaders.SoundLoader;
import loaders.TextureLoader;
import loaders.TileLoader;

import menus.OptionsController;

import objects.base.PhysicsObject;
import objects.environments.Tile;

import root.LoadedScreen;

import transitions.OverlayScreen;

import utils.PooledList;

/**
 * This class represents the Model for PlatformStealth.
 * It loads, unloads, and encapsulates the Box2D world as well as the object loaded in it.
 *
 * The class extends LoadedScreen which allows us to use the overlays.
 * For instance, if the user wishes to pause the game, we can launch a menu without
 * interrupting the Box2D simulation, by launching an overlay screen with the LoadedScreen
 * interface such as the PauseOptions menu.
 */
public abstract class WorldController extends LoadedScreen {

	/** List of loaders included in our loading process */
	private static final Loader[] LOADERS = {
			TextureLoader.getInstance(),
			SoundLoader.getInstance(),
			AnimationLoader.getInstance(),
			FontLoader.getInstance(),
			TileLoader.getInstance(),
			MusicLoader.getInstance()
	};

	/**
	 * The rate at which the game runs during fast forward mode.
	 */
	private static final int FASTFORWARD_RATE = 4;

	// Flags
	protected boolean nextLevel; // Should we go to the next level?
	private boolean fastForward; // Request fast forward rate?

	// Time
	public static final int EXIT_COUNT = 120;
	//Number of frames passed
	protected int time;

	// Physics Constants
	/** The time step of the physics simulation */
	public static final float WORLD_STEP = 1 / 60.0f;
	/** The number of velocity iterations for the constraint solvers */
	public static final int WORLD_VELOC = 6;
	/** The number of position iterations for the constraint solvers */
	public static final int WORLD_POSIT = 2;

	// Object Management
	/** Default scale of each tile, used for converting textures */
	protected static final float DEFAULT_SCALE = Tile.SIZE;
	/** Default playing area in meters x meters */
	protected static final float DEFAULT_WIDTH = 30.0f;
	/**
	 * At the default scale one meter is Tile.SIZE pixels, so the default area spans 30 by 20
	 * tiles.
	 */
	protected static final float DEFAULT_HEIGHT = 20.0f;
	/** Reference to all physics objects in a specific level.
	 * Contains all instances of any PhysicsObject in our level */
	protected PooledList<PhysicsObject> objects;
	/** Reference to PhysicsObjects that are queued to be added to our game */
	protected PooledList<PhysicsObject> addQueue;
	/** PlayerController allows for input polling */
	protected PlayerController playerInput;

	// Physics
	/** Physics world instance in which Box2D runs */
	protected World world;
	/** Rectangle containing boundaries of the current level in meters x meters */
	protected Rectangle bounds;
	/** Convert using 1 meter == scale pixel */
	protected Vector2 scale;

	// Overlay screens (Menus, Pause, Victory, Failure)
	/** The alpha (transparency) in the background of any given overlayed menu */
	private static final float OVERLAY_ALPHA = 0.5f;
	/** Menu that is launched when pause is pressed */
	private OverlayScreen pauseScreen;
	/** Options menu that is launched when options is selected */
	private OverlayScreen optionsScreen;
	/** Menu that is launched upon completion of a level */
	private OverlayScreen victoryScreen;
	/** Menu that is launched upon failing a level */
	private OverlayScreen failScreen;
	/** Was a menu item selected that should unpause the simulation? */
	protected boolean resumed;

	// State
	/** Is the level completed? */
	private boolean complete;
	/** Whether the game has been failed */
	private boolean failed;
	/** Render extra debugging details? */
	private boolean debug;

	public boolean isDebug(){ return debug; }
	public void setDebug(boolean value){ debug = value; }

	/** Is the level complete? */
	public boolean isComplete(){ return complete; }
	/**
	 * Each call with true stops the soundtrack and plays the success sound again, even if already
	 * complete.
	 */
	public void setComplete(boolean value){
		if(value){
			MusicLoader.stop("sounds/Ersatz_Sneaking.mp3");
			SoundLoader.play("sounds/Ersatz_Success_modified.wav");
		}
		complete = value;
	}

	/** Has the game failed? */
	public boolean isFailure() { return failed; }
	/**
	 * Each call with true stops the soundtrack and plays the failure sound again, even if already
	 * failed.
	 */
	public void setFailure(boolean value) {
		if(value){
			MusicLoader.stop("sounds/Ersatz_Sneaking.mp3");
			SoundLoader.play("sounds/Ersatz_Failure_modified.wav");
		}
		failed = value;
	}

	/** Temporary Vector2 for general use */
	protected Vector2 temp;

	/**
	 * Every instance shares the same static loader array.
	 */
	@Override
	protected Loader[] getLoaders() { return LOADERS; }

	/**
	 * Returns an empty WorldController with default bounds and gravity
	 *
	 * <b>Note:</b> Before something can be done with an instance of a WorldController:
	 * <br>-# All objects must be added onto the simulation
	 * <br>-# The <code>loadContent()</code> method must be called
	 */
	protected WorldController() { this(new Rectangle(0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT),
			new Vector2(DEFAULT_SCALE, DEFAULT_SCALE), new Vector2(0, 0)); }

	/**
	 * Returns an empty WorldController with the specified width, height, scale, and gravity
	 * 
	 * <b>Note:</b> Before something can be done with an instance of a WorldController:
	 * <br>-# All objects must be added onto the simulation
	 * <br>-# The <code>loadContent()</code> method must be called
	 * 
	 * @param width The width (in Meters) of the bounds of the world
	 * @param height The height (in Meters) of the bounds of the world
	 * @param scale The scale (in pixels) each world point represents
	 * @param gravity The gravitational force applied to physics bodies in the world
	 */
	protected WorldController(float width, float height, float scale, float gravity){
		// Gravity acts only along y; the x component is always 0.
		this(new Rectangle(0, 0, width, height), new Vector2(scale, scale), new Vector2(0, gravity));
	}

	/**
	 * Returns an empty WorldController with the specified width, height, scale and gravity
	 * 
	 * Note: Before something can be done with an instance of a WorldController
	 * 	(i.e. rendered in its loadContent method, or updated in it's simulation loop),
	 * 	we must call the loadContent method and add objects onto the physics simulation
	 * 
	 * @param bounds The boundaries (in Meters x Meters) of the world
	 * @param scale The scale (in pixels) each world point represents
	 * @param gravity The gravitational force applied to physics bodies in the world
	 */
	protected WorldController(Rectangle bounds, Vector2 scale, Vector2 gravity){
		// Local references
		objects = new PooledList<PhysicsObject>();
		addQueue = new PooledList<PhysicsObject>();
		playerInput = PlayerController.getInstance();
		// The false flag disables body sleeping, so idle bodies keep being simulated.
		world = new World(gravity, false);

		// Local logic
		this.bounds = new Rectangle(bounds);
		// Bounds and scale are copied, so later changes to the caller's objects do not affect this
		// controller.
		this.scale = new Vector2(scale);

		complete = false;
		failed = false;
		debug = false;

		time = 0;

		// Local pool references
		temp = new Vector2();

		// Sub-screen references
		pauseScreen = new OverlayScreen(new PauseController(this), this, OVERLAY_ALPHA);
		// The options overlay has the pause overlay as its parent instead of this controller, and
		// uses alpha 1.0 rather than OVERLAY_ALPHA.
		optionsScreen = new OverlayScreen(new OptionsController(), pauseScreen, 1.0f);
		victoryScreen = new OverlayScreen(new VictoryController(this), this, OVERLAY_ALPHA);
		failScreen = new OverlayScreen(new FailController(this), this, OVERLAY_ALPHA);
	}

	/**
	 * Preloads this Screen's assets asynchronously.
	 * 
	 * @param manager The LibGDX asset manager
	 */
	@Override
	public void preLoadContent(AssetManager manager) {
		// The overlays load into the same manager, so they are ready when this screen is.
		super.preLoadContent(manager);
		pauseScreen.preLoadContent(manager);
		optionsScreen.preLoadContent(manager);
		victoryScreen.preLoadContent(manager);
		failScreen.preLoadContent(manager);
	}

	/**
	 * Loads this Screen's assets.
	 * 
	 * @param manager The LibGDX asset manager
	 */
	@Override
	public void loadContent(AssetManager manager) {
		super.loadContent(manager);
		pauseScreen.loadContent(manager);
		optionsScreen.loadContent(manager);
		victoryScreen.loadContent(manager);
		failScreen.loadContent(manager);
	}

	/**
	 * Unloads this Screen's assets.
	 * 
	 * @param manager The LibGDX asset manager
	 */
	@Override
	public void unloadContent(AssetManager manager) {
		super.unloadContent(manager);
		pauseScreen.unloadContent(manager);
		optionsScreen.unloadContent(manager);
		victoryScreen.unloadContent(manager);
		failScreen.unloadContent(manager);
	}

	/** Called when this screen is being destroyed */
	@Override
	public void dispose() {
		// Objects must be deactivated before world.dispose(); after this method every reference is
		// null and the controller cannot be reused.
		pauseScreen.dispose();
		pauseScreen = null;
		optionsScreen.dispose();
		optionsScreen = null;
		victoryScreen.dispose();
		victoryScreen = null;
		failScreen.dispose();
		failScreen = null;
		for (PhysicsObject obj : objects)
			obj.deactivatePhysics(world);
		objects.clear();
		addQueue.clear();
		world.dispose();

		objects  = null;
		addQueue = null;
		bounds   = null;
		scale    = null;
		world    = null;
		canvas   = null;
	}

	/**
	 * Adds an object into the addQueue set so it is added
	 * to the simulation on the next call to
	 * <code>postUpdate(float dt)</code>
	 * 
	 * @param obj The PhysicObject that will be added to the world
	 */
	public void addQueuedObject(PhysicsObject obj) {
		// The check runs only with assertions enabled; otherwise out-of-bounds objects are queued
		// without complaint.
		assert inBounds(obj) : "Object is not in bounds";
		addQueue.add(obj);
	}

	/**
	 * Adds an object to the simulation immediately and activates its physics
	 * 
	 * @param obj The PhysicObject that will be added to the world
	 */
	protected void addObject(PhysicsObject obj) {
		assert inBounds(obj) : "Object is not in bounds";
		objects.add(obj);
		obj.activatePhysics(world);
	}

	/**
	 * Returns true if the object is in bounds.
	 * 
	 * @param obj The object to check.
	 * @return true if the object is in bounds.
	 */
	public boolean inBounds(PhysicsObject obj) {
		// Both edges are inclusive and only the object's position is tested, so with the default
		// 30 by 20 bounds x = 30 passes and x = 30.01 fails.
		boolean horiz = (bounds.x <= obj.getX() && obj.getX() <= bounds.x+bounds.width);
		boolean vert  = (bounds.y <= obj.getY() && obj.getY() <= bounds.y+bounds.height);
		if(horiz && vert) return true;
		return false;
	}

	/** Resets the status of the game so that we can play again */
	@Override
	public void reset() {
		// Bodies are detached while the old world still exists; clearing the lists alone would
		// leave them referring to a world about to be disposed.
		for (PhysicsObject obj : objects)
			obj.deactivatePhysics(world);
		objects.clear();
		addQueue.clear();
		// Gravity is copied into temp before the old world is disposed, so the replacement world
		// keeps the same gravity without reading from a disposed world.
		temp.set(world.getGravity());
		world.dispose();
		world = new World(temp, false);
		// Passing false skips the music stop and sound effects, so a reset is silent.
		setComplete(false);
		setFailure(false);
	}

	/** @return The rate at which the game is ran, enables fast-forward */
	@Override
	protected int getGameSpeed() { return (fastForward ? FASTFORWARD_RATE : 1); }

	// Updating
	@Override
	public void preUpdate(float dt) { playerInput.readInput(bounds, scale); }

	@Override
	public abstract void update(float delta);

	/**
	 * Queued objects are added before the step so they simulate this frame; removals happen after
	 * the step, and survivors are updated with the fixed WORLD_STEP, not dt.
	 */
	@Override
	public void postUpdate(float dt) {
		// Stop simulating once the level is completed without failure
		if (!isFailure() && isComplete()) return;

		// Add any queued objects
		while (!addQueue.isEmpty())
			addObject(addQueue.poll());

		// Turn the physics engine crank
		world.step(WORLD_STEP, WORLD_VELOC, WORLD_POSIT);

		// Garbage collect the deleted objects
		Iterator<PooledList<PhysicsObject>.Entry> iterator = objects.entryIterator();
		// Removal goes through entry.remove() so the list can shrink while it is being iterated.
		while (iterator.hasNext()) {
			PooledList<PhysicsObject>.Entry entry = iterator.next();
			PhysicsObject obj = entry.getValue();
			if (obj.isRemoved()) {
				// Physics is deactivated before the entry is dropped, so no body stays in the
				// world without an owning object.
				obj.deactivatePhysics(world);
				entry.remove();
			} else obj.update(WORLD_STEP);
		}

	}

	/**
	 * Draw the physics objects to the canvas
	 * 
	 * We draw using the canvas associated with this controller.
	 * 
	 * @param dt The time in seconds since the last frame
	 */
	@Override
	public void draw(float dt) {
		if (debug) {
			canvas.setCameraFocusLast();
			canvas.beginDebug(scale.x, scale.y);
			// Only active objects draw debug shapes.
			for(PhysicsObject obj : objects)
				if(obj.isActive()) obj.drawDebug(canvas);
			canvas.endDebug();
			canvas.setCameraFocusDefault();
			canvas.begin();
			// The FPS text is anchored at the canvas height, the top edge.
			canvas.drawText("FPS: " + Gdx.graphics.getFramesPerSecond(),
					FontLoader.getFont("fonts/Ni7seg.ttf"), 0.0f, canvas.getHeight());
			canvas.end();
		}
	}

	@Override
	public void postDraw(float dt) {
		// Sampled after drawing, so a change in fast-forward only alters getGameSpeed, 4 instead
		// of 1, from the next frame.
		fastForward = playerInput.isFastForward();

		// Prompt pause menu, user wishes to pause the simulation
		if(playerInput.didPause()){
			// Music is paused before switching to the pause overlay and is restarted below while
			// resumed is set.
			MusicLoader.pause("sounds/Ersatz_Sneaking.mp3");
			listener.transition(pauseScreen);
			pause();
		} else if(playerInput.didReset()) resetAndTransition(false);
		// Toggles on every frame that didDebug reports true.
		if(playerInput.didDebug()) debug = !debug;

		// Failure takes priority: victory is shown only when complete and not failed.
		if (complete && !failed) {
			nextLevel = true;
			listener.transition(victoryScreen);
			pause();
		} else if(failed){
			listener.transition(failScreen);
			pause();
		}

		// Continue the soundtrack
		if(resumed) MusicLoader.play("sounds/Ersatz_Sneaking.mp3");

	}

	public OverlayScreen getPauseOptions(){ return optionsScreen; }

	public void resumeFromPause(){ resumed = true; }

	//Used by overlay screens to reset this sim or to transition.
	public abstract void resetAndTransition(boolean cloning);

}
