package game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.utils.Array;

import inputs.CloneController;
import inputs.Command;
import inputs.GuardController;
import inputs.InputController;
import inputs.PlayerController;

import level.Level;
import level.LevelPaths;
import level.LevelSerializer;
import level.PathFinder;

import loaders.MusicLoader;
import loaders.SoundLoader;

import objects.TutorialTrigger;
import objects.base.PhysicsObject;
import objects.environments.Door;
import objects.environments.EnvironmentObject;
import objects.environments.Wall;
import objects.items.Item;
import objects.units.Clone;
import objects.units.Guard;
import objects.units.Player;
import objects.units.Unit;

import root.ExitCode;

import transitions.FadeInEffect;
import transitions.FadeOutEffect;
import transitions.TransitionEffect;
import transitions.TransitionScreen;

import userdata.UserData;

import view.LightMesh;
import view.ShadowBuffer;

import vision.LightCast;
import vision.LightingHandler;
import vision.VisibilityHandler;

/**
 * Class that handles setting up, running, updating, and drawing the main game.
 * This is also necessary because the game is contained within the transition screen as part
 * of the levels that need to be transitioned between
 */
public class GameController extends WorldController implements ContactListener {
    /**
     * Cooldown (in animation frames) for screen transitions
     */
    private static final int FADEOUT = 20; //used for fading out
    private static final int FADEIN = 10;   //used for fading in

    /** Reference to transition for clearing and cloning */
    private TransitionScreen resetTransition;
    /** Level being played */
    private Level level;
    /** Level number being played */
    private int levelNum;
    /** Level path that is being played (for external levels) */
    private String levelPath;
    /** Level type being played */
    private LevelType levelType;
    /** Whether level has already been populated */
    private boolean populated;
    /** All the input controllers players/clones/guard controllers */
    private Array<InputController> inputs;
    /** PathFinder for AI movement */
    private PathFinder pathFinder;

    /**
     * Instantiate the game world and initialize data fields.
     */
    public GameController() {
        setDebug(false);
        setComplete(false);
        setFailure(false);
        world.setContactListener(this);
        inputs = new Array<InputController>();
        levelNum = 0;
        Array<TransitionEffect> effects= new Array<TransitionEffect>();
        effects.add(new FadeOutEffect(FADEOUT));
        effects.add(new FadeInEffect(FADEIN));
        resetTransition = new TransitionScreen(this, this, effects, new GameTransition(this));
        populated = false;
    }

    /**
     * Setup the screen for a reset, clearing or cloning
     *
     * If complete and going on from an external level, exit to main menu
     *
     * @param cloning Whether clearing or cloning
     */
    @Override
    public void resetAndTransition(boolean cloning) {
        // Leaving an external level after finishing goes straight to the main menu instead of
        // replaying it. nextLevel is cleared so the request is not handled twice.
        if (isComplete() && nextLevel && levelType == LevelType.EXTERNAL) {
            nextLevel = false;
            listener.exitScreen(this, ExitCode.MAIN_MENU);
        } else {
            GameTransition callback = (GameTransition)resetTransition.getCallback();
            callback.setCloning(cloning);
            listener.transition(resetTransition);
        }
        // The game is paused in both branches, whether it exits or transitions.
        pause();
    }

    /**
     * Set the game to play an internal level
     *
     * @param num Level number of internal level
     */
    public void setInternalLevel(int num) {
        levelNum = num;
        levelType = LevelType.INTERNAL;
        populated = false;
    }

    /**
     * Set the game to play an external level
     *
     * @param path Path to external level
     */
    public void setExternalLevel(String path) {
        levelPath = path;
        levelType = LevelType.EXTERNAL;
        populated = false;
    }

    /**
     * Dispose of all (non-static) resources allocated to this mode.
     */
    public void dispose() {
        super.dispose();
        resetTransition.dispose();
        resetTransition = null;
        inputs.clear();
        inputs = null;
        pathFinder = null;
    }

