package objects.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Shape;

import view.GameCanvas;

/**
 * A physics object drawn with a single texture centred on its position.
 *
 * The texture is drawn around origin (its centre, in pixels) and scaled by
 * drawScale, which turns texture pixels into world units.
 */
public abstract class SimplePhysicsObject extends PhysicsObject {
	/** The texture, or null if the object is not drawn */
	protected TextureRegion texture;
	/** The centre of the texture in pixels */
	protected Vector2 origin;
	/** World units per texture pixel */
	protected Vector2 drawScale;

	/**
	 * Creates an object at (x,y) drawn with the given texture.
	 *
	 * @param texture The texture
	 * @param x  The initial x-coordinate
	 * @param y  The initial y-coordinate
	 */
	protected SimplePhysicsObject(TextureRegion texture, float x, float y) {
		super(x, y);
		// origin must exist before setTexture runs, because setTexture writes into it.
		origin = new Vector2();
		drawScale = new Vector2(1, 1);
		setTexture(texture);
	}

	public TextureRegion getTexture() {
		return texture;
	}

	/**
	 * Sets the texture and centres the origin on it.
	 *
	 * @param value The new texture
	 */
	public void setTexture(TextureRegion value) {
		texture = value;
		// A null texture keeps the previous origin; draw skips the object anyway.
		if (value != null) {
			origin.set(value.getRegionWidth() / 2.0f, value.getRegionHeight() / 2.0f);
		}
	}

	/**
	 * Replaces the old fixture (if the body holds it) by one of the given shape,
	 * whose user data is this object. Without a body nothing changes.
	 *
	 * @param old The fixture to replace, or null (or one of a body since destroyed)
	 * @param shape The shape of the new fixture
	 * @return the new fixture, or old without a body
	 */
	protected Fixture replaceFixture(Fixture old, Shape shape) {
		if (body == null) {
			return old;
		}
		// Only a fixture the body holds is destroyed, so null, or a fixture of a destroyed body,
		// is never passed to destroyFixture.
		if (body.getFixtureList().contains(old, true)) {
			body.destroyFixture(old);
		}
		// The same fixture definition is reused, so its other settings carry over to the new
		// fixture.
		fixture.shape = shape;
		Fixture created = body.createFixture(fixture);
		// Contacts find this object through the fixture's user data.
		created.setUserData(this);
		markDirty(false);
		return created;
	}

	/**
	 * Draws the texture at the object's position while the object is alive.
	 *
	 * @param canvas Drawing context
	 */
	@Override
	public void draw(GameCanvas canvas) {
		// Dead objects are not drawn, even with a texture.
		if (alive && texture != null) {
			canvas.draw(texture, Color.WHITE, origin.x, origin.y, getX(), getY(), getAngle(), drawScale.x, drawScale.y);
		}
	}
}
