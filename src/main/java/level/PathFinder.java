package level;

import java.util.ArrayList;
import java.util.List;

import org.xguzm.pathfinding.grid.GridCell;
import org.xguzm.pathfinding.grid.NavigationGrid;
import org.xguzm.pathfinding.grid.finders.AStarGridFinder;
import org.xguzm.pathfinding.grid.finders.GridFinderOptions;
import org.xguzm.pathfinding.grid.heuristics.EuclideanDistance;

/**
 * A* path finding over the navigation grid of a level.
 * 
 * The grid has one cell per world unit. Paths may go diagonally, but never
 * across the corner of an unwalkable cell.
 */
public class PathFinder {
	/** The level's navigation grid */
	private NavigationGrid<GridCell> grid;
	/** The A* finder */
	private AStarGridFinder<GridCell> finder;

	/**
	 * Creates a path finder over the given grid.
	 * @param grid Navigation grid of the level
	 */
	public PathFinder(NavigationGrid<GridCell> grid) {
		this.grid = grid;
		GridFinderOptions options = new GridFinderOptions(true, true, new EuclideanDistance(), false, 1f, 1.4f);
		finder = new AStarGridFinder<GridCell>(GridCell.class, options);
	}

	/**
	 * Converts a world coordinate into the index of its grid cell.
	 * @param coord Coordinate in world units
	 * @return the cell index along that axis
	 */
	public static int coordConversion(float coord) {
		return (int) Math.floor(coord);
	}

	/**
	 * Finds a shortest path between two cells.
	 * @param sx Column of the start cell
	 * @param sy Row of the start cell
	 * @param tx Column of the target cell
	 * @param ty Row of the target cell
	 * @return the cells after the start up to the target (empty if they are
	 * the same), or null if there is no path
	 */
	public List<GridCell> findPath(int sx, int sy, int tx, int ty) {
		if (!grid.contains(sx, sy) || !grid.contains(tx, ty)) return null;
		List<GridCell> path = finder.findPath(sx, sy, tx, ty, grid);
		// The finder returns a list it reuses on the next search
		return path == null ? null : new ArrayList<GridCell>(path);
	}
}