    /**
     * Resets the game completely
     *
     * Populate level if not done so already, resets clone system and HUD
     */
    public void reset() {
        // An internal level advances only when nextLevel is set. populated is cleared so the next
        // level gets loaded, not just reset.
        if (nextLevel && levelType == LevelType.INTERNAL) {
            nextLevel = false;
            populated = false;
            // The index is clamped to the last level, so finishing the final level replays it.
            // With 5 levels, finishing index 4 stays on 4.
            levelNum = MathUtils.clamp(levelNum + 1, 0, LevelPaths.getNumLevels()-1);
        }
        // An already loaded level is only rewound here. Otherwise the world is rebuilt and the
        // level is loaded from file.
        if (populated) {
            resetLevel();
        } else {
            super.reset();
            inputs.clear();
            // This is registered again after super.reset(), so contacts in the rebuilt level still
            // reach CollisionHandler through beginContact and endContact.
            world.setContactListener(this);
            populateLevel();
        }
        CollisionHandler.reset(); //Do first
        CloneSystem.init(level.getCloneCap());
        HUDModel.init(level.getCloneCap(), level.getItems().size, levelNum);
        setComplete(false);
        setFailure(false);
        MusicLoader.play("sounds/Ersatz_Sneaking.mp3");
    }

    /**
     * Populates all level objects, creates controllers (using AI pathfinding in GuardController)
     *
     */
    private void populateLevel() {
        time = 0;
        switch (levelType) {
            case INTERNAL:
                level = LevelSerializer.loadInternalLevel(LevelPaths.getLevelPath(levelNum), scale);
                break;
            case EXTERNAL:
                level = LevelSerializer.loadExternalLevel(levelPath, scale);
                break;
        }
        level.init(); //Initialize level based on settings
        pathFinder = new PathFinder(level.getGrid());
        for(PhysicsObject o : level.getObjects()) {
            addObject(o);
        }
        TutorialTrigger.resetTutorial(); //Call after adding objects
        // The order of inputs must match level.getUnits(), because update() pairs inputs.get(i)
        // with units.get(i). The player comes first, then one empty slot per clone, then one
        // controller per guard. For example, with a clone cap of 3 and 2 guards there are 6
        // entries, and the guards sit at 4 and 5.
        inputs.add(playerInput);
        for(int i = 0; i < level.getCloneCap(); i++) {
            inputs.add(null);
        }
        for(Guard g : level.getGuards()) {
            inputs.add(new GuardController(g, pathFinder, level.getUnits()));
        }
        populated = true;
    }

    /** Reset all the clones */
    private void resetLevel() {
        time = 0;
        level.reset();
        // All clones are switched off, so a plain restart begins with no clones in play.
        for(Clone clone : level.getClones()) {
            clone.setInitialActive(false);
            clone.setInitialAlive(false);
            clone.setAwake(false);
        }
        TutorialTrigger.resetTutorial();
        for(int i = 0; i < inputs.size; i++) {
            InputController input = inputs.get(i);
            // Clone controller slots go back to null, so repopulateLevel can fill them again from
            // the lowest index.
            if(input instanceof CloneController) { //Clear controller from first spot
                inputs.set(i, null);
            } else {
                if (input != null) {
                    input.reset();
                }
            }
        }
        SoundSystem.resetSounds();
        MusicLoader.play("sounds/Ersatz_Sneaking.mp3");
    }

    /** Reset all the clones and put in a new set */
    private void repopulateLevel() {
        time = 0;
        level.reset();
        int clonenum = 0;
        for(Clone clone : level.getClones()) {
            // The post-increment activates exactly the first getIteration() clones. With iteration
            // 2, clones 0 and 1 wake and the rest stay off.
            if(clonenum++ < CloneSystem.getIteration()) {
                clone.setInitialActive(true);
                clone.setInitialAlive(true);
                clone.setAwake(true);
            }
        }
        TutorialTrigger.hideTutorial();
        boolean cloneSet = false;
        for(int i = 0; i < inputs.size; i++) {
            InputController input = inputs.get(i);
            // Only the first empty slot receives the new tracker. Slots fill from low to high, so
            // each clone's controller sits at the same index as its clone unit.
            if (input == null && !cloneSet) { //Set first empty to added clone
                inputs.set(i, CloneSystem.getNextTracker());
                cloneSet = true;
            } else {
                if (input != null) {
                    input.reset();
                }
            }
        }
        SoundSystem.resetSounds();
        MusicLoader.play("sounds/Ersatz_Sneaking.mp3");
    }

