/*
 * Converts levels between XML files and runtime or editor objects. Loading parses one XML root and
 * runs a loader per kind of object, and each loader scans children by tag name (player, exit,
 * guard, wall, item) or by the type attribute of entity elements; the results go to a Level
 * constructor. Saving walks an editor tile grid, groups 4-connected wall tiles by depth-first
 * search, and keeps grid corners touched by an odd number of wall tiles as wall vertices.
 * openLevel reads the same file format back into a tile grid and a string array of level settings.
 */
package level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlWriter;

import inputs.GuardPoint;

import java.io.IOException;
import java.io.Writer;
import java.util.Stack;

import leveleditor.EditorTile;
import leveleditor.TileType;

import objects.TutorialTrigger;
import objects.environments.Decoration;
import objects.environments.Door;
import objects.environments.DoorSwitch;
import objects.environments.Exit;
import objects.environments.Wall;
import objects.items.Item;
import objects.units.Clone;
import objects.units.Guard;
import objects.units.Player;

import vision.LightCast;

public class LevelSerializer {
	
	/**
	 * Local directory shared by listing, loading, saving and opening; saveLevel and openLevel
	 * append ".xml" to the name they are given, while loadExternalLevel uses its name exactly as
	 * passed.
	 */
	public static final String CUSTOM_LEVEL_PATH = "levels/";
	
	public static FileHandle [] listCustomLevels() {
		FileHandle dir = Gdx.files.local(CUSTOM_LEVEL_PATH);
		return dir.list(".xml");
	}

