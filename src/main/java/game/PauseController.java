package game;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;

import menus.MenuLoader;
import menus.MenuScreen;

import root.ExitCode;

/**
 * Controller for a the pause menu.
 *
 * Menu to pause a running <code>GameController</code>
 */
public class PauseController extends MenuScreen {

    /** Key to reset everything */
    private static final int RESET_KEY = Keys.R;

    /** Reference to game that is being paused */
    private WorldController game;

    /**
     * Escape only resumes the game here. It does not call exitScreen as menu item 0 does.
     */
    @Override
    protected void escCallback() {
        game.resumeFromPause();
    }

    @Override
    protected int minItem() {
        return 0;
    }

    @Override
    protected int maxItem() {
        // This must equal the highest case in selectItem, which covers five entries, 0 to 4.
        return 4;
    }

    @Override
    protected void update(float delta) {

    }

    /**
     * Creates a new controller to pause the given game.
     *
     * @param game reference for the game to be paused
     */
    public PauseController(WorldController game) {
        super();
        this.game = game;
    }

    @Override
    protected void selectItem() {
        switch (selection) {
            case 0:
                //Do resume
                game.resumeFromPause();
                // The game is resumed before leaving, so it is running when control returns to it.
                listener.exitScreen(this,backCode());
                break;
            case 1:
                //Do restart
                game.resetAndTransition(false);
                break;
            case 2:
                //Do options
                listener.transition(game.getPauseOptions());
                break;
            case 3:
                //Do level select
                listener.exitScreen(this, ExitCode.LEVEL_SELECT);
                break;
            case 4:
                //Do exit
                listener.exitScreen(this, ExitCode.MAIN_MENU);
                break;
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        super.keyDown(keycode);

        // R restarts even after the base class has handled the key. Returning true marks every key
        // as handled.
        if(keycode == RESET_KEY) {
            game.resetAndTransition(false);
        }
        return true;
    }

    @Override
    protected void draw(float delta) {
        canvas.setCameraFocusDefault();
        canvas.begin(); //Start draw sequence
        Texture background = MenuLoader.getTexture("images/shared/pause.png");
        Texture select = MenuLoader.getTexture("images/shared/pause_select.png");
        canvas.draw(background, 0, 0);
        int selectx = 510;
        int selecty = 450; //first square choice
        // Each entry moves the highlight down by 97.5% of its own height. With a height of 80,
        // entry 2 is drawn at y 450 − 2×78 = 294.
        float offset = 0.975f*select.getHeight();
        canvas.draw(select, selectx, selecty-selection*offset);
        canvas.end(); //End draw sequence
    }
}