    /** Clear all clones and add another one */
    public void clearAndClone() {
        // The player's current position is handed over before repopulateLevel() calls
        // level.reset().
        CloneSystem.nextIteration(level.getPlayer().getPosition());
        repopulateLevel();
    }

    /**
     * Set whether the current level is complete.
     *
     * If complete and internal level, set user data to completed level
     *
     * @param value Whether the level is completed.
     */
    public void setComplete(boolean value) {
        super.setComplete(value);
        if(value && levelType == LevelType.INTERNAL) {
            // levelNum is zero-based, so finishing index 0 records level 1 as completed.
            UserData.getInstance().completeLevel(levelNum+1);
        }
    }

    /**
     * The core gameplay loop of this world.
     *
     * @param dt	Number of seconds since last animation frame
     */
    public void update(float dt) {
        // The simulation only advances while the level is unfinished or has failed.
        if(isFailure() || !isComplete()) {
            //Update door activation counters
            Array<Unit> units = level.getUnits();
            for(EnvironmentObject envObj : level.getEnvironmentObjects()) {
                if(envObj.getMode() == EnvironmentObject.MODE_IN_COUNTDOWN) {
                    envObj.activate(WORLD_STEP);
                } else if(envObj.getMode() == EnvironmentObject.MODE_NO_CONTACT) {
                    envObj.deactivate(WORLD_STEP);
                }
                envObj.checkActivators();
            }

            //Advance doors that are moving
            for(Door d : level.getDoors()){
                if(d.getDoorMode() == Door.MODE_MOVING ||
										d.getDoorMode() == Door.MODE_MOVING_BACK){
                    d.updateMovement();
                    d.countDown();
                }
            }

            //Update door walkability
            for(Door d : level.getDoors()){
                // First, every door's previous cell gets back its default walkability. A second
                // pass then blocks the current cells. This order keeps a cell blocked if one door
                // now stands where another door used to be. The (int) cast truncates, so 3.7 maps
                // to cell 3.
                int pastpx = (int) d.getPastPosition().x;
                int pastpy = (int) d.getPastPosition().y;
                level.getGrid().setWalkable(pastpx, pastpy, level.getDefaultWalkable(pastpx, pastpy));
            }

            for(Door d : level.getDoors()){
                int curpx = (int) d.getPosition().x;
                int curpy = (int) d.getPosition().y;
                level.getGrid().setWalkable(curpx, curpy, false);
            }

            //Render vision if checking them
            for(int i = 0; i < inputs.size; i++) {
                if(inputs.get(i) instanceof GuardController) {
                    GuardController controller = (GuardController)inputs.get(i);
                    // This cast relies on inputs and units sharing the same index layout.
                    Guard guard = (Guard)units.get(i);
                    VisibilityHandler.checkVisionCircle(world, controller.getVisionChecks(), guard.getHeading()
                            - guard.getSightRange() / 2.0f, guard.getHeading() + guard.getSightRange() / 2.0f);
                    if (controller.getTargetPoint() != null) {
                        world.rayCast(controller.getLineCast(), guard.getPosition(), controller.getTargetPoint());
                    }
                }
            }

            //Update player and clone movement and actions
            Command move;
            for(int i = 0; i < inputs.size; i++) {
                InputController input = inputs.get(i);
                if(input != null) {
                    move = input.getAction(dt);
                    Unit unit = units.get(i);
                    // Diagonal input is normalised, so moving diagonally is no faster. For
                    // example, (1,1) becomes about (0.707,0.707) times thrust. A zero vector stays
                    // zero under nor(), so no input means no force.
                    temp.set(move.horizontal, move.vertical).nor().scl(unit.getThrust());
                    unit.setForce(temp);
                    unit.setRotation(move.rotation);
                    if(move.drop && unit.getNumItems() > 0) {
                        // The count is read before dropItems(), so the item is reset with the
                        // number the unit held.
                        int num = unit.getNumItems();
                        Item item = unit.dropItems();
                        item.reset(num, unit.getX(), unit.getY());
                        unit.setGrab();
                        SoundSystem.dropItem(unit.getPosition());
                    }
                    // Player moves are only recorded while another clone is still allowed.
                    if(input instanceof PlayerController && CloneSystem.canClone()) {
                        CloneSystem.record(move, level.getPlayer().getPosition());
                    } else if(input instanceof CloneController) {
                        //Do nothing
                    }
                }
            }


            //Take actions for clones and guards after moving
            for(Unit unit : units) {
                if(unit.isAwake()) {
                    unit.takeAction();
                }
            }
            //Record last tick when recording
            CloneSystem.tick();
            time++;
            //Update exit
            level.getExit().setOpen(level.getPlayer().getNumItems() == level.getItems().size);

            level.getPlayer().setTotalItems(level.getItems().size);

            //update door,key, gems status if state changes
            level.updateDoorDraws();

            level.updateItemDraws();
        }
    }

