/*
 * Holds one loaded level and the views the game reads from it. The constructor takes the parsed
 * objects, links each door switch to the doors and switches that share its id, and builds several
 * overlapping lists: all objects, units, environment objects and shadowed objects. init() must run
 * after the constructor and after setFloorSrc and setWallSrc, because it builds the background,
 * wall tilesets, light casts and the pathfinding grid from that state. reset() returns every
 * object to its initial state, and the two update methods advance shared animation frames kept in
 * AnimationLoader.
 */
package level;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

import loaders.AnimationLoader;

import objects.TutorialTrigger;
import objects.base.PhysicsObject;
import objects.environments.Background;
import objects.environments.Decoration;
import objects.environments.Door;
import objects.environments.DoorSwitch;
import objects.environments.EnvironmentObject;
import objects.environments.Exit;
import objects.environments.Wall;
import objects.items.Item;
import objects.units.Clone;
import objects.units.Guard;
import objects.units.Player;
import objects.units.Unit;

import org.xguzm.pathfinding.grid.GridCell;
import org.xguzm.pathfinding.grid.NavigationGrid;

import vision.LightCast;

public class Level {
	
	// number of game cycles for the animation to get to the next image
	private static final int DOOR_ANIMATION_SPEED = 3;
	private static final int ITEM_ANIMATION_SPEED = 7;

	/**
	 * Clone cap passed in as maxClone and only returned by getCloneCap.
	 */
	private int numClones;
	private Vector2 size;
	private Array<PhysicsObject> objs;
	private Array<Unit> units;
	private Array<EnvironmentObject> envObjs;
	private Array<PhysicsObject> shadowedObjs;
	private Player player;
	private Array<Clone> clones;
	private Array<Guard> guards;
	private Array<Item> items;
	private Exit exit;
	private Array<Decoration> decorations;
	private Array<Door> doors;
	private Array<DoorSwitch> dswitches;
	private Array<Wall> walls;
	private Array<TutorialTrigger> tutorials;
	/**
	 * One Array per door id; every switch with that id receives the same Array instance, so a
	 * switch can act on its whole door group.
	 */
	private IntMap<Array<Door>> doorMap;
	private IntMap<Array<DoorSwitch>> switchMap;
	private Background bg;
	private Array<LightCast> lightcasts;
	private GridCell[][] cells;
	private NavigationGrid<GridCell> navGrid;
	/**
	 * Both grids are sized from the level bounds in initNavigation and mark wall and decoration
	 * cells. Door cells are never written here; they are blocked only on navGrid in init.
	 */
	private boolean[][] unwalkables;
	private boolean[][] defaultwalkables;
	
	// source path for floor source image
	private String floorSrc = "";
	/**
	 * Stays empty unless setWallSrc is called before init, which passes it to every wall.
	 */
	private String wallSrc = "";
	
	/**
	 * Stays -1 when there are no doors, so the loop in updateDoorDraws runs zero times.
	 */
	private int maxDoorId;
	private int doorAnimCount;
	private int itemAnimCount;
	
