package leveleditor;

import com.badlogic.gdx.utils.ArrayMap;

/**
 * A tile of the level editor's map: its position, type and named parameters.
 */
public class EditorTile {
    /** Column of the tile */
    private int x;
    /** Row of the tile */
    private int y;
    /** What the tile holds */
    private TileType type;
    /** Parameters of the tile's object, by name */
    private ArrayMap<String, String> params;

    /** Creates an empty tile at (x, y). */
    public EditorTile(int x, int y) {
        this.x = x;
        this.y = y;
        type = TileType.NONE;
        params = new ArrayMap<String, String>();
    }

    /** Returns the column of the tile. */
    public int getX() {
        return x;
    }

    /** Returns the row of the tile. */
    public int getY() {
        return y;
    }

    /** Returns what the tile holds. */
    public TileType getType() {
        return type;
    }

    /** Sets what the tile holds and clears its parameters. */
    public void setType(TileType type) {
        this.type = type;
        params.clear();
    }

    /** Returns the parameters of the tile (the live map). */
    public ArrayMap<String, String> getParams() {
        return params;
    }

    /** Returns the parameter of the given name, or null if not set. */
    public String getParam(String key) {
        return params.get(key);
    }

    /** Sets the parameter of the given name. */
    public void setParam(String key, String value) {
        params.put(key, value);
    }
}
