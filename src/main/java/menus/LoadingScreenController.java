package menus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import loaders.Loader;

import root.ExitCode;
import root.LoadedScreen;

import view.GameCanvas;

// your loading screen must have low-dependencies and all resources used MUST inject into
// the AssetManager in the given constructor for the loading screen or everything will break
public class LoadingScreenController extends LoadedScreen {

    private static final Loader[] LOADERS = new Loader[]{};

    @Override
    protected Loader[] getLoaders() {
        return LOADERS;
    }

    private static final int ESCAPE_KEY = Input.Keys.ESCAPE;

    /** The default assets millisecond budget */
    private static final int DEFAULT_BUDGET = 15;
    /** The standard screen width */
    private static final int STANDARD_WIDTH = 1280;
    /** The standard screen height */
    private static final int STANDARD_HEIGHT = 720;
    /** The ratio of the status bar width to the screen width */
    private static final float BAR_WIDTH_RATIO = 0.50f;
    /** The ratio of the status bar position to screen height */
    private static final float BAR_HEIGHT_RATIO = 0.25f;
    /** The height of the progress bar */
    private static final int PROGRESS_HEIGHT = 30;
    /** The width of the progress caps */
    private static final int PROGRESS_CAP = 25;
    /** The width of the middle segment in the progress bar texture */
    private static final int PROGRESS_MIDDLE = 200;

    // DEFINE YOUR LOADING SCREEN ASSETS HERE:
    /** The progress bar background */
    private static final Texture statusBar = new Texture("images/shared/progressbar.png");
    /** The loading screen*/
    private static final Texture logoScreen = new Texture("images/shared/loading_screen.png");

    /** The background left side of progress bar */
    private TextureRegion statusBkgLeft;
    /** The background right side of progress bar */
    private TextureRegion statusBkgRight;
    /** The background middle of progress bar */
    private TextureRegion statusBkgMiddle;
    /** The left side of progress bar */
    private TextureRegion statusFrgLeft;
    /** The right side of progress bar */
    private TextureRegion statusFrgRight;
    /** The middle of progress bar */
    private TextureRegion statusFrgMiddle;

    /** The (incremental) asset manager we are progressively loading */
    private AssetManager manager;
    /** The progress bar proportion */
    private float progress;
    /** Number of milliseconds to spend loading assets each animation frame */
    private int budget;

    /**
     * Returns the budget for the asset loader.
     *
     * The budget is in ms/frame, and it is how much time the loader may use in
     * any give frame to load assets.  The takes time away from is main
     * application, so this time needs to be tuned so that the game does not
     * lag.
     *
     * @return the budget for the asset loader.
     */
    public int getBudget() { return budget; }

    /**
     * Sets the budget for the asset loader.
     *
     * The budget is in ms/frame, and it is how much time the loader may use in
     * any give frame to load assets.  The takes time away from is main
     * application, so this time needs to be tuned so that the game does not
     * lag.
     *
     * @param millis the budget for the asset loader,
     */
    public void setBudget(int millis) { budget = millis; }

    /**
     * Creates a loading screen with the default budget.
     *
     * @param canvas The game canvas to draw with
     * @param manager The asset manager to inject assets
     */
    public LoadingScreenController(GameCanvas canvas, AssetManager manager) {
        this(canvas, manager, DEFAULT_BUDGET);
    }

