/*
 * Checks which level bodies stop a Box2D ray cast made through LineCast, using a level written
 * with the editor serializer.
 */
package pathfinding;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

import game.GameController;

import org.junit.Test;

import testsupport.Headless;

public class LineCastTest {
	private static boolean blocked(World world, float x1, float y1, float x2, float y2) {
		LineCast cast = new LineCast();
		world.rayCast(cast, new Vector2(x1, y1), new Vector2(x2, y2));
		return cast.getBlocked();
	}

	@Test
	public void wallsAndDoorsBlockTheLineWhileUnitsAndSwitchesDoNot() {
		GameController game = Headless.game();
		Headless.play(game, "linecast",
				"#######",
				"#  #  #",
				"#P S  #",
				"#X  D #",
				"#######");
		World world = Headless.get(game, "world");
		// Cells are one unit wide with centers at .5, and rows are listed top first. So y 3.5
		// crosses the wall at x 3, and y 1.5 crosses the door at x 4.
		assertTrue("wall", blocked(world, 1.5f, 3.5f, 5.5f, 3.5f));
		assertFalse("open floor to the player, across a switch", blocked(world, 5.5f, 2.5f, 1.5f, 2.5f));
		assertTrue("closed door", blocked(world, 2.5f, 1.5f, 5.5f, 1.5f));
	}
}
