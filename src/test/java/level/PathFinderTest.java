/*
 * Checks PathFinder against the grid of a loaded level: paths take diagonal steps without cutting
 * wall corners, a later search leaves an earlier result unchanged, and a door cell opens to paths
 * once its switch is used.
 */
package level;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;

import game.GameController;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.xguzm.pathfinding.grid.GridCell;
import org.xguzm.pathfinding.grid.NavigationGrid;

import testsupport.Headless;

public class PathFinderTest {
	private static GameController game;

	@BeforeClass
	public static void boot() {
		game = Headless.game();
	}

	@Test
	public void pathGoesAroundAWallWithoutCuttingItsCorners() {
		Headless.play(game, "pillar",
				"#######",
				"#     #",
				"#  #  #",
				"#P # X#",
				"#  #  #",
				"#######");
		NavigationGrid<GridCell> grid = Headless.<Level>get(game, "level").getGrid();
		PathFinder finder = Headless.get(game, "pathFinder");
		// Rows are counted from the bottom, so the player is at (1, 2), the exit at (5, 2) and the
		// pillar fills x = 3 for y = 1 to 3.
		List<GridCell> path = finder.findPath(1, 2, 5, 2);
		List<GridCell> copy = new ArrayList<GridCell>(path);
		finder.findPath(5, 2, 5, 1);
		assertEquals("a later search leaves the path alone", copy, path);
		// The path leaves out the start and ends on the goal: (2,3), (2,4), (3,4), (4,4), (4,3),
		// (5,2).
		assertEquals("diagonal steps are taken", 6, path.size());
		int x = 1, y = 2;
		for (GridCell cell : path) {
			assertTrue(Math.abs(cell.x - x) <= 1 && Math.abs(cell.y - y) <= 1);
			assertTrue(grid.isWalkable(cell.x, cell.y));
			// Both side cells of every step must be walkable, so no diagonal step crosses a wall
			// corner.
			assertTrue(grid.isWalkable(cell.x, y) && grid.isWalkable(x, cell.y));
			x = cell.x;
			y = cell.y;
		}
		assertEquals("5,2", x + "," + y);
		// The grid is 7 wide, so x = 7 lies outside it.
		assertNull("outside the grid", finder.findPath(1, 2, 7, 2));
	}

	@Test
	public void switchOpensTheDoorCellToPaths() {
		Headless.play(game, "doorpath",
				"#####",
				"#  X#",
				"#D###",
				"#PS##",
				"#####");
		NavigationGrid<GridCell> grid = Headless.<Level>get(game, "level").getGrid();
		PathFinder finder = Headless.get(game, "pathFinder");
		Headless.step(game, 1);
		// The door cell (1, 2) blocks paths until the player stands on the switch at (2, 1).
		assertFalse(grid.isWalkable(1, 2));
		assertNull(finder.findPath(1, 1, 3, 3));
		Headless.press(Keys.RIGHT);
		Headless.step(game, 120);
		Headless.press();
		assertTrue(grid.isWalkable(1, 2));
		// The cells are (1,2), (1,3), (2,3) and (3,3); a diagonal from (1,2) is refused because
		// (2,2) is wall.
		assertEquals(4, finder.findPath(1, 1, 3, 3).size());
	}
}
