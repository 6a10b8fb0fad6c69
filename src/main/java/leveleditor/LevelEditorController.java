package leveleditor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ObjectMap;

import level.LevelSerializer;

import loaders.Loader;
import loaders.TileLoader;

import objects.environments.Tile;

import root.ExitCode;
import root.LoadedScreen;

import view.GameCanvas;
import view.TileRenderer;

/**
 * Level editor where designer can use mouse and toolbar to create levels
 */
public class LevelEditorController extends LoadedScreen {
    /** Color for the faded preview of tiles being placed */
    private static final Color FADED_COLOR = new Color(1, 1, 1, 0.5f);
    /** The loaders required for the controller */
    private static final Loader[] LOADERS = {LevelEditorLoader.getInstance(), TileLoader.getInstance()};
    /** Maximum zoom out capability in level editor mode for tiles, measured by % scale */
    protected static final float MIN_ZOOM = 0.4f;
    /** Maximum zoom in capability in level editor mode for tiles, measured by % scale */
    protected static final float MAX_ZOOM = 2f;
    /** Default scale for editor tiles   */
    protected static final float DEFAULT_SCALE = Tile.SIZE;
    /** Limit the dimensions of the level to not exceed 2x default dimensions   */
    protected static final int MIN_WIDTH = 22, MAX_WIDTH = MIN_WIDTH*2, MIN_HEIGHT = 12, MAX_HEIGHT = MIN_HEIGHT*2;
    /** Controller for level editor mode to handle navigation keypresses */
    private LevelEditorNavigationController navController;

    /** Scale to zoom in and out at, measured by % */
    protected float scale;
    /** Amount to shift the origin point of the game board on the editor */
    protected Vector2 pan;

    /** Editor Tiles in the current design*/
    protected static EditorTile[][] contents;
    /** Editing toolbar visuals and logic */
    protected LevelEditorGUI toolbar = new LevelEditorGUI();
    /** Window for editing the fields of the selected tile */
    protected AddFieldsGUI details = new AddFieldsGUI();

    // Cache objects for calculations
    private Vector2 temp1 = new Vector2();
    private Vector2 temp2 = new Vector2();

    /* Current level parameter information */
    protected static String wallSource = "";
    protected static String floorSource = "";
    /**
     * These are static and shared by every controller instance. They start at the smallest allowed
     * board.
     */
    private static int width = MIN_WIDTH, height = MIN_HEIGHT;

    /* Current level editor state */
    private static TileType mode;
    protected static EditorTile selection;

    @Override
    protected Loader[] getLoaders() {
        return LOADERS;
    }

    /**
     * An empty string leaves the current source unchanged, so callers can update just one of the
     * two.
     */
    public static void setAssetSources(String fs, String ws) {
        if (!fs.isEmpty())
            floorSource = fs;
        if (!ws.isEmpty())
            wallSource = ws;
    }

    /**
     * Example: a width of 60 becomes 44 and a height of 5 becomes 12.
     */
    public static void setDimensions(int w, int h) {
        // clamp the width and height to the allowed ranges
        width = MathUtils.clamp(w, MIN_WIDTH, MAX_WIDTH);
        height = MathUtils.clamp(h, MIN_HEIGHT, MAX_HEIGHT);
    }

    public static void setMode(TileType m) {
        mode = m;
    }

    /**
     *
     * @param name name of the level to open
     * @param guiParams level parameters filled in by the serializer; width, height, floorSource and wallSource
     *                  are read from indices 0, 1, 3 and 4
     * @return whether the level was read; the board is left as it was when the level is missing
     */
    public static boolean importFromFile(String name, String[] guiParams) {
        // The file is checked before the board is cleared, so a missing level leaves the current
        // design intact.
        if (!Gdx.files.local(LevelSerializer.CUSTOM_LEVEL_PATH).child(name + ".xml").exists())
            return false;
        // The whole maximum-size grid is cleared, not only width by height. This keeps tiles from
        // a larger earlier board from showing through a smaller loaded level.
        for (int i = 0; i < MAX_WIDTH; i++) {
            for (int j = 0; j < MAX_HEIGHT; j++) {
                contents[i][j].setType(TileType.NONE);
            }
        }

        // If reading fails here, the board has already been cleared, but the dimensions and
        // sources keep their old values.
        if (!LevelSerializer.openLevel(contents, guiParams, name))
            return false;
        // parseInt throws NumberFormatException if the serializer leaves non-numeric text here.
        width = Integer.parseInt(guiParams[0]);
        height = Integer.parseInt(guiParams[1]);
        floorSource = guiParams[3];
        wallSource = guiParams[4];
        return true;
    }

