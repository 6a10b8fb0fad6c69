package objects.environments;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import loaders.TextureLoader;
import loaders.TileLoader;

import view.GameCanvas;
import view.TileRenderer;

/**
 * A Class that represents a Physical Tile
 */
public class Tile {

    public static float SIZE = 60;
    private Vector2 center;
    private String src;
    private int weight;
    /**
     * Creates a new Tile
     */
    public Tile(float x, float y, int weight) {
        this(new Vector2(x, y));
        this.weight = weight;
    }

    /**
     * Creates a new Tile at the given center
     */
    public Tile(Vector2 c) {
        this.center = c;
    }

    public Vector2 getCenter() {
        return center;
    }

    public void setTexture(String name) {
        src = name;
    }

    /**
     * Draws this Tile to the given canvas
     *
     * @param canvas the Canvas to draw to
     */
    public void draw(GameCanvas canvas) {
        if (!src.isEmpty()) {
            canvas.draw(TextureLoader.getTexture("images/tiles/" + src + ".png"), Color.WHITE, center.x - 0.5f, center.y - 0.5f, 1, 1);
        }
        else {
            canvas.draw(TileLoader.getTexture(TileRenderer.weightToTile(weight)), Color.WHITE, center.x - 0.5f, center.y - 0.5f, 1, 1);
        }
    }
}
