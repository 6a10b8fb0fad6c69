package objects.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import objects.environments.Tile;

import view.GameCanvas;

/**
 * A physics object whose shape is an axis-aligned box centred on its position.
 */
public class BoxObject extends SimplePhysicsObject {
	/** The box shape */
	protected PolygonShape shape;
	/** The fixture made from the shape */
	protected Fixture geometry;

	/**
	 * Creates a box of the given size centred at (x,y); the texture fills the box.
	 *
	 * @param texture The texture
	 * @param x  The x-coordinate of the centre
	 * @param y  The y-coordinate of the centre
	 * @param width  The width of the box
	 * @param height  The height of the box
	 */
	public BoxObject(TextureRegion texture, float x, float y, float width, float height) {
		super(texture, x, y);
		shape = new PolygonShape();
		shape.setAsBox(width / 2, height / 2);
		if (texture != null) {
			drawScale.set(width / texture.getRegionWidth(), height / texture.getRegionHeight());
		}
	}

	@Override
	protected void createFixtures() {
		geometry = replaceFixture(geometry, shape);
	}

	@Override
	public void drawDebug(GameCanvas canvas) {
		canvas.drawPhysics(shape, Color.YELLOW, getX(), getY(), getAngle(), Tile.SIZE, Tile.SIZE);
	}
}