	/**
	 * The player is loaded first because loadClones places every clone at the player's position.
	 * Only SerializationException is caught and turned into a null result.
	 */
	public static Level loadInternalLevel(String xmlPath, Vector2 scale) {
		try {
			XmlReader.Element root = new XmlReader().parse(Gdx.files.internal(xmlPath));
			Player p = loadPlayer(root, scale);
			return new Level(p, loadClones(root, scale, p), loadExit(root, scale), 
					loadGuards(root, scale), loadWalls(root, scale), loadItems(root, scale),
					loadDoors(root, scale), loadSwitches(root, scale), loadDecorations(root, scale),
					loadTutorials(root, scale), root.getInt("width"), root.getInt("height"), root.getInt("clones"));
		} catch (SerializationException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The floorSrc and wallSrc attributes are optional and share one try block, so if floorSrc is
	 * missing, wallSrc is skipped too, even when it is present.
	 */
	public static Level loadExternalLevel(String name, Vector2 scale) {
		try {
			XmlReader.Element root = new XmlReader().parse(Gdx.files.local(CUSTOM_LEVEL_PATH).child(name));
			Player p = loadPlayer(root, scale);
			Level l = new Level(p, loadClones(root, scale, p), loadExit(root, scale), 
					loadGuards(root, scale), loadWalls(root, scale), loadItems(root, scale),
					loadDoors(root, scale), loadSwitches(root, scale), loadDecorations(root, scale),
					loadTutorials(root, scale), root.getInt("width"), root.getInt("height"), root.getInt("clones"));
			try {
				l.setFloorSrc(root.get("floorSrc"));
				l.setWallSrc(root.get("wallSrc"));
			} catch (Exception e) {
				// do nothing.
			}
			return l;
		} catch (SerializationException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Tutorial triggers use the raw x and y with no half-tile offset, unlike the player, guards
	 * and items.
	 */
	private static Array<TutorialTrigger> loadTutorials(XmlReader.Element root, Vector2 scale) {
		Array<TutorialTrigger> tutorials = new Array<TutorialTrigger>();
		for (XmlReader.Element e : root.getChildrenByName("entity")) {
			if (e.get("type").equals("tutorial")) {
				TutorialTrigger t = new TutorialTrigger(e.getFloat("x"), e.getFloat("y"), e.getInt("tutorialtype"), e.getInt("triggertype"));
				tutorials.add(t);
			}
		}
		return tutorials;
	}
	
	private static Array<Decoration> loadDecorations(XmlReader.Element root, Vector2 scale) {
		Array<Decoration> decorations = new Array<Decoration>();
		for (XmlReader.Element e : root.getChildrenByName("entity")) {
			if (e.get("type").equals("decoration")) {
				Decoration d = new Decoration(e.get("texture"), e.getFloat("x"), e.getFloat("y"));
				decorations.add(d);
			}
		}
		return decorations;
	}
	
	
	/**
	 * Distance, time and state are each optional and each sit in their own try block, so a missing
	 * attribute skips only that setter and the door keeps whatever value it already had.
	 */
	private static Array<Door> loadDoors(XmlReader.Element root, Vector2 scale) {
		Array<Door> doors = new Array<Door>();
		for (XmlReader.Element e : root.getChildrenByName("entity")) {
			if (e.get("type").equals("door")) {
				Door d = new Door(e.getFloat("x"), e.getFloat("y"), 
						e.getFloat("rotation"), scale.x, scale.y, e.getInt("id"));
				try {
					d.setDistance(e.getFloat("distance"));
				} catch (GdxRuntimeException e1) {}
				try {
					d.setMoveTime(e.getInt("time"));
				} catch (GdxRuntimeException e1) {}
				try {
					d.setDefaultState(e.getInt("state"));
				} catch (GdxRuntimeException e1) {}
				doors.add(d);
			}
		}
		return doors;
	}
	
	private static Array<DoorSwitch> loadSwitches(XmlReader.Element root, Vector2 scale) {
		Array<DoorSwitch> doorswitches = new Array<DoorSwitch>();
		for (XmlReader.Element e : root.getChildrenByName("entity")) {
			if (e.get("type").equals("doorswitch")) {
				DoorSwitch ds = new DoorSwitch(e.getFloat("x"), e.getFloat("y"),
						scale.x, scale.y, e.getInt("id"));
				doorswitches.add(ds);
			}
		}
		return doorswitches;
	}
	
	/**
	 * Adding 0.5 moves the stored tile coordinate to the tile's centre, so tile (3, 4) becomes
	 * (3.5, 4.5). All four setters are optional; setAnimation runs only when both animation and
	 * animationCols are present.
	 */
	private static Player loadPlayer(XmlReader.Element root, Vector2 scale) {
		XmlReader.Element ePlayer = root.getChildByName("player");
		Player p = new Player(ePlayer.getFloat("x") + 0.5f, ePlayer.getFloat("y") + 0.5f, scale.x, scale.y);
		try {
			p.setInitialHeading(ePlayer.getFloat("heading"));
		} catch (GdxRuntimeException e) {}
		try {
			p.setAnimation(ePlayer.get("animation"), ePlayer.getInt("animationCols"));
		} catch (GdxRuntimeException e) {}
		try {
			p.setSpriteDuration(ePlayer.getInt("spriteDur"));
		} catch (GdxRuntimeException e) {}
		try {
			p.setSpriteScale(ePlayer.getFloat("spriteScale"));
		} catch (GdxRuntimeException e) {}
		return p;
	}
	
	/**
	 * The clones attribute sets the count, so 0 gives an empty array. Each clone gets the player,
	 * the player's position and its index i.
	 */
	private static Array<Clone> loadClones(XmlReader.Element root, Vector2 scale, Player player) {
		Array<Clone> clones = new Array<Clone>();
		for (int i = 0; i < root.getInt("clones"); i++) {
			Clone clone = new Clone(player, player.getX(), player.getY(), scale.x, scale.y, i);
			clones.add(clone);
		}
		return clones;
	}
	
	private static Exit loadExit(XmlReader.Element root, Vector2 scale) {
		XmlReader.Element eExit = root.getChildByName("exit");
		Exit exit = new Exit(eExit.getFloat("x"), eExit.getFloat("y"), scale.x, scale.y);
		return exit;
	}
	
	
	/**
	 * Takes two passes over the entity elements: the first counts patrol points to size the array,
	 * and the second stores each one at the slot given by its id. Ids therefore have to be exactly
	 * 0 to count-1; any other id is out of range for the array.
	 */
	private static Array<Guard> loadGuards(XmlReader.Element root, Vector2 scale) {
		int numPoints = 0;
		for (XmlReader.Element e : root.getChildrenByName("entity")) {
			if (e.get("type").equals("patrolPoint")) {
				numPoints++;
			}
		}
		GuardPoint[] points = new GuardPoint[numPoints];
		for (XmlReader.Element e : root.getChildrenByName("entity")) {
			if (e.get("type").equals("patrolPoint")) {
				Vector2 pos = new Vector2(e.getFloat("x") + 0.5f, e.getFloat("y") + 0.5f);
				// The facings attribute holds heading and duration pairs separated by spaces. For
				// example, "90 30 180 60" gives headings [90, 180] and durations [30, 60]. Integer
				// division drops an unpaired trailing token.
				String [] facingInfo = e.get("facings").split(" ");
				float [] headings = new float [facingInfo.length / 2];
				int [] durations = new int [facingInfo.length / 2];
				for (int i = 0; i < facingInfo.length / 2; i++) {
					headings[i] = Float.parseFloat(facingInfo[2 * i]);
					durations[i] = Integer.parseInt(facingInfo[2 * i + 1]);
				}
				int id = e.getInt("id");
				points[id] = new GuardPoint(pos, headings, durations);
			}
		}
		Array<Guard> guards = new Array<Guard>();
		// Each guard's first patrol point is always its own start position. It carries the guard's
		// own facings if present, and empty arrays otherwise.
		for (XmlReader.Element g : root.getChildrenByName("guard")) {
			float x = g.getFloat("x") + 0.5f;
			float y = g.getFloat("y") + 0.5f;
			
			Guard guard = new Guard(x, y, scale.x, scale.y);
			try {
				guard.setInitialHeading(g.getFloat("heading"));
			} catch (GdxRuntimeException e) {}
			
			try {
				Vector2 pos = new Vector2(x, y);
				String [] facingInfo = g.get("facings").split(" ");
				float [] headings = new float [facingInfo.length / 2];
				int [] durations = new int [facingInfo.length / 2];
				for (int i = 0; i < facingInfo.length / 2; i++) {
					headings[i] = Float.parseFloat(facingInfo[2 * i]);
					durations[i] = Integer.parseInt(facingInfo[2 * i + 1]);
				}
				guard.addPatrolPoint(new GuardPoint(pos, headings, durations));
			} catch (GdxRuntimeException e) {
				guard.addPatrolPoint(new GuardPoint(new Vector2(x, y), new float[] {}, new int[] {}));
			}
			
			// patrolPoints lists ids from the points array in visiting order. A point named by
			// several guards is the same GuardPoint object for each of them.
			try {
				String [] patrolOrder = g.get("patrolPoints").split(" ");
				for (String id : patrolOrder) {
					guard.addPatrolPoint(points[Integer.parseInt(id)]);
				}
			} catch (GdxRuntimeException e) { }
			try {
				guard.setAnimation(g.get("animation"), g.getInt("animationCols"));
			} catch (GdxRuntimeException e) {}
			try {
				guard.setSpriteDuration(g.getInt("spriteDur"));
			} catch (GdxRuntimeException e) {}
			try {
				guard.setSpriteScale(g.getFloat("spriteScale"));
			} catch (GdxRuntimeException e) {}
			guards.add(guard);
		}
		return guards;

	}
	
	/**
	 * Each wall has a center list of tile centres and a vertex list of corners. Every vertex also
	 * becomes a LightCast from its angleX, angleY and angleRange, which saveWall writes. The
	 * arrays are sized from the child counts, two floats per position.
	 */
	private static Array<Wall> loadWalls(XmlReader.Element root, Vector2 scale) {
		Array<Wall> walls = new Array<Wall>();
		
		for (XmlReader.Element w : root.getChildrenByName("wall")) {
			XmlReader.Element c = w.getChildByName("center");
			float[] centers = new float[c.getChildCount() * 2];
			XmlReader.Element v = w.getChildByName("vertices");
			float[] verticesArray = new float[v.getChildCount() * 2];
			LightCast[] lightcasts = new LightCast[v.getChildCount()];
			
			int i = 0;
			for (XmlReader.Element p : c.getChildrenByName("position")) {
				centers[i] = p.getFloat("x");
				centers[i + 1] = p.getFloat("y");
				i += 2;
			}
			int j = 0;
			int k = 0;
			for (XmlReader.Element p : v.getChildrenByName("position")) {
				verticesArray[j] = p.getFloat("x"); 
				verticesArray[j + 1] = p.getFloat("y"); 
				j += 2;
				LightCast newcast = new LightCast(p.getFloat("x"), p.getFloat("y"), p.getFloat("angleX"), p.getFloat("angleY"), p.getFloat("angleRange"));
				lightcasts[k] = newcast;
				k++;
			}
			Wall wall = new Wall(verticesArray, centers, lightcasts, scale.x, scale.y);
			walls.add(wall);
		}
		
		return walls;
	}
	
	private static Array<Item> loadItems(XmlReader.Element root, Vector2 scale) {
		Array<Item> items = new Array<Item>();
		
		for (XmlReader.Element i : root.getChildrenByName("item")) {
			// Items are offset to the tile centre like the player. The image name is optional, and
			// any failure while setting it is ignored, leaving the item without that texture.
			Item item = new Item(i.getFloat("x") + 0.5f, i.getFloat("y") + 0.5f, scale.x, scale.y, 1);
			try {
				item.setTexture(i.get("imageName"));
			} catch (Exception e) { }
			items.add(item);
		}
		
		return items;
	}
	
	/**
	 * numAdjVertices has one cell per grid corner, which is why it is (width+1) by (height+1).
	 * Each wall tile adds 1 to its four corners. A count of 1 marks an outer corner and 3 an inner
	 * corner, while 2 (a straight edge or a diagonal touch) and 4 (inside a wall) are not corners.
	 * For example, a lone wall tile at (2,3) leaves corners (2,3), (3,3), (2,4) and (3,4) at 1
	 * each, which gives four vertices.
	 */
	public static void saveLevel(String filename, int width, int height, int cloneNum, 
		EditorTile [][] map, String floorSrc, String wallSrc) {

		// used to track walls.
		int [][] numAdjVertices = new int [width + 1][height + 1];
		
		// other entities
		EditorTile player = null, exit = null;
		Array<EditorTile> items = new Array<EditorTile>(false, 16);
		Array<EditorTile> guards = new Array<EditorTile>(false, 16);
		Array<EditorTile> entities = new Array<EditorTile>(false, 16);
		
		// tracking walls
		Array<Array<EditorTile>> wallCenters = new Array<Array<EditorTile>>(false, 16);
		Array<IntArray> wallVertices = new Array<IntArray>(false, 16);
		
		int numWalls = 0;
		
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				EditorTile tile = map[i][j];
				// Only the first PLAYER and EXIT tiles met in column-major order are kept; later
				// ones are left out of the file.
				switch (tile.getType()) {
				case PLAYER:
					if (player == null) {
						player = tile;
					}
					break;
				case EXIT:
					if (exit == null) {
						exit = tile;
					}
					break;
				case WALL: 
					numAdjVertices[i][j]++;
					numAdjVertices[i + 1][j]++;
					numAdjVertices[i][j + 1]++;
					numAdjVertices[i + 1][j + 1]++;
					break;
				case ITEM:
					items.add(tile);
					break;
				case GUARD:
					guards.add(tile);
					break;
				case ENTITY:
					entities.add(tile);
					break;
				default: // do nothing;
					break;
				}
			}
		}
		
		// Every unvisited wall tile starts a new wall group. Tiles are marked visited when pushed
		// rather than when popped, so each tile enters the stack once. The search reads
		// tile.getX() and getY() as array indices, so each tile's coordinates must match its
		// position in map.
		boolean [][] visited = new boolean [width][height];
		Stack<EditorTile> open = new Stack<EditorTile>();
		// DFS-search
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				if (map[i][j].getType() == TileType.WALL && !visited [i][j]) {
					visited [i][j] = true;
					open.push(map[i][j]);
					Array<EditorTile> wallCenter = new Array<EditorTile>(false, 16);
					IntArray wallVertex = new IntArray();
					numWalls++;
					wallCenters.add(wallCenter);
					wallVertices.add(wallVertex);
					while (!open.isEmpty()) {
						EditorTile tile = open.pop();
						int x = tile.getX();
						int y = tile.getY();
						
						wallCenter.add(tile);
						
						// An odd corner is stored as an (x, y, count) triple and then zeroed. A
						// corner can be shared by up to three tiles of the same group, and zeroing
						// keeps it from being added again when a neighbour is popped. All three
						// tiles around a count-3 corner are 4-connected, so the corner always
						// lands in a single group.
						if (numAdjVertices[x][y] % 2 == 1) {
							wallVertex.add(x);
							wallVertex.add(y);
							wallVertex.add(numAdjVertices[x][y]);
							numAdjVertices[x][y] = 0;
						}
						
						if (numAdjVertices[x + 1][y] % 2 == 1) {
							wallVertex.add(x + 1);
							wallVertex.add(y);
							wallVertex.add(numAdjVertices[x + 1][y]);
							numAdjVertices[x + 1][y] = 0;
						}
						
						if (numAdjVertices[x][y + 1] % 2 == 1) {
							wallVertex.add(x);
							wallVertex.add(y + 1);
							wallVertex.add(numAdjVertices[x][y + 1]);
							numAdjVertices[x][y + 1] = 0;
						}
						
						if (numAdjVertices[x + 1][y + 1] % 2 == 1) {
							wallVertex.add(x + 1);
							wallVertex.add(y + 1);
							wallVertex.add(numAdjVertices[x + 1][y + 1]);
							numAdjVertices[x + 1][y + 1] = 0;
						}
						
						// expand to connected walls.
						if (isWall(x + 1, y, width, height, map) && !visited[x + 1][y]) {
							open.add(map[x + 1][y]);
							visited[x + 1][y] = true;
						}
						if (isWall(x, y + 1, width, height, map) && !visited[x][y + 1]) {
							open.add(map[x][y + 1]);
							visited[x][y + 1] = true;
						}
						if (isWall(x - 1, y, width, height, map) && !visited[x - 1][y]) {
							open.add(map[x - 1][y]);
							visited[x - 1][y] = true;
						}
						if (isWall(x, y - 1, width, height, map) && !visited[x][y - 1]) {
							open.add(map[x][y - 1]);
							visited[x][y - 1] = true;
						}
					}	
				}
			}
		}

		// writer(false) overwrites any existing file with the same name.
		Writer writer = Gdx.files.local(CUSTOM_LEVEL_PATH).child(filename + ".xml").writer(false);
		XmlWriter xml = new XmlWriter(writer);
		
		try {
			xml.element("level")
				.attribute("clones", cloneNum)
				.attribute("width", width)
				.attribute("height", height)
				.attribute("floorSrc", floorSrc)
				.attribute("wallSrc", wallSrc);
			saveTile(xml, "player", player);
			saveTile(xml, "exit", exit);
			for (EditorTile item : items) {
				saveTile(xml, "item", item);
			}
			for (EditorTile guard : guards) {
				saveTile(xml, "guard", guard);
			}
			for (EditorTile entity : entities) {
				saveTile(xml, "entity", entity);
			}
			for (int i = 0; i < numWalls; i++) {
				saveWall(xml, width, height, wallCenters.get(i), wallVertices.get(i), map, numAdjVertices);
			}
			// This pop closes the level element after all its children have been written.
			xml.pop();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(writer);
		}
	}
	
