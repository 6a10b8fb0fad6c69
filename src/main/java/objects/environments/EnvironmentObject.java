package objects.environments;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;

import java.util.ArrayList;
import java.util.List;

import loaders.TextureLoader;

import objects.base.BoxObject;
import objects.units.Unit;

import view.GameCanvas;

/**
 * Generic class for environment objects
 */
public class EnvironmentObject extends BoxObject {
    private TextureRegion statusBkgLeft;
    private TextureRegion statusBkgMiddle;
    private TextureRegion statusBkgRight;

    private TextureRegion statusFrgLeft;
    private TextureRegion statusFrgMiddle;
    private TextureRegion statusFrgRight;

    // progress bar sizes (number of pixels for each portion)
    private static int PROGRESS_HEIGHT = 30;
    private static int PROGRESS_CAP    = 15;
    private static int PROGRESS_MIDDLE = 200;
    private static int BAR_WIDTH       = 120;
    protected int id; // id of this interactive object
    private boolean pdrawable; // does this drawable display its progress?
    // amount of time this environment object is "pressed" for
    protected float ticks;
    // time needed for the object to be activated
    protected float ACTIVATION_TIME = 1;

    // constants
    /** The environment object is not contacting any other objects */
    public static final int MODE_NO_CONTACT = 0;

    /** The environment object is in countdown mode */
    public static final int MODE_IN_COUNTDOWN = 1;

    /** The environment object has finished activating */
    public static final int MODE_ACTIVATED = 2;

    // the number of objects touching the switch
    private int numTouching;
    // the current mode of the object
    private int mode;
    // the current objects activating the object
    private List<Unit> activators;

    @Override
    protected void createFixtures() {
        if (body == null) {
            return;
        }
        if (body.getFixtureList().contains(geometry, true)) {
            body.destroyFixture(geometry);
        }

        fixture.shape = shape;
        geometry = body.createFixture(fixture);
        geometry.setUserData(this);
        markDirty(false);
    }

    @Override
    public void reset() {
        // Base reset runs first, then the countdown, touch count, mode and activators return to
        // their constructed values.
        super.reset();
        ticks = 0;
        numTouching = 0;
        mode = MODE_NO_CONTACT;

        activators.clear();
    }

    public EnvironmentObject(TextureRegion region,
                             float x, float y,
                             float scalex, float scaley,
                             boolean drawable,
                             int id) {
        // Shifts the given cell coordinates by half a unit, the centre of a 1x1 box spanning that
        // cell.
        super(region, x+0.5f, y+0.5f, 1, 1);

        setBodyType(BodyDef.BodyType.StaticBody);
        transparent = true;

        Texture statusBar  = TextureLoader.getTexture("images/shared/progressbar.png");

        // Cut the progress bar regions
        statusBkgLeft  = new TextureRegion(statusBar, 0, 0, PROGRESS_CAP, PROGRESS_HEIGHT);
        // Background pieces come from the top PROGRESS_HEIGHT rows: a 15 px cap at each end, plus
        // the 200 px after the left cap. The texture must therefore be at least 215 px wide.
        statusBkgRight = new TextureRegion(statusBar,statusBar.getWidth()-PROGRESS_CAP,0,PROGRESS_CAP,PROGRESS_HEIGHT);
        statusBkgMiddle = new TextureRegion(statusBar,PROGRESS_CAP, 0, PROGRESS_MIDDLE, PROGRESS_HEIGHT);

        // Foreground pieces use the same columns, taken from the bottom PROGRESS_HEIGHT rows.
        int offset = statusBar.getHeight()-PROGRESS_HEIGHT;
        statusFrgLeft = new TextureRegion(statusBar,0,offset, PROGRESS_CAP, PROGRESS_HEIGHT);
        statusFrgRight = new TextureRegion(statusBar,statusBar.getWidth()-PROGRESS_CAP,offset,PROGRESS_CAP,PROGRESS_HEIGHT);
        statusFrgMiddle = new TextureRegion(statusBar,PROGRESS_CAP, offset, PROGRESS_MIDDLE, PROGRESS_HEIGHT);
        pdrawable = drawable;
        this.id = id;
        ticks = 0;
        numTouching = 0;
        mode = MODE_NO_CONTACT;

        activators = new ArrayList<>();
    }

    public int getId() {
        return id;
    }

    // -------------------------------- ACTIVATION STUFF --------------------------- //

