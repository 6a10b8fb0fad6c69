package leveleditor;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;

/** Navigation controller for the Level Editor.
 * Handles all input.
 */
public class LevelEditorNavigationController implements InputProcessor {

    /** Keystroke key code for escape */
    private static final int ESCAPE_KEY = Input.Keys.ESCAPE;
    /** Keystroke key code for the toolbar button */
    private static final int TOOLBAR_KEY = Input.Keys.T;

    /** Returns true if the toolbar key has been pressed */
    public boolean didToolbar() {
        return toolbarPressed;
    }

    /** Consumes the pressed events */
    public void resetToolbar() {
        toolbarPressed = false;
    }

    /** Returns true if the escape key has been pressed */
    public boolean didExit() {
        return exitPressed;
    }

    /** Consumes the pressed events */
    public void resetExit() {
        exitPressed = false;
    }

    /**
     * Returns the latest mousewheel rotation and resets it
     *
     * @return the latest wheel rotation
     */
    public int getScroll() {
        // Each wheel event is reported once. A second event before this read replaces the first
        // rather than adding to it.
        int scroll = wheelScroll;
        wheelScroll = 0;
        return scroll;
    }


    /**
     * Returns the change in the x-coordinate of the right click
     *
     * @return the change in the x-coordinate of the right click
     */
    public float getDX() {
        // Advancing the origin by the consumed amount makes each call return only new movement.
        // For example, origin 100 and a drag to 130 gives 30 and moves the origin to 130; a
        // further drag to 140 then gives 10.
        float dx = rMouseDiff.x;
        rMouseDiff.x = 0;
        rMouseOrigin.x += dx;
        return dx;
    }

    /**
     * Returns the change in the y-coordinate of the right click
     *
     * @return the change in the y-coordinate of the right click
     */
    public float getDY() {
        float dy = rMouseDiff.y;
        rMouseDiff.y = 0;
        rMouseOrigin.y += dy;
        return dy;
    }

    /** Returns true if the user is holding the left mouse button down */
    public boolean didLeftDown() {
        return lMouseDown;
    }

    /** Returns true if the left mouse button was clicked, consuming the click */
    public boolean didLeftClick() {
        boolean tmp = didLClick;
        didLClick = false;
        return tmp;
    }

    /**
     * Returns the screen coordinates of the latest left clicking origin.
     *
     * @return the left button origin.
     */
    public Vector2 getLClickOrigin() {
        // Returns the live vector, which later input overwrites. Copy it to keep a value.
        return lMouseOrigin;
    }

    /**
     * Returns the screen coordinates of the latest left clicking pressed location.
     *
     * @return the current left button position.
     */
    public Vector2 getLClickCur() {
        return lMouseCur;
    }

    /** Whether or not the left mouse button was pressed */
    private boolean lMouseDown;
    /** Whether or not the left mouse button was clicked */
    private boolean didLClick;
    /** The pressed position of the left mouse button. */
    private Vector2 lMouseOrigin;
    /** The current position of the left mouse button. */
    private Vector2 lMouseCur;

    /** Whether or not the right mouse button was pressed */
    private boolean rMouseDown;
    /** The previous position of the right mouse button. */
    private Vector2 rMouseOrigin;
    /** The amount of change in the position of the right mouse button. */
    private Vector2 rMouseDiff;

    /** The latest mouse wheel scroll amount. */
    private int wheelScroll;

    /** Whether or not the escape key was pressed */
    private boolean exitPressed;
    /** Whether or not the toolbar key was pressed */
    private boolean toolbarPressed;


    /** Constructor */
    public LevelEditorNavigationController() {

        lMouseDown = false;
        didLClick = false;
        lMouseOrigin = new Vector2(0,0);
        lMouseCur = new Vector2(0,0);

        rMouseDown = false;
        rMouseOrigin = new Vector2(0,0);
        rMouseDiff = new Vector2(0,0);

        wheelScroll = 0;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Flags stay set until the matching reset call. Every key is reported handled, even ones
        // ignored here.
        if (keycode == ESCAPE_KEY)
            exitPressed = true;
        else if (keycode == TOOLBAR_KEY)
            toolbarPressed = true;
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (button == Input.Buttons.LEFT) {
            lMouseDown = true;
            lMouseOrigin.set(screenX,screenY);
            lMouseCur.set(screenX,screenY);
        } else if (button == Input.Buttons.RIGHT) {
            rMouseDown = true;
            rMouseOrigin.set(screenX,screenY);
        }
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Requires a matching press, so a release without a recorded press is not counted as a
        // click. A right release leaves any unread drag amount in place.
        if (button == Input.Buttons.LEFT && lMouseDown) {
            lMouseDown = false;
            lMouseCur.set(screenX, screenY);
            didLClick = true;
        } else if (button == Input.Buttons.RIGHT && rMouseDown) {
            rMouseDown = false;
        }
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (lMouseDown) {
            lMouseCur.x = screenX;
            lMouseCur.y = screenY;
        }
        // The amount is measured from the origin, not from the last event, so drags between reads
        // add up rather than being lost.
        if (rMouseDown)
            rMouseDiff.set(screenX - rMouseOrigin.x, screenY - rMouseOrigin.y);
        return true;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        // Hover is not tracked; the left position changes only on press, drag and release.
        return false;
    }

    /** Stores the latest mouse wheel scrolling. */
    @Override
    public boolean scrolled(float amountX, float amountY) {
        // The cast truncates toward zero, so 0.5 becomes 0 and -1.7 becomes -1.
        wheelScroll = (int) amountY;
        return true;
    }

}
