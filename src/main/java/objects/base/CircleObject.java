package objects.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import objects.environments.Tile;

import view.GameCanvas;

/**
 * A physics object whose shape is a circle centred on its position.
 */
public class CircleObject extends SimplePhysicsObject {
	/** Number of corners of the outline drawn in debug mode */
	private static final int OUTLINE_CORNERS = 8;
	/** The circle shape */
	protected CircleShape shape;
	/** The fixture made from the shape */
	protected Fixture geometry;
	/** Polygon approximating the circle, for debug drawing */
	private PolygonShape outline;

	/**
	 * Creates a circle of the given radius centred at (x,y); the texture spans its diameter.
	 *
	 * @param texture The texture
	 * @param x  The x-coordinate of the centre
	 * @param y  The y-coordinate of the centre
	 * @param radius  The radius of the circle
	 */
	public CircleObject(TextureRegion texture, float x, float y, float radius) {
		super(texture, x, y);
		shape = new CircleShape();
		shape.setRadius(radius);
		if (texture != null) {
			drawScale.set(2 * radius / texture.getRegionWidth(), 2 * radius / texture.getRegionHeight());
		}
	}

	public float getRadius() {
		return shape.getRadius();
	}

	@Override
	protected void createFixtures() {
		geometry = replaceFixture(geometry, shape);
	}

	/**
	 * Draws the circle as a polygon outline (the canvas draws polygons only).
	 *
	 * @param canvas Drawing context
	 */
	@Override
	public void drawDebug(GameCanvas canvas) {
		if (outline == null) {
			float[] points = new float[2 * OUTLINE_CORNERS];
			for (int i = 0; i < OUTLINE_CORNERS; i++) {
				float a = i * MathUtils.PI2 / OUTLINE_CORNERS;
				points[2 * i] = getRadius() * MathUtils.cos(a);
				points[2 * i + 1] = getRadius() * MathUtils.sin(a);
			}
			outline = new PolygonShape();
			outline.set(points);
		}
		canvas.drawPhysics(outline, Color.YELLOW, getX(), getY(), getAngle(), Tile.SIZE, Tile.SIZE);
	}
}
