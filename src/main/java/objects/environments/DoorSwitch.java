/*
 * A static sensor switch that, once its inherited activation countdown fills, reverses every
 * linked door and flips every linked switch. super.activate runs activateCallBack when ticks reach
 * ACTIVATION_TIME, and that callback sends each door opening or closing. The loop in activate then
 * calls flipSwitch on each switch in the switches list, which toggles pressed, plays a sound and
 * zeroes ticks so the countdown starts over. setDoors and setSwitches must be called before any
 * activation, because both loops iterate those arrays. draw picks a film strip frame from ticks,
 * running forward when unpressed and backward when pressed.
 */
package objects.environments;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Array;

import game.SoundSystem;

import loaders.AnimationLoader;

import view.GameCanvas;

/**
 * A class representing switches that control doors
 */
public class DoorSwitch extends EnvironmentObject {
    // anim info
    protected static int ID_DISPENSER = 0;
    protected static int SWITCH_ANIMATION_DURATION = 10;
    private static final String FILM_SWITCH_PATH = "images/models/doorswitch_full.png";
    private static final int ANIM_LENGTH = 8;
    private static final int MIN_FRAME = 0;
    // collision filter
    private static final short CATEGORY = 31;
    private static final short MASK = 4;
    private String filmKey;

    private boolean pressed;
    private Array<Door> doors;
    private Array<DoorSwitch> switches;
    private Color tint;
    @Override
    public void reset() {
        super.reset();
        pressed = false;
    }

    public DoorSwitch(float vx, float vy, float scalex, float scaley, int id) {
        super(AnimationLoader.getFilmStrip(
                FILM_SWITCH_PATH + ID_DISPENSER,
                FILM_SWITCH_PATH, AnimationLoader.SWITCH_DIMS),
                vx, vy, scalex, scaley, true, id);
        setBodyType(BodyDef.BodyType.StaticBody);
        // The constructor fetched its strip with the value before this post-increment, so filmKey
        // names that same key and the next switch gets a different one.
        filmKey = FILM_SWITCH_PATH + (ID_DISPENSER++);
        setTransparent(true);

        tint = Door.TINTS[id];
        pressed = false;
    }

    @Override
    public void activate(float dt) {
        super.activate(dt);
        // ticks is capped at ACTIVATION_TIME by super.activate, so this holds exactly when the
        // callback has just fired.
        if (ticks >= ACTIVATION_TIME) {
            for (DoorSwitch ds : switches) {
                ds.flipSwitch();
            }
        }
    }

    public void flipSwitch() {
        pressed = !pressed;
        SoundSystem.toggleSwitch(getPosition());
        ticks = 0;
    }

    public void setDoors(Array<Door> doors) {
        this.doors = doors;
    }

    public Array<Door> getDoors() {
        return doors;
    }

    /**
     * Set the switches to flip when this switch is activated
     *
     * @param switches the switches to flip
     */
    public void setSwitches(Array<DoorSwitch> switches) {
        this.switches = switches;
    }

    public Array<DoorSwitch> getSwitches() {
        return switches;
    }

    @Override
    public void activateCallBack() {
        for (Door door : doors) {
            // A door caught mid-move reverses from where it stands, because Door.countDown keeps
            // counting its ticks from the current value.
            if (door.getDoorMode() == Door.MODE_CLOSED || door.getDoorMode() == Door.MODE_MOVING_BACK) {
                door.setDoorMode(Door.MODE_MOVING);
                SoundSystem.openDoor(door.getPosition());
            }
            else if (door.getDoorMode() == Door.MODE_OPEN || door.getDoorMode() == Door.MODE_MOVING) {
                door.setDoorMode(Door.MODE_MOVING_BACK);
                SoundSystem.closeDoor(door.getPosition());
            }
        }
    }

    @Override
    protected void createFixtures() {
        if (body == null) {
            return;
        }
        // Removing the old fixture first stops repeated rebuilds from stacking fixtures on one
        // body.
        if (body.getFixtureList().contains(geometry, true)) {
            body.destroyFixture(geometry);
        }

        fixture.shape = shape;
        fixture.filter.categoryBits = CATEGORY;
        fixture.filter.maskBits = MASK;
        // As a sensor it reports contacts without pushing units, and MASK limits those contacts to
        // fixtures whose category shares a bit with it.
        fixture.isSensor = true;
        geometry = body.createFixture(fixture);
        geometry.setUserData(this);
        markDirty(false);
    }

    @Override
    public void draw(GameCanvas canvas) {
        if (!pressed) {
            // animate forward
            for (int i = ANIM_LENGTH; i >= MIN_FRAME; i--) {
                // Example with ACTIVATION_TIME 1 and ticks 0.3: the loop first passes at i = 2
                // (0.25), so frame 2 shows here and frame 6 when pressed.
                if (ticks >= ACTIVATION_TIME*i/(float)ANIM_LENGTH) {
                    AnimationLoader.setFrame(filmKey, i);
                    break;
                }
            }
        }
        else {
            // animate backward
            for (int i = ANIM_LENGTH; i >= MIN_FRAME; i--) {
                if (ticks >= ACTIVATION_TIME*i/(float)ANIM_LENGTH) {
                    // Just after a flip ticks is 0, so i reaches 0 and frame 8 shows, then the
                    // frames run back toward 0 as ticks rises.
                    AnimationLoader.setFrame(filmKey, ANIM_LENGTH-i);
                    break;
                }
            }
        }
        canvas.draw(texture, tint, origin.x, origin.y, getX(), getY(), getAngle(), drawScale.x, drawScale.y);
    }
}