    public static void exportToFile(String name, int cloneNum) {
        LevelSerializer.saveLevel(name, width, height, cloneNum, contents, floorSource, wallSource);
    }

    /**
     * Does nothing when no tile is selected. Keys missing from params stay on the tile unchanged.
     */
    public static void setSelectionParams(ArrayMap<String, String> params) {
        if (selection != null) {
            for (ObjectMap.Entry<String, String> entry : params.entries()){
                selection.setParam(entry.key, entry.value);
            }
        }
    }

    /**
     * The grid is allocated at maximum size once, so changing dimensions never reallocates.
     * Because contents is static, building a new controller replaces the board seen by the static
     * import and export methods.
     */
    public LevelEditorController() {
        pan = new Vector2();
        // Make max array for safe reuse
        contents = new EditorTile[MAX_WIDTH][MAX_HEIGHT];
        for (int i = 0; i < MAX_WIDTH; i++) {
            for (int j = 0; j < MAX_HEIGHT; j++) {
                contents[i][j] = new EditorTile(i, j);
            }
        }
        selection = null;
        navController = new LevelEditorNavigationController();
    }

    /**
     * contents and mode are static, so nulling them here affects every caller until another
     * controller is constructed.
     */
    @Override
    public void dispose() {
        pan =null;
        canvas = null;
        contents = null;
        toolbar.setVisible(false);
        toolbar.dispose();
        toolbar = null;
        details.setVisible(false);
        details.dispose();
        details = null;
        navController = null;
        mode = null;
        temp1 = null;
        temp2 = null;
    }

    @Override
    public void reset() {
        scale = 1;
        // Reset the pan to the origin
        pan.set(0,  0);
        // Reset editor content
        for (int i = 0; i < MAX_WIDTH; i++) {
            for (int j = 0; j < MAX_HEIGHT; j++) {
                contents[i][j].setType(TileType.NONE);
            }
        }
        // Reset toolbar
        toolbar.setVisible(true);
        details.setVisible(false);
        // Set the input method to navigational keypresses to control the editor
        Gdx.input.setInputProcessor(navController);
        // Reset mode
        mode = TileType.NONE;
        selection = null;
    }