    // takes a unit and marks it as the activator
    // switches have an activating unit
    public void addActivator(Unit u) {
        // Duplicates are not checked, so a unit added twice needs two removals.
        activators.add(u);
    }

    // remove a unit from the list of activators
    // this does not decrement the number of objects touching
    public void removeActivator(Unit u) {
        // List.remove drops only the first matching entry.
        activators.remove(u);
    }

    // function to call that handles the logic
    // of countdown. takes in a delta time interval
    // to indicate how long each countdown lasts
    public void activate(float dt) {
        // ticks never exceeds ACTIVATION_TIME. Once full, the callback runs again on every call
        // until something lowers ticks.
        ticks = Math.min(ACTIVATION_TIME, ticks + dt);

        if (ticks >= ACTIVATION_TIME) { // check for activation
            activateCallBack();
            mode = MODE_ACTIVATED;
        }
    }

    // winds the countdown back by the given
    // delta time interval, not below zero
    public void deactivate(float dt) {
        ticks = Math.max(0, ticks - dt);
    }


    /**
     * Activators are kept only while at least one is alive and not caught. An empty list also
     * resets the count and mode.
     */
    public void checkActivators() {
        boolean check = false;
        for (Unit u : activators) {
            check = check || (u.isAlive() && !u.isCaught());
        }
        // no activator is alive and free, so clear, and deactivate
        if (!check) {
            numTouching = 0;
            setMode(MODE_NO_CONTACT);
            activators.clear();
        }

    }

    // callback function - can be overriden by subclasses
    // or be omitted. This is called when the object is
    // activated.
    public void activateCallBack() { }

    // set the mode of the environment object
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTicks(float t) {
        ticks = t;
    }

    public int getMode() {
        return mode;
    }

    public void addCount() {
        numTouching++;
    }

    public void decCount() {
        // Clamped at zero so extra decrements cannot drive the count negative.
        numTouching = MathUtils.clamp(numTouching - 1, 0, Integer.MAX_VALUE);
    }

    public int getCount() {
        return numTouching;
    }

    // -------------------------------- ACTIVATION STUFF --------------------------- //

    public void drawProgress(GameCanvas canvas) {
        if (!pdrawable) return;

        // activate and deactivate keep ticks within 0..ACTIVATION_TIME, so progress stays in 0..1;
        // setTicks does not clamp.
        float progress  = ticks/ACTIVATION_TIME;
        // The bar starts one tile left of the centre and half a tile above it.
        float posx  = (getPosition().x-1) * Tile.SIZE;
        float posy  = (getPosition().y + 0.5f) * Tile.SIZE;

        // Draw the status bar. Adjust size according to activation progress
        canvas.draw(statusBkgLeft, Color.WHITE,  posx, posy, PROGRESS_CAP/2.0f, PROGRESS_HEIGHT/2.0f);
        canvas.draw(statusBkgRight, Color.WHITE, posx+BAR_WIDTH-PROGRESS_CAP/2.0f, posy, PROGRESS_CAP/2.0f, PROGRESS_HEIGHT/2.0f);
        canvas.draw(statusBkgMiddle, Color.WHITE,posx+PROGRESS_CAP/2.0f, posy, BAR_WIDTH-PROGRESS_CAP, PROGRESS_HEIGHT/2.0f);

        canvas.draw(statusFrgLeft,Color.BLUE,posx,posy, PROGRESS_CAP/2.0f, PROGRESS_HEIGHT/2.0f);
        if (progress > 0) {
            // span grows from 0 to 105. At progress 0.5 the blue middle is 52.5 wide and its right
            // cap sits at posx+60; at 1 it meets the background cap at posx+112.5.
            float span = progress * (BAR_WIDTH-PROGRESS_CAP);
            canvas.draw(statusFrgRight, Color.BLUE, posx+PROGRESS_CAP/2.0f+span, posy, PROGRESS_CAP/2.0f, PROGRESS_HEIGHT/2.0f);
            canvas.draw(statusFrgMiddle,Color.BLUE,posx+PROGRESS_CAP/2.0f, posy, span, PROGRESS_HEIGHT/2.0f);
        } else {
            // With no progress the right cap sits against the left one, and no middle is drawn.
            canvas.draw(statusFrgRight, Color.BLUE, posx+PROGRESS_CAP/2.0f, posy, PROGRESS_CAP/2.0f, PROGRESS_HEIGHT/2.0f);
        }
    }



}
