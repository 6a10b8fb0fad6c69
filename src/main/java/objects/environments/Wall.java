package objects.environments;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import loaders.TextureLoader;

import objects.base.SimplePhysicsObject;

import view.GameCanvas;

import vision.LightCast;

/**
 * A Wall is a static obstacle for the characters.
 *
 * It is built out of square tiles, each of which has its own collider shape
 * and is drawn with a texture chosen from its neighbouring tiles.
 */
public class Wall extends SimplePhysicsObject {
	/** Point array to the center of each shape */
	private float[] centers;
	/** Point array describing the shape of the wall */
	protected float[] vertices;
	/** Tiles that will actually be drawn on screen to make the wall */
	private Tile[] parts;

	/** The physical instantiations of each tile of the wall */
	protected PolygonShape[] shapes;
	/**
	 * One fixture per entry of shapes, at the same index. createFixtures fills these.
	 */
	protected Fixture[] geoms;

	/** An array of all the light casts associated with this object. */
	private LightCast[] lightcasts;
	
	/** The minimum bounds of this object */
	protected Vector2 minBounds;
	/** The maxmimum bounds of this object */
	protected Vector2 maxBounds;
	
	/** The scale used when drawing the debug outlines */
	private Vector2 drawScale;
	
	/**
	 * Creates a Wall composed of the given shape and tiles at the origin.
	 *
	 * @param points A list of the class's shape's (x,y) pairs 
	 * @param tiles A list of the tiles that comprise this object's drawable shape
	 * @param lc The light casts associated with this object
	 * @param scalex The horizontal drawing scale
	 * @param scaley The vertical drawing scale
	 */
	public Wall(float[] points, float[] tiles, LightCast[] lc, float scalex, float scaley) {
		this(points,tiles,lc,0,0,scalex,scaley);
	}

	/**
	 * Creates a Wall composed of the given shape and tiles at point (x,y).
	 * 
	 * @param points A list of the class's shape's (x,y) pairs 
	 * @param tiles A list of the tiles that comprise this object's drawable shape
	 */
	public Wall(float[] points, float[] tiles, LightCast[] lc, float x, float y,  float scalex, float scaley) {
		super(TextureLoader.getTile("images/tiles/earthtile.png"),x,y);
		// Both arrays hold (x,y) pairs. These checks run only when assertions are enabled.
		assert points.length%2 == 0;
		assert tiles.length%2 == 0;
		this.vertices = points;
		this.lightcasts = lc;
		this.parts = new Tile[tiles.length/2];

		this.minBounds = new Vector2();
		this.maxBounds = new Vector2();
		// Order matters: initTiles sizes its grid from the bounds set here, and initShapes reads
		// the tiles that initTiles fills.
		initBounds(scalex, scaley);
		initTiles(tiles, scalex, scaley);
		initShapes(scalex, scaley);
		this.setBodyType(BodyDef.BodyType.StaticBody);
		// Keeps the caller's tile array itself, so getCenters returns that same array.
		centers = tiles;
	}
	
	/**
	 * Computes the bounding box of the wall's shape and stores the drawing scale.
	 * 
	 * @param scalex
	 * @param scaley
	 */
	private void initBounds(float scalex, float scaley) {
		// With no points, the bounds stay at these start values.
		float minx =  Integer.MAX_VALUE;
		float maxx = -Integer.MAX_VALUE;
		float miny =  Integer.MAX_VALUE;
		float maxy = -Integer.MAX_VALUE;
		for (int ii = 0 ; ii < vertices.length ; ii+=2) {
			if (vertices[ii] < minx) {
				minx = vertices[ii];
			}
			if (vertices[ii] > maxx) {
				maxx = vertices[ii];
			}
			if (vertices[ii+1] < miny) {
				miny = vertices[ii+1];
			}
			if (vertices[ii+1] > maxy) {
				maxy = vertices[ii+1];
			}
		}
		this.drawScale = new Vector2(scalex,scaley);
		this.minBounds.set(minx,miny);
		this.maxBounds.set(maxx,maxy);
	}
	
	/**
	 * Initialize the collider shapes to comprise the physical components of the wall
	 * @param scalex
	 * @param scaley
	 */
	private void initShapes(float scalex, float scaley) {
		int count = parts.length;
		shapes = new PolygonShape[count];
		geoms = new Fixture[count];
		// One scratch buffer of four corners is reused for every tile. set reads it before the
		// next tile overwrites it.
		float[] temp = new float[8];
		int i = 0;
		for (Tile t : parts) {
			shapes[i] = new PolygonShape();
			setSquareVertex(temp,t,scalex);
			shapes[i].set(temp);
			i++;
		}
	}
	
	/**
	 * Helper method for creating collider shapes.
	 * Generates a set of (x,y) coordinates that describe a polygon in clockwise order.
	 * 
	 * @param vertices An array of floats to describe the returned polygon
	 * @param t The tile that comprises the shape
	 * @param scalex
	 */
	private void setSquareVertex(float[] vertices, Tile t, float scalex) {
		// Only scalex is used, so every collider is a square of side Tile.SIZE/scalex centered on
		// its tile.
		float width = Tile.SIZE/scalex;
		float x = t.getCenter().x;
		float y = t.getCenter().y;
		vertices[0]  = x-width/2;
		vertices[1]  = y-width/2;
		vertices[2]  = x-width/2;
		vertices[3]  = y+width/2;
		vertices[4]  = x+width/2;
		vertices[5]  = y+width/2; 
		vertices[6]  = x+width/2; 
		vertices[7]  = y-width/2; 
	}
	
