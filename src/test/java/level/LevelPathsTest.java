/*
 * Loads every built-in level and asserts that a grid path leads from the player to the exit once
 * all door cells are made walkable.
 */
package level;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;

import org.junit.Test;
import org.xguzm.pathfinding.grid.GridCell;
import org.xguzm.pathfinding.grid.NavigationGrid;

import objects.environments.Door;
import testsupport.Headless;

public class LevelPathsTest {

	@Test
	public void everyLevelLoadsAndItsExitIsReachableWithDoorsOpen() {
		Headless.game();
		for (int i = 0; i < LevelPaths.getNumLevels(); i++) {
			String path = LevelPaths.getLevelPath(i);
			Level level = LevelSerializer.loadInternalLevel(path, new Vector2(60, 60));
			assertNotNull(path, level);
			// init is called before the grid is read.
			level.init();
			NavigationGrid<GridCell> grid = level.getGrid();
			for (Door door : level.getDoors()) {
				// Closed doors would otherwise block the path; the casts truncate door positions
				// to cell indices.
				grid.setWalkable((int) door.getX(), (int) door.getY(), true);
			}
			Vector2 start = level.getPlayer().getPosition(), exit = level.getExit().getPosition();
			int x = PathFinder.coordConversion(exit.x), y = PathFinder.coordConversion(exit.y);
			// Checked first so that a missing exit cell fails with its own message, before the
			// path search runs.
			assertTrue(path + " has its exit on the grid", grid.contains(x, y));
			assertNotNull(path + " exit reachable", new PathFinder(grid).findPath(
					PathFinder.coordConversion(start.x), PathFinder.coordConversion(start.y), x, y));
		}
	}
}
