package objects.environments;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import loaders.AnimationLoader;

import view.GameCanvas;

/**
 * A class representing doors in DreadHalls
 */
public class Door extends EnvironmentObject {
    public static final Color[] TINTS = {Color.GREEN, Color.BLUE, Color.RED, Color.YELLOW,
            Color.CYAN, Color.MAGENTA, Color.TEAL, Color.BLACK};

    public static final int MODE_MOVING = 2;
    public static final int MODE_OPEN = 1;
    public static final int MODE_CLOSED = 0;
    public static final int MODE_MOVING_BACK = 3;
    public static final int DOOR_TICKS = 30;
    public static final float DEFAULT_DIST = 1;
    // a reference to the switch controller
    private DoorSwitch dswitch;
    // the default state the door spawns at
    private int defaultmode;
    // the current mode
    private int doormode;
    // ticks
    private int doorticks;
    // the CCW rotation from the default orientation (+x)
    private float rotation;
    // the distance it needs to travel to open
    private float dist;
    // the number of ticks the door needs to move "dist"
    private int movetime;
    // original position
    private Vector2 origin;
    // the most recent position of the door
    private Vector2 pastpos;
    // temp vector
    private Vector2 temp = new Vector2();
    // tint of the door
    private Color tint;

    @Override
    public void reset() {
        super.reset();
        doormode = defaultmode;
        pastpos.set(origin);

        temp.set(1, 0).rotate(rotation).scl(dist);
        if (doormode == MODE_OPEN) {
            setPosition(origin.x + temp.x, origin.y + temp.y);
            doorticks = movetime;
        }
        else if (doormode == MODE_CLOSED) {
            setPosition(origin);
            doorticks = 0;
        }
    }

    public Door(float x, float y, float rotation,
                float scalex, float scaley, int id) {
        super((rotation != 0 && rotation != 180 ) ?
                        AnimationLoader.getFilmStrip(
                                "images/models/door90.png" + id,
                                "images/models/door90.png",
                                AnimationLoader.DOOR_90_DIMS) :
                        AnimationLoader.getFilmStrip(
                                "images/models/door.png" + id,
                                "images/models/door.png",
                                AnimationLoader.DOOR_DIMS),
                x, y, scalex, scaley, false, id);
        this.id = id;
        origin = new Vector2(x+0.5f, y+0.5f);
        pastpos = new Vector2(x+0.5f, y+0.5f);
        this.rotation = rotation;
        setTransparent(true);
        dist = DEFAULT_DIST;
        movetime = DOOR_TICKS;
        defaultmode = MODE_CLOSED; // by default, the door starts closed
        tint = TINTS[id];
    }

    public Vector2 getOrigin() {
        return origin;
    }

    public Vector2 getPastPosition() {
        return pastpos;
    }

    public void updateMovement() {
        Vector2 pos = getPosition();
        temp.set(1, 0).rotate(rotation).scl(dist / movetime);
        pastpos.set(pos);
        if (doormode == MODE_MOVING) {
            setPosition(pos.x + temp.x, pos.y + temp.y);
        }
        else if (doormode == MODE_MOVING_BACK) {
            setPosition(pos.x - temp.x, pos.y - temp.y);
        }
    }

    public void setDefaultState(int state) {
        defaultmode = state;

        // if a door is initially open, translate its
        // base position by the open distance
        temp.set(1, 0).rotate(rotation).scl(dist);
        if (state == MODE_OPEN) {
            bodyinfo.position.add(temp);
            doorticks = movetime;
        }
        else {
            doorticks = 0;
        }
        doormode = state;
    }

    public void setSwitch(DoorSwitch dswitch) {
        this.dswitch = dswitch;
    }

    public DoorSwitch getSwitch() {
        return dswitch;
    }

    public void setDistance(float value) {
        dist = value;
    }

    public float getDistance() {
        return dist;
    }

    public void setMoveTime(int value) {
        movetime = value;
    }


    public void countDown() {
        if (doormode == MODE_MOVING) {
            doorticks++;
            if (doorticks >= movetime) {
                doormode = MODE_OPEN;
            }
        }
        else if (doormode == MODE_MOVING_BACK) {
            doorticks--;
            if (doorticks <= 0) {
                doormode = MODE_CLOSED;
            }
        }
    }

    public int getDoorMode() {
        return doormode;
    }


    public void setDoorMode(int mode) {
        doormode = mode;
    }

    // override callback - refer to superclass for doc
    @Override
    public void activateCallBack() { }

    @Override
    public void draw(GameCanvas canvas) {
        canvas.draw(texture, tint, getX()-0.5f, getY()-0.5f, 1, 1);
    }

}