	/**
	 * Creates the drawable tiles of the wall. Each tile gets a weight
	 * describing which of its eight neighbours are also part of the wall.
	 * 
	 * @param tiles A list of each tile that makes up the object's drawable shape
	 * @param scalex
	 * @param scaley
	 */
	private void initTiles(float[] tiles, float scalex, float scaley) {
		// One cell per unit of the bounding box; bounds x 2..5 give 3 columns. Tile centers must
		// sit at half units inside the bounds, or the indexing below goes out of range.
		boolean[][] walls = new boolean[(int) (maxBounds.x-minBounds.x)][(int) (maxBounds.y-minBounds.y)];
		for (int i = 0; i < tiles.length; i+=2) {
			// A center at 3.5 with minimum x 2 maps to column (int)(3.5-0.5-2) = 1.
			int x = (int) (tiles[i]-0.5f-minBounds.x);
			int y = (int) (tiles[i+1]-.5f-minBounds.y);
			walls[x][y] = true;
		}
		// Neighbours are read only after the first pass has marked every tile, so the order of the
		// list does not matter.
		for (int i = 0; i < tiles.length; i += 2) {
			int x = (int) (tiles[i]-0.5f-minBounds.x);
			int y = (int) (tiles[i+1]-.5f-minBounds.y);
			
			// Bits are N 1, E 2, S 4, W 8, NE 16, SE 32, SW 64 and NW 128, giving 0..255. A tile
			// with N, E and NE neighbours gets 19.
			int weight = 0;
			
			// Cardinal Check
			// N
			if (y+1 < walls[x].length && walls[x][y+1])
				weight++;
			// E
			if (x+1 < walls.length && walls[x+1][y])
				weight+=2;		
			// S
			if (y-1 >= 0 && walls[x][y-1])
				weight+=4;
			// W
			if (x-1 >= 0 && walls[x-1][y])
				weight+=8;

			// Ordinal Check
			if (y+1 < walls[x].length && x+1 < walls.length && walls[x+1][y+1])
				weight+=16;
			if (x+1 < walls.length && y-1 >= 0 && walls[x+1][y-1])
				weight+=32;
			if (y-1 >= 0 && x-1 >=0 && walls[x-1][y-1])
				weight+=64;
			if (x-1 >= 0 && y+1 < walls[x].length && walls[x-1][y+1])
				weight+=128;
			
			// Tiles keep the original coordinates, not the grid indices.
			parts[i/2] = new Tile(tiles[i], tiles[i+1], weight);
		}
	}
	
	/**
	 * Adds physics fixtures and initializes other physics properties.
	 */
	@Override
	protected void createFixtures() {
		// Without a body there is nothing to attach fixtures to.
		if (body == null) {
			return;
		}
		// Reads geoms[0], so a wall needs at least one tile. Attached fixtures from an earlier
		// call are all removed so that rebuilding does not stack duplicates.
		if (body.getFixtureList().contains(geoms[0], true)) {
			for (Fixture fix : geoms) {
				body.destroyFixture(fix);
			}
		}
		for (int ii = 0; ii < shapes.length; ii++) {
			// The same FixtureDef is reused; only its shape changes per tile.
			fixture.shape = shapes[ii];
			geoms[ii] = body.createFixture(fixture); 
			// Every tile fixture points back to this wall, so a contact with any tile resolves to
			// the same object.
			geoms[ii].setUserData(this);
		}
		markDirty(false);
	}

	/**
	 * Does nothing; walls are drawn through drawWall instead.
	 *
	 * @param canvas Drawing context
	 */
	@Override
	public void draw(GameCanvas canvas) {
	}
	
	/**
	 * Draw the entire wall as a series of framed tiles via the drawable object's texture
	 *
	 * @param canvas Drawing context
	 */
	 public void drawWall(GameCanvas canvas) {
		 for (Tile t : parts) 
			 t.draw(canvas);
	}

	/**
	 * Draws the outline of each collider shape.
	 *
	 * It is for debugging only.
	 */
	@Override
	public void drawDebug(GameCanvas canvas) {
		// Shape coordinates are relative to the body, so every outline uses the body's position
		// and angle.
		for (PolygonShape shape : shapes) {
			canvas.drawPhysics(shape, Color.YELLOW, getX(), getY(), getAngle(), drawScale.x, drawScale.y);
		}
	}
	
	/**
	 * @return an array of each light cast associated with this object.
	 */
	public LightCast[] getLightCasts() { return lightcasts; }
	
	/**
	 * return an array of the center coordinates for each tile that controls this object's drawn shape.
	 * 
	 * @return Point array of shape centers
	 */
	public float[] getCenters() { return centers; }
	
	/**
	 * return an array of the corner coordinates for the shape of this object.
	 * 
	 * 
	 * @return point array of shape boundaries
	 */
	public float[] getPoints() { return vertices; }
	
	/**
	 * Set the texture of all constituent tiles
	 * 
	 * @param name	Path to the texture to apply
	 */
	public void setTileset(String name) {
		for (int i = 0; i < parts.length; i++) 
			if (parts[i] != null)
				parts[i].setTexture(name);
	}
}