    @Override
    public void update(float dt) {
        //handle scrolling, magic numbers are used to decrease sensitivity of scroll
        scale = MathUtils.clamp(scale - navController.getScroll() / 10.0f, MIN_ZOOM, MAX_ZOOM);
        // handle panning and keep pan within reasonable bounds
        pan.x += navController.getDX();
        pan.y -= navController.getDY();
        // Pan may run from minus (scaled board size minus canvas size plus 50) up to 50. Example:
        // a 1000 px board on an 800 px canvas allows pan.x from -250 to 50.
        int[] bound = {(int) (scale*width*DEFAULT_SCALE - canvas.getWidth() + 50),
                (int) (scale*height*DEFAULT_SCALE - canvas.getHeight() + 50), 50, 50};
        if (pan.x < -bound[0])
            pan.x = -bound[0];
        if (pan.y < -bound[1])
            pan.y = -bound[1];
        // The upper checks run last, so they win when the board is smaller than the canvas.
        // Example: a 600 px board on an 800 px canvas is first pushed to 150, then pinned to 50.
        if (pan.x > bound[2])
            pan.x = bound[2];
        if (pan.y > bound[3])
            pan.y = bound[3];
        // clicking elsewhere when having a tile selected removes selection
        if (navController.didLeftDown() && selection != null) {
            selection = null;
            details.setVisible(false);
        }

        // handle click tool
        if (navController.didLeftClick()) {
            // The drag rectangle runs from the press origin to the current point. Tile indices can
            // be negative or past the board, so each cell is bounds-checked below.
            screenToTile(navController.getLClickOrigin(), temp1);
            screenToTile(navController.getLClickCur(), temp2);
            int minX = (int) Math.min(temp1.x, temp2.x);
            int maxX = (int) Math.max(temp1.x, temp2.x);
            int minY = (int) Math.min(temp1.y, temp2.y);
            int maxY = (int) Math.max(temp1.y, temp2.y);

            for (int i = minX; i <= maxX; i++) {
                for (int j = minY; j <= maxY; j++) {
                    if (i >= 0 && i < width && j >= 0 && j < height) {
                        // User clicked an existing selectable tile
                        if (i == temp2.x && j == temp2.y && contents[i][j].getType() == mode && mode != TileType.NONE) {
                            selection = contents[i][j];
                            details.populate(selection.getParams());
                            details.setVisible(true);
                        }
                        // User attempted to place a new tile
                        else if (contents[i][j].getType() != mode) {
                            contents[i][j].setType(mode);
                            // Prepare the type with default parameters
                            switch(mode) {
                                case PLAYER:
                                    contents[i][j].setParam("heading", "270");
                                    break;
                                case GUARD:
                                    contents[i][j].setParam("facings", "270 0");
                                    contents[i][j].setParam("heading", "270");
                                    break;
                                case ENTITY:
                                    contents[i][j].setParam("type", "door");
                                    contents[i][j].setParam("id", "0");
                                    contents[i][j].setParam("rotation", "0");
                                    contents[i][j].setParam("state", "0");
                                    contents[i][j].setParam("distance", "1");
                                    contents[i][j].setParam("time", "30");
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void draw(float delta) {
        canvas.begin();
        // Only the visible width by height is drawn. Tiles beyond it keep their types and reappear
        // if the dimensions grow.
        for (int i = 0; i < width; i++){
            for (int j = 0; j < height; j++){
                // Render board
                tileToScreen(i, j, temp1);
                if(!floorSource.isEmpty()){
                    canvas.draw(LevelEditorLoader.getTexture("images/tiles/" + floorSource + ".png"), Color.WHITE,
                            temp1.x, temp1.y, scale*DEFAULT_SCALE, scale*DEFAULT_SCALE);
                }
                else {
                    canvas.draw(LevelEditorLoader.getTexture("images/tiles/floor.png"), Color.WHITE,
                            temp1.x, temp1.y, scale*DEFAULT_SCALE, scale*DEFAULT_SCALE);
                }
                if (contents[i][j].getType() == TileType.WALL){
                    drawWall(canvas, i, j);
                } else if (contents[i][j].getType() == TileType.ENTITY && contents[i][j].getParam("type").equals("decoration")
                        && contents[i][j].getParam("texture") != null) {
                    canvas.draw(LevelEditorLoader.getTexture("images/tiles/" + contents[i][j].getParam("texture") + ".png"), Color.WHITE,
                            temp1.x, temp1.y, scale*DEFAULT_SCALE, scale*DEFAULT_SCALE);
                } else {
                    canvas.draw(contents[i][j].getType().getTexture(), Color.WHITE,
                            temp1.x, temp1.y, scale*DEFAULT_SCALE, scale*DEFAULT_SCALE);
                }
                // The selection marker is drawn instead of the frame, not on top of it.
                if (contents[i][j] == selection){
                    canvas.draw(LevelEditorLoader.getTexture("images/tiles/selected.png"), Color.WHITE,
                            temp1.x, temp1.y, scale*DEFAULT_SCALE, scale*DEFAULT_SCALE);
                } else {
                    canvas.draw(LevelEditorLoader.getTexture("images/tiles/frame.png"), Color.WHITE,
                            temp1.x, temp1.y, scale*DEFAULT_SCALE, scale*DEFAULT_SCALE);
                }
            }
        }

        // Render faded tile preview
        if (navController.didLeftDown()){
            screenToTile(navController.getLClickOrigin(), temp1);
            screenToTile(navController.getLClickCur(), temp2);
            int minX = (int) Math.min(temp1.x, temp2.x);
            int maxX = (int) Math.max(temp1.x, temp2.x);
            int minY = (int) Math.min(temp1.y, temp2.y);
            int maxY = (int) Math.max(temp1.y, temp2.y);
            for (int i = minX; i <= maxX; i++) {
                for (int j = minY; j <= maxY; j++) {
                    if (i >= 0 && i < width && j >= 0 && j < height) {
                        tileToScreen(i, j, temp1);
                        // When erasing with a custom floor, the preview shows that floor instead
                        // of the empty-tile texture.
                        if (mode == TileType.NONE && !floorSource.isEmpty()){
                            canvas.draw(LevelEditorLoader.getTexture(LevelEditorLoader.nameToPath(floorSource)), FADED_COLOR,
                                    temp1.x, temp1.y, scale*DEFAULT_SCALE, scale*DEFAULT_SCALE);
                        } else {
                            canvas.draw(mode.getTexture(), FADED_COLOR,
                                    temp1.x, temp1.y, scale * DEFAULT_SCALE, scale * DEFAULT_SCALE);
                        }
                    }
                }
            }
        }
        canvas.end();
    }

    @Override
    public void postDraw(float delta) {
        // Do not process menu inputs if no controller is ready
        if (listener == null)
            return;
        // Show the toolbar again on request
        if (navController.didToolbar()) {
            navController.resetToolbar();
            toolbar.setVisible(true);
            // The details window reopens only if a tile is still selected.
            if (selection != null)
                details.setVisible(true);
        }
        // Leave level editor and return to main menu
        if (navController.didExit()) {
            // Reset the handler input
            navController.resetExit();
            toolbar.setVisible(false);
            details.setVisible(false);
            listener.exitScreen(this, ExitCode.MAIN_MENU);
        }
    }

    /**
     * Screen y grows downward while tiles count up from the bottom, so y is flipped through the
     * canvas height. floor keeps points just left of or below the board at -1 instead of 0.
     * Example: with scale 1, no pan and tile size S, the point (1.5S, canvasHeight - 0.5S) maps to
     * tile (1, 0).
     */
    private void screenToTile(Vector2 screen, Vector2 tile){
        tile.set(MathUtils.floor((screen.x - pan.x)/(scale*DEFAULT_SCALE)),
                MathUtils.floor((canvas.getHeight() - screen.y - pan.y)/(scale*DEFAULT_SCALE)));
    }

    /**
     * Gives the lower-left corner of the tile. It is the inverse of screenToTile for whole tiles.
     */
    private void tileToScreen(int x, int y, Vector2 screen){
        screen.set((scale*x)*DEFAULT_SCALE + pan.x, (scale*y)*DEFAULT_SCALE + pan.y);
    }

    /**
     * Draws wall tile at specified level position with corresponding texture according to its surrounding walls
     *
     * @param canvas GameCanvas to draw to
     * @param x x tile position of the wall
     * @param y y tile position of the wall
     */
    private void drawWall(GameCanvas canvas, int x, int y) {
        // Each wall neighbour sets one bit: up 1, right 2, down 4, left 8, up-right 16, down-right
        // 32, down-left 64, up-left 128. Cells off the board count as empty. Example: walls above,
        // to the right and up-right give 1 + 2 + 16 = 19.
        int weight = 0;
        if (y + 1 < height && contents[x][y + 1].getType() == TileType.WALL)
            weight += 1;
        if (x + 1 < width && contents[x + 1][y].getType() == TileType.WALL)
            weight += 2;
        if (y - 1 >= 0 && contents[x][y - 1].getType() == TileType.WALL)
            weight += 4;
        if (x - 1 >= 0 && contents[x - 1][y].getType() == TileType.WALL)
            weight += 8;
        if (y+1<height && x+1<width && contents[x+1][y+1].getType() == TileType.WALL)
            weight += 16;
        if (x+1<width && y-1>=0 && contents[x+1][y-1].getType() == TileType.WALL)
            weight += 32;
        if (y-1>=0 && x-1>=0 && contents[x-1][y-1].getType() == TileType.WALL)
            weight += 64;
        if (x-1>=0 && y+1<height && contents[x-1][y+1].getType() == TileType.WALL)
            weight += 128;
        // A custom wall sheet is used when one is set, otherwise the default wall textures.
        if(!wallSource.isEmpty()){
            canvas.draw(TileLoader.getTexture("images/tiles/" + wallSource + ".png", TileRenderer.weightToTile(weight)), Color.WHITE, temp1.x, temp1.y,
                    scale*DEFAULT_SCALE, scale*DEFAULT_SCALE);
        } else{
            canvas.draw(TileLoader.getTexture(TileRenderer.weightToTile(weight)), Color.WHITE, temp1.x, temp1.y,
                    scale*DEFAULT_SCALE, scale*DEFAULT_SCALE);
        }
    }
}