	public Level(Player p, Array<Clone> cs, Exit ex, Array<Guard> g, Array<Wall> w,
			Array<Item> i, Array<Door> d, Array<DoorSwitch> ds, 
			Array<Decoration> deco, Array<TutorialTrigger> tut, int bWidth, int bHeight, int maxClone) {
		size = new Vector2(bWidth, bHeight);
		numClones = maxClone;
		player = p;
		guards = g;
		clones = cs;
		exit = ex;
		items = i;
		doors = d;
		dswitches = ds;
		walls = w;
		tutorials = tut;
		// The exit starts open only when the level has no items.
		exit.setDefaultOpen(items.size==0);
		
		// map ids of doors to array of doors for linking switches
		doorMap = new IntMap<Array<Door>>();
		switchMap = new IntMap<Array<DoorSwitch>>();
		for(Door door: d) {
			int id = door.getId();
			if(!doorMap.containsKey(id)) {
				doorMap.put(id, new Array<Door>());
			}
			doorMap.get(id).add(door);
		}
		for(DoorSwitch dSwitch: ds) {
			int id = dSwitch.getId();
			if(!switchMap.containsKey(id)) {
				switchMap.put(id, new Array<DoorSwitch>());
			}
			switchMap.get(id).add(dSwitch);
			// A switch whose id matches no door gets null here, which is what IntMap.get returns
			// for an absent key.
			dSwitch.setDoors(doorMap.get(id));
			// This is the shared group Array, which keeps growing as later switches with the same
			// id are added, so each switch ends up seeing the full group.
			dSwitch.setSwitches(switchMap.get(id));
		}
		
		decorations = new Array<Decoration>();
		decorations.addAll(deco);
		
		// Every object is listed once, in this order, and reset() walks it in the same order.
		objs = new Array<PhysicsObject>();
		objs.add(exit);
		objs.addAll(walls);
		objs.addAll(doors);
		objs.addAll(dswitches);
		objs.addAll(decorations);
		objs.addAll(items);
		objs.addAll(guards);
		objs.addAll(clones);
		objs.add(player);
		objs.addAll(tutorials);
		
		units = new Array<Unit>();
		units.add(player);
		units.addAll(clones);
		units.addAll(guards);
		
		envObjs = new Array<EnvironmentObject>();
		envObjs.addAll(doors);
		envObjs.addAll(dswitches);
		
		// used for the drawing of all shadowed objects in level
		shadowedObjs = new Array<PhysicsObject>();
		shadowedObjs.add(exit);
		shadowedObjs.addAll(dswitches);
		shadowedObjs.addAll(decorations);
		shadowedObjs.addAll(items);
		shadowedObjs.addAll(units);
		
		// get dooranimation information
		maxDoorId = -1;
		doorAnimCount = 0;
		for(Door door: doors) {
			if(door.getId() > maxDoorId) {
				maxDoorId = door.getId();
			}
		}
		
		// get itemanimation information
		itemAnimCount = 0;
	}

	/**
	 * Includes decorations, tutorial triggers and the exit, not just units.
	 */
	public void reset() {
		for(PhysicsObject obj: objs) {
			obj.reset();
		}
	}
	
	public void init() {
		// Reads floorSrc at this point, so setFloorSrc must be called before init.
		bg = new Background(size, floorSrc);
		
		lightcasts = new Array<LightCast>();
		initLightcasts();
		
		player.setInitialAlive(true);
		for(Clone clone: clones) {
			clone.setInitialActive(false);
			clone.setInitialAlive(false);
			clone.setAwake(false);
		}
		
		// Float size is truncated, so a size of 10.9 by 8.2 gives a 10 by 8 grid.
		initNavigation((int) size.x, (int) size.y);
		
		for(Wall w: walls) {
			w.setTileset(wallSrc);
		}
		
		// Must come after initNavigation, which creates navGrid. Only the grid is changed, so
		// getDefaultWalkable still reports door cells as walkable.
		for(Door d : doors) {
			navGrid.setWalkable((int) d.getPosition().x, (int) d.getPosition().y, false);
		}
	}
	
	private void initLightcasts() {
		for(Wall w: walls) {
			// get lightcasts
			for(LightCast cast: w.getLightCasts()) {
				lightcasts.add(cast);
			}
		}
	}

	/**
	 * Centers are truncated to cells, so wall centers {2.5, 3.0, 4.0, 1.0} block cells (2,3) and
	 * (4,1). A center outside width by height throws ArrayIndexOutOfBoundsException.
	 */
	private void initNavigation(int width, int height) {
		cells = new GridCell[width][height];
		unwalkables = new boolean[width][height];
		defaultwalkables = new boolean[width][height];
		for(int i = 0; i < width; i++) {
			for(int j = 0; j < height; j++) {
				defaultwalkables[i][j] = true;
			}
		}
		
		for(Wall w: walls) {
			float[] centers = w.getCenters();
			// Centers are flat x,y pairs. This check runs only when the JVM has assertions
			// enabled.
			assert centers.length%2 == 0;
			for(int i = 0; i < centers.length/2; i++) {
				int xCenter = (int)centers[2*i];
				int yCenter = (int)centers[2*i+1];
				unwalkables[xCenter][yCenter] = true;
				defaultwalkables[xCenter][yCenter] = false;
			}
		}
		
		for(Decoration d: decorations) {
			int xCenter = (int)d.getX();
			int yCenter = (int)d.getY();
			unwalkables[xCenter][yCenter] = true;
			defaultwalkables[xCenter][yCenter] = false;
		}
		
		createCells(width, height);
		navGrid = new NavigationGrid<GridCell>(cells, false);
	}
	
