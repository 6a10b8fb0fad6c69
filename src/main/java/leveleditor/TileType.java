/*
 * Maps each kind of editor tile to an image path from LevelEditorLoader, and turns that path into
 * a texture through the loader whenever one is asked for.
 */
package leveleditor;

import com.badlogic.gdx.graphics.Texture;

public enum TileType {

    /**
     * A cell with no tile is drawn with the floor image.
     */
    NONE(LevelEditorLoader.FLOOR_TILE),
    PLAYER(LevelEditorLoader.PLAYER_TILE),
    EXIT(LevelEditorLoader.EXIT_TILE),
    WALL(LevelEditorLoader.WALL_TILE),
    ITEM(LevelEditorLoader.ITEM_TILE),
    GUARD(LevelEditorLoader.GUARD_TILE),
    ENTITY(LevelEditorLoader.ENTITY_TILE);

    private final String path;

    private TileType(String path) {
        this.path = path;
    }

    /** Returns the texture of this tile. */
    public Texture getTexture() {
        return LevelEditorLoader.getTexture(path);
    }
}