    /**
     * Called after all objects are updated in the world.
     * @param dt    Number of seconds since last animation frame
     */
    public void postUpdate(float dt) {
        super.postUpdate(dt);
    }

    /**
     * Called before all objects are drawn in the world.
     * @param dt    Number of seconds since last animation frame
     */
    public void preDraw(float dt) {
        super.preDraw(dt);
        if(levelType == LevelType.INTERNAL) {
            // The HUD shows the remaining clones. With a cap of 3 and iteration 1, it shows 2.
            HUDModel.update(time, level.getCloneCap() - CloneSystem.getIteration(),
                    level.getPlayer().getNumItems(), levelNum);
        }
    }

    /**
     * Draws the world
     * @param dt    Number of seconds since last animation frame
     */
    public void draw(float dt) {
        canvas.setCameraFocus(level.getPlayer().getPosition(), scale, level.getSize());

        //Draw lighting effect and user vision effect
        Array<LightCast> lightcasts = level.getLightcasts();

        LightMesh lightMesh = canvas.getLightMesh();
        lightMesh.clear(); //Clear light buffer
        lightMesh.begin(scale.x, scale.y);
        for(Unit unit : level.getUnits()) {
            if((unit instanceof Clone || unit instanceof Player) && unit.isAlive()) {
                float visionRange = 20;
                // Lights are gathered out to 1.5 times the radius they are drawn at, which is 30
                // against 20.
                LightingHandler.checkLights(world, unit.getPosition(), visionRange *
                        1.5f, lightcasts);
                LightingHandler.renderLights(unit.getPosition(), visionRange, lightcasts, lightMesh, 0.4f, 0.0f);
                //Render cirlce around to make visible in dark
                for(int i = 0; i < 4; i++) {
                    temp.set(1, 1).nor(); temp.scl(unit.getRadius()/2).rotate(i * 90).add(unit.getPosition());
                    LightingHandler.checkLights(world, temp, visionRange*1.5f, lightcasts);
                    LightingHandler.renderLights(temp, visionRange, lightcasts, lightMesh, 0.16f, 0.0f);
                }
            }

        }
        lightMesh.end();
        //Begin drawing shadows
        canvas.setCameraFocusDefault();
        lightMesh.renderBlur();
        canvas.setCameraFocusLast();

        ShadowBuffer shadowBuffer = canvas.getShadowBuffer();
        shadowBuffer.clear(); //Clear shadow buffer

        shadowBuffer.begin(scale.x, scale.y); //Set shadow drawing focus

        level.getBackground().draw(canvas);
        for(PhysicsObject obj : level.getShadowedObjects()) {
            obj.draw(canvas);
        }

        shadowBuffer.end(); //Done drawing shadows

        //Apply shadows to background
        canvas.setCameraFocusDefault();
        canvas.begin();
        shadowBuffer.drawToScreen(Color.WHITE, false);
        canvas.end();
        canvas.setCameraFocusLast();

        //Begin world drawing
        canvas.begin(scale.x, scale.y);
        for(Door door : level.getDoors()) {
            door.draw(canvas);
        }

        for(Wall wall : level.getWalls()) {
            wall.drawWall(canvas);
        }
        canvas.end();
        canvas.setCameraFocusLast();
        canvas.begin(); //Draw guard vision on control, so can see when camera moves
        for(int i = 0; i < inputs.size; i++) {
            if(inputs.get(i) instanceof GuardController) {
                GuardController controller = (GuardController)inputs.get(i);
                controller.drawProgress(canvas);
            }
        }

        //Draw tutorials
        if(level.getTutorials() != null &&
                level.getTutorials().size != 0) {
            // Only the first tutorial in the list is drawn.
            level.getTutorials().get(0).drawTutorial(canvas, level.getPlayer());
        }

        //Complete drawing on top this way
        canvas.end();
        super.draw(dt);
        canvas.setCameraFocusLast();
        canvas.begin(scale.x, scale.y); //Also draw items after
        for(Unit u : level.getUnits()) {
            u.drawHeldItems(canvas);
        }
        canvas.end();
        canvas.setCameraFocusDefault();
        canvas.begin(); //Draw HUD without early view
        HUDModel.draw(canvas);
        canvas.end();
    }

