package menus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.MathUtils;

import loaders.AnimationLoader;
import loaders.FontLoader;
import loaders.Loader;
import loaders.MusicLoader;

import root.ExitCode;
import root.LoadedScreen;

/**
 * Base class for the keyboard driven menus.
 *
 * The arrow keys move the selection between minItem() and maxItem(), Enter
 * selects the current item and Escape backs out of the menu. The menu only
 * takes key input while it is the active screen.
 */
public abstract class MenuScreen extends LoadedScreen implements InputProcessor {

    /** Loaders the menus draw from; the menu music is played from the main menu. */
    private static final Loader[] LOADERS = new Loader[]{
            MenuLoader.getInstance(),
            FontLoader.getInstance(),
            AnimationLoader.getInstance(),
            MusicLoader.getInstance()
    };

    /** The currently selected menu item */
    protected int selection;

    @Override
    protected Loader[] getLoaders() {
        return LOADERS;
    }

    /** Returns the first menu item */
    protected abstract int minItem();
    /** Returns the last menu item */
    protected abstract int maxItem();

    /** Change of selection for the up arrow */
    protected int upOffset() { return -1; }
    /** Change of selection for the down arrow */
    protected int downOffset() { return 1; }
    /** Change of selection for the left arrow */
    protected int leftOffset() { return 0; }
    /** Change of selection for the right arrow */
    protected int rightOffset() { return 0; }

    /** Performs the action of the selected item (Enter) */
    protected abstract void selectItem();

    /** Called when Escape is pressed, before backing out */
    protected void escCallback() { }

    /** Returns the exit code used to back out on Escape, or null to stay */
    protected ExitCode backCode() {
        return ExitCode.BACK;
    }

    /**
     * Selects the first item and takes key input.
     */
    @Override
    public void reset() {
        selection = minItem();
        Gdx.input.setInputProcessor(this);
    }

    /**
     * Activates the menu and takes key input again.
     */
    @Override
    public void show() {
        super.show();
        Gdx.input.setInputProcessor(this);
    }

    /**
     * Deactivates the menu and lets go of key input.
     */
    @Override
    public void hide() {
        super.hide();
        releaseInput();
    }

    /**
     * Pauses the menu and lets go of key input.
     */
    @Override
    public void pause() {
        super.pause();
        releaseInput();
    }

    /**
     * Resumes the menu and takes key input again if it is active.
     */
    @Override
    public void resume() {
        super.resume();
        if (isActive())
            Gdx.input.setInputProcessor(this);
    }

    /** Stops taking key input if this menu has it */
    private void releaseInput() {
        if (Gdx.input.getInputProcessor() == this)
            Gdx.input.setInputProcessor(null);
    }

    /** Moves the selection by offset, staying within minItem..maxItem */
    private void moveSelection(int offset) {
        selection = MathUtils.clamp(selection + offset, minItem(), maxItem());
    }

    /**
     * Moves the selection with the arrows, selects with Enter and backs out with Escape.
     *
     * @param keycode The key pressed
     * @return whether the key was handled
     */
    @Override
    public boolean keyDown(int keycode) {
        if (!isActive())
            return false;
        switch (keycode) {
            case Keys.UP:
                moveSelection(upOffset());
                break;
            case Keys.DOWN:
                moveSelection(downOffset());
                break;
            case Keys.LEFT:
                moveSelection(leftOffset());
                break;
            case Keys.RIGHT:
                moveSelection(rightOffset());
                break;
            case Keys.ENTER:
                selectItem();
                break;
            case Keys.ESCAPE:
                escCallback();
                if (backCode() != null)
                    listener.exitScreen(this, backCode());
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public boolean keyUp(int keycode) { return false; }

    @Override
    public boolean keyTyped(char character) { return false; }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) { return false; }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) { return false; }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) { return false; }

    @Override
    public boolean mouseMoved(int screenX, int screenY) { return false; }

    @Override
    public boolean scrolled(float amountX, float amountY) { return false; }

    /** Nothing to release: the loaders own the assets. */
    @Override
    public void dispose() { }
}