	private void createCells(int width, int height) {
		for(int i = 0; i < width; i++) {
			for(int j = 0; j < height; j++) {
				// A cell is walkable exactly when no wall or decoration sits on it.
				cells[i][j] = new GridCell(i, j, !unwalkables[i][j]);
			}
		}
	}
	
	public boolean getDefaultWalkable(int i, int j) {
		// Any index off the grid counts as not walkable, so getDefaultWalkable(-1, 0) returns
		// false.
		if(i < 0 || j < 0 || i >= defaultwalkables.length || j >= defaultwalkables[0].length) {
			return false;
		} else {
			return defaultwalkables[i][j];
		}
	}
	
	public Vector2 getSize() {
		return size;
	}
	
	public int getCloneCap() {
		return numClones;
	}
	
	public Background getBackground() {
		return bg;
	}
	
	public Array<LightCast> getLightcasts() {
		return lightcasts;
	}
	
	public Array<PhysicsObject> getObjects() {
		return objs;
	}
	
	public Array<Unit> getUnits() {
		return units;
	}
	
	public Array<EnvironmentObject> getEnvironmentObjects() {
		return envObjs;
	}
	
	public Array<PhysicsObject> getShadowedObjects() {
		return shadowedObjs;
	}
	
	public Player getPlayer() {
		return player;
	}
	
	public Array<Clone> getClones() {
		return clones;
	}
	
	public Array<Guard> getGuards() {
		return guards;
	}
	
	public Array<Item> getItems() {
		return items;
	}
	
	public Exit getExit() {
		return exit;
	}
	
	public Array<Wall> getWalls() {
		return walls;
	}
	
	public Array<TutorialTrigger> getTutorials() {
		return tutorials;
	}
	
	public Array<Door> getDoors() {
		return doors;
	}
	
	public Array<DoorSwitch> getDoorSwitches() {
		return dswitches;
	}
	
	public NavigationGrid<GridCell> getGrid() {
		return navGrid;
	}
	
	public void setFloorSrc(String s) {
		floorSrc = s;
	}
	
	public void setWallSrc(String s) {
		wallSrc = s;
	}
	
	/**
	 * The counter must exceed 3 before the frame moves. It goes 1, 2, 3, then 4 resets it to 0, so
	 * frames advance on every fourth call.
	 */
	public void updateDoorDraws() {
		// check if enough game cycles have passed
		if(++doorAnimCount > DOOR_ANIMATION_SPEED) {
			doorAnimCount = 0;
			// Each door id from 0 to maxDoorId has its own frame key for both orientations,
			// whether or not a door with that id exists. Frames wrap at columns times rows of the
			// sheet.
			for(int i = 0; i <= maxDoorId; i++) {
				AnimationLoader.setFrame("images/models/door.png" + i, 
						(AnimationLoader.getFrame("images/models/door.png" + i) + 1) 
						% (AnimationLoader.DOOR_DIMS[0]
								*AnimationLoader.DOOR_DIMS[1]));
				AnimationLoader.setFrame("images/models/door90.png" + i, 
						(AnimationLoader.getFrame("images/models/door90.png" + i) + 1) 
						% (AnimationLoader.DOOR_90_DIMS[0]
								*AnimationLoader.DOOR_90_DIMS[1]));
			}
		}
	}
	
	public void updateItemDraws() {
		// check if enough game cycles have passed
		if(++itemAnimCount > ITEM_ANIMATION_SPEED) {
			itemAnimCount = 0;
			AnimationLoader.setFrame("images/models/item.png",
					(AnimationLoader.getFrame("images/models/item.png") + 1)
					% AnimationLoader.ITEM_DIMS[1]);
		}
	}
}
