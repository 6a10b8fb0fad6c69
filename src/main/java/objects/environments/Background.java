package objects.environments;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import loaders.TextureLoader;

import view.GameCanvas;

/**
 * This class represents the object shown in the background
 */
public class Background {
    protected TextureRegion texture;  // The texture
    protected Vector2 size;           // The size of the texture in world units

    /**
     * Creates a new background.  The background will not have any motion,
     * and the texture will repeat in a tiled fashion. NOTE: The size of the
     * background should be a factor of the asset image, though this is not
     * enforced by the code.
     *
     * @param bounds The background size
     * @param floorSrc The floor tile name, or empty for the default floor
     */
    public Background(Vector2 bounds, String floorSrc) {
        this.size = new Vector2(bounds);
        if (!floorSrc.isEmpty()) {
            this.texture = TextureLoader.getTiledRegion("images/tiles/" + floorSrc + ".png", (int)size.x, (int)size.y);
        }
        else {
            this.texture = TextureLoader.getTiledRegion("images/tiles/floor.png", (int)size.x, (int)size.y);
        }
    }

    /**
     * Draws this background object
     *
     * @param canvas The drawing context
     */
    public void draw(GameCanvas canvas) {
        canvas.draw(texture, Color.WHITE, 0, 0, size.x, size.y);
    }
}