    /**
     * Creates a loading screen with the given budget.
     *
     * @param canvas The game canvas to draw with
     * @param manager The asset manager to inject assets
     * @param millis The loading budget in milliseconds
     */
    public LoadingScreenController(GameCanvas canvas, AssetManager manager, int millis) {
        this.manager = manager;
        this.canvas = canvas;
        budget = millis;

        progress = 0.0f;

        statusBkgLeft = new TextureRegion(statusBar,0,0,PROGRESS_CAP,PROGRESS_HEIGHT);
        statusBkgRight = new TextureRegion(statusBar,statusBar.getWidth()-PROGRESS_CAP,0,PROGRESS_CAP,PROGRESS_HEIGHT);
        statusBkgMiddle   = new TextureRegion(statusBar,PROGRESS_CAP,0,PROGRESS_MIDDLE,PROGRESS_HEIGHT);

        int offset = statusBar.getHeight()-PROGRESS_HEIGHT;
        statusFrgLeft = new TextureRegion(statusBar,0, offset,PROGRESS_CAP,PROGRESS_HEIGHT);
        statusFrgRight = new TextureRegion(statusBar,statusBar.getWidth()-PROGRESS_CAP,offset,PROGRESS_CAP,PROGRESS_HEIGHT);
        statusFrgMiddle   = new TextureRegion(statusBar,PROGRESS_CAP ,offset,PROGRESS_MIDDLE,PROGRESS_HEIGHT);
    }

    /**
     * Called when this screen should release all resources.
     */
    @Override
    public void dispose() {
        statusBkgLeft = null;
        statusBkgRight = null;
        statusBkgMiddle = null;
        statusFrgLeft = null;
        statusFrgRight = null;
        statusFrgMiddle = null;
    }

    @Override
    public void reset() {
    }

    /**
     * Update the status of this loading screen.
     *
     * @param delta Number of seconds since last animation frame
     */
    @Override
    protected void update(float delta) {
        manager.update(budget);
        this.progress = manager.getProgress();

    }

    /**
     * Draw the status of this loading screen.
     *
     * @param delta Number of seconds since last animation frame
     */
    @Override
    protected void draw(float delta) {
        canvas.begin();
            canvas.draw(logoScreen, 0, 0);
            drawProgress(canvas);
        canvas.end();
    }

    /**
     * Updates the progress bar according to loading progress
     *
     * The progress bar is composed of parts: two rounded caps on the end,
     * and a rectangle in the middle.  We adjust the size of the rectangle in
     * the middle to represent the amount of progress.
     *
     * @param canvas The drawing context
     */
    private void drawProgress(GameCanvas canvas) {
        int width = (int)(STANDARD_WIDTH*BAR_WIDTH_RATIO);
        int centerX = STANDARD_WIDTH/2;
        int centerY = (int)(STANDARD_HEIGHT*BAR_HEIGHT_RATIO);
        canvas.draw(statusBkgLeft,   Color.WHITE, centerX-width/2, centerY, PROGRESS_CAP,PROGRESS_HEIGHT);
        canvas.draw(statusBkgRight,  Color.WHITE, centerX+width/2-PROGRESS_CAP, centerY, PROGRESS_CAP,PROGRESS_HEIGHT);
        canvas.draw(statusBkgMiddle, Color.WHITE, centerX-width/2+PROGRESS_CAP, centerY, width-2*PROGRESS_CAP, PROGRESS_HEIGHT);

        canvas.draw(statusFrgLeft,   Color.WHITE, centerX-width/2, centerY, PROGRESS_CAP,PROGRESS_HEIGHT);
        if (progress > 0) {
            float span = progress*(width-2*PROGRESS_CAP);


            canvas.draw(statusFrgRight,  Color.WHITE, centerX-width/2+PROGRESS_CAP+span, centerY, PROGRESS_CAP,PROGRESS_HEIGHT);
            canvas.draw(statusFrgMiddle, Color.WHITE, centerX-width/2+PROGRESS_CAP, centerY, span, PROGRESS_HEIGHT);
        } else {
            canvas.draw(statusFrgRight, Color.WHITE, centerX-width/2+PROGRESS_CAP, centerY, PROGRESS_CAP,PROGRESS_HEIGHT);
        }
    }

    @Override
    protected void postDraw(float delta){
        // Exit game on escape key (EXITS WHOLE GAME)
        if (Gdx.input.isKeyPressed(ESCAPE_KEY)) {
            listener.exitScreen(this, ExitCode.EXIT);
        }

        if (progress >= 1.0f) {
            listener.exitScreen(this, ExitCode.MAIN_MENU);
        }
    }
}
