package objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;

import loaders.TextureLoader;

import objects.base.BoxObject;
import objects.environments.Tile;
import objects.units.Player;

import view.GameCanvas;

/**
 * A sensor tile that shows a tutorial picture when the player walks over it.
 *
 * Trigger type 0 shows the tutorial; trigger type 1 hides it and, if it
 * was showing, marks it done. The status and done flags are shared by all
 * triggers of a level.
 */
public class TutorialTrigger extends BoxObject {
	/** Tutorial pictures by tutorial type: 0 move, 1 clone, 2 drop */
	private static final String[] PICTURES = {TextureLoader.MOVE_TUTORIAL,
			TextureLoader.CLONE_TUTORIAL, TextureLoader.ITEM_TUTORIAL};
	/** Width of the picture in pixels; the height keeps its proportions */
	private static final float PICTURE_WIDTH = 320;
	/** Pixels between the top of the player and the picture */
	private static final float PICTURE_OFFSET = 40;
	/** Whether the tutorial is showing */
	private static boolean status;
	/** Whether the tutorial has been shown and left */
	private static boolean done;
	/** What the trigger does on contact with the player */
	private int triggerType;

	/**
	 * Creates a trigger on the tile at (x,y).
	 *
	 * @param x  The x-coordinate of the tile
	 * @param y  The y-coordinate of the tile
	 * @param tutorialType  Which picture to show (0 move, 1 clone, 2 drop)
	 * @param triggerType  0 shows the tutorial, 1 ends it
	 */
	public TutorialTrigger(float x, float y, int tutorialType, int triggerType) {
		// The body is a 1x1 box centred on the tile, half a unit past (x,y). tutorialType indexes
		// PICTURES, so only 0 to 2 avoid an array index exception.
		super(new TextureRegion(TextureLoader.getTexture(PICTURES[tutorialType])), x + 0.5f, y + 0.5f, 1, 1);
		setBodyType(BodyDef.BodyType.StaticBody);
		// A sensor still reports contact with the player but never blocks it.
		fixture.isSensor = true;
		transparent = true;
		this.triggerType = triggerType;
	}

	public int getTriggerType() {
		return triggerType;
	}

	public static boolean getStatus() {
		return status;
	}

	public static void setStatus(boolean value) {
		status = value;
	}

	public static boolean getDone() {
		return done;
	}

	public static void setDone(boolean value) {
		done = value;
	}

	/** Clears the status and done flags */
	public static void resetTutorial() {
		status = false;
		done = false;
	}

	/** Clears the status flag only */
	public static void hideTutorial() {
		status = false;
	}

	/**
	 * Draws the tutorial picture centred above the player while it is showing.
	 * The canvas must be in pixel coordinates following the camera.
	 *
	 * @param canvas Drawing context
	 * @param player The player
	 */
	public void drawTutorial(GameCanvas canvas, Player player) {
		// Once done is set, nothing is drawn, even if status is set again.
		if (!status || done) {
			return;
		}
		float width = PICTURE_WIDTH;
		// Keeps the picture's proportions: a 640x480 region is drawn 320x240.
		float height = PICTURE_WIDTH * texture.getRegionHeight() / texture.getRegionWidth();
		// Player coordinates are in tiles, so Tile.SIZE turns them into pixels before the picture
		// is centred on the player.
		float x = player.getX() * Tile.SIZE - width / 2;
		// The picture sits PICTURE_OFFSET pixels above the top of the player, not its centre.
		float y = (player.getY() + player.getRadius()) * Tile.SIZE + PICTURE_OFFSET;
		canvas.draw(texture, Color.WHITE, x, y, width, height);
	}
}