	/**
	 * Writes the tile coordinate as integers, followed by every editor parameter as an attribute;
	 * openTile reads these parameters back. A null tile writes nothing, which is the case when the
	 * map had no player or exit.
	 */
	private static void saveTile(XmlWriter xml, String name, EditorTile tile) throws IOException {
		if (tile == null) {
			return;
		}
		xml.element(name)
			.attribute("x", tile.getX())
			.attribute("y", tile.getY());
		ArrayMap<String, String> params = tile.getParams();
		for (ObjectMap.Entry<String, String> entry : params.entries()) {
			xml.attribute(entry.key, entry.value);
		}
		xml.pop();
	}
	
	/**
	 * Centres are written with a 0.5 offset, which openWall reverses. Vertex triples are read
	 * three at a time from the IntArray built during the search.
	 */
	private static void saveWall(XmlWriter xml, int width, int height, 
		Array<EditorTile> wallCenters, IntArray wallVertices, 
		EditorTile [][] map, int [][] numAdjVertices) throws IOException {

		xml.element("wall");
		xml.element("center");
		for (EditorTile tile : wallCenters) {
			xml.element("position")
				.attribute("x", tile.getX() + 0.5f)
				.attribute("y", tile.getY() + 0.5f)
				.pop();
		}
		xml.pop();
		
		xml.element("vertices");
		for (int i = 0; i < wallVertices.size; i += 3) {
			int x = wallVertices.get(i);
			int y = wallVertices.get(i + 1);
			int numAdj = wallVertices.get(i + 2);
			int angleRange = 90;
			int angleX = 1;
			int angleY = 1;
			// Around corner (x,y), tile (x,y) is the upper-right quadrant, (x-1,y) upper-left,
			// (x,y-1) lower-right and (x-1,y-1) lower-left. For a count of 3, exactly one quadrant
			// is empty, and the direction is the opposite of that quadrant with a range of 135. If
			// tile (x,y) is empty, for example, the direction is (-1,-1).
			if (numAdj == 3) {
				angleRange = 135;
				if (!isWall(x, y, width, height, map)) {
					angleX = -1;
					angleY = -1;
				}
				if (!isWall(x -1 , y, width, height, map)){
					angleX = 1;
					angleY = -1;
				}
				if (!isWall(x, y -1, width, height, map)){
					angleX = -1;
					angleY = 1;
				}
				if (!isWall(x - 1, y - 1, width, height, map)){
					angleX = 1;
					angleY = 1;
				}
			} else if (numAdj == 1) {
				angleRange = 45;
				if (isWall(x, y, width, height, map)) {
					angleX = 1;
					angleY = 1;
				}
				if (isWall(x -1 , y, width, height, map)){
					angleX = -1;
					angleY = 1;
				}
				if (isWall(x, y -1, width, height, map)){
					angleX = 1;
					angleY = -1;
				}
				if (isWall(x - 1, y - 1, width, height, map)){
					angleX = -1;
					angleY = -1;
				}
			}
			
			xml.element("position")
				.attribute("x", x)
				.attribute("y", y)
				.attribute("angleRange", angleRange)
				.attribute("angleX", angleX)
				.attribute("angleY", angleY)
				.pop();
		}
		xml.pop();
		xml.pop();
	}
	