    /**
     * Called after the canvas is drawn to the screen.
     * @param dt    Number of seconds since last animation frame
     */
    public void postDraw(float dt) {
        super.postDraw(dt);
        SoundSystem.playSounds(level.getPlayer().getPosition());
        // A clone press on the frame right after resuming is ignored.
        if (!isFailure() && playerInput.didClone() && !resumed) {
            // The sound is stopped before it plays, so repeated presses restart it instead of
            // stacking.
            if (!CloneSystem.canClone() || !CloneSystem.delayPassed()) {
                SoundLoader.stop("sounds/fail.wav");
                SoundLoader.play("sounds/fail.wav");
                HUDModel.displayCloneWarning();
            } else {
                SoundLoader.stop("sounds/poof.mp3");
                SoundLoader.play("sounds/poof.mp3");
                resetAndTransition(true);
                // Returning early skips the completion and death checks, because a transition has
                // already started this frame.
                return;
            }
        }
        // Once the level is complete it stays complete, since it is never set back to false here.
        if(!isComplete()) {
            setComplete(CollisionHandler.levelCompleted());
        }
        // If the player dies while a clone is still available, the clone transition starts.
        // Otherwise the level fails.
        if (!isFailure() && !level.getPlayer().isAlive()) {
            if(CloneSystem.canClone()) {
                CollisionHandler.reset(); //Do reset here only
                resetAndTransition(true);
            } else {
                setFailure(true);
            }
        }
        resumed = false;
    }

    /**
     * Handles contacts between objects
     * @param contact   Contact information
     */
    public void beginContact(Contact contact) {
        CollisionHandler.handle(contact);
    }

    /**
     * Handles contact ending
     * @param contact   Contact information
     */
    public void endContact(Contact contact) {
        CollisionHandler.handleEnd(contact);
    }

    /**
     * Unused ContactListener method
     * @param contact       Contact information
     * @param oldManifold   Old manifold
     */
    public void preSolve(Contact contact, Manifold oldManifold) {
    }

    /**
     * Unused ContactListener method
     * @param contact       Contact information
     * @param impulse       Impact information
     */
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }

    /**
     * Enum that determines what type of level being played
     */
    private enum LevelType {
        /** Internally loaded levels */
        INTERNAL,
        /** Level loaded externally */
        EXTERNAL;
    }
}