	/**
	 * Coordinates outside the grid count as not wall, so tiles on the map border behave as if
	 * surrounded by empty space.
	 */
	private static boolean isWall(
			int x, int y, 
			int width, int height, 
			EditorTile [][] map) {
		if (x < 0 || x >= width || y < 0 || y >= height) {
			return false;
		}
		if (map[x][y].getType() == TileType.WALL) {
			return true;
		}
		return false;
	}
	

	/**
	 * params needs at least five slots: width, height, clones, floorSrc and wallSrc, all as
	 * strings. If floorSrc is missing, both floorSrc and wallSrc become empty strings. The grid is
	 * not cleared first, so tiles not named in the file keep their current type. The method
	 * returns false only when parsing throws SerializationException.
	 */
	public static boolean openLevel(EditorTile [][] map, String[] params, String filename) {
		try {
			XmlReader.Element root = new XmlReader().parse(Gdx.files.local(CUSTOM_LEVEL_PATH).child(filename + ".xml"));
			params[0] = root.get("width");
			params[1] = root.get("height");
			params[2] = root.get("clones");
			
			try {
				params[3] = root.get("floorSrc");
				params[4] = root.get("wallSrc");
			} catch (Exception e) {
				params[3] = "";
				params[4] = "";
			}
			
			for (XmlReader.Element e : root.getChildrenByName("player")) {
				openTile(map, e, TileType.PLAYER);
			}
			for (XmlReader.Element e : root.getChildrenByName("exit")) {
				openTile(map, e, TileType.EXIT);
			}
			for (XmlReader.Element e : root.getChildrenByName("item")) {
				openTile(map, e, TileType.ITEM);
			}
			for (XmlReader.Element e : root.getChildrenByName("guard")) {
				openTile(map, e, TileType.GUARD);
			}
			for (XmlReader.Element e : root.getChildrenByName("entity")) {
				openTile(map, e, TileType.ENTITY);
			}
			for (XmlReader.Element e : root.getChildrenByName("wall")) {
				openWall(map, e);
			}
			return true;
		} catch (SerializationException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Every attribute except x and y becomes a tile parameter, including an entity's type. This
	 * lets a file written by saveTile load back with the same parameters.
	 */
	private static void openTile(EditorTile [][] map, XmlReader.Element e, TileType type) {
		int x, y;
		x = e.getInt("x");
		y = e.getInt("y");
		map[x][y].setType(type);
		ObjectMap<String, String> attrs = e.getAttributes();
		for (String k : attrs.keys()) {
			if (!k.equals("x") && !k.equals("y")) {
				map[x][y].setParam(k, attrs.get(k));
			}
		}
	}
	
	/**
	 * Only the centre positions restore wall tiles, and the stored vertices are ignored because
	 * saveLevel recomputes them. For example, a centre at 2.5 becomes tile (int) 2.0, which is 2.
	 */
	private static void openWall(EditorTile [][] map, XmlReader.Element wall) {
		XmlReader.Element center = wall.getChildByName("center");
		for (XmlReader.Element e : center.getChildrenByName("position")) {
			int x = (int) (e.getFloat("x") - 0.5f);
			int y = (int) (e.getFloat("y") - 0.5f);
			map[x][y].setType(TileType.WALL);
		}
	}
}
