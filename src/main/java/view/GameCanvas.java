package view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.PolygonShape;

/**
 * The drawing context of the game: a sprite batch and a shape renderer
 * over a camera that covers the window.
 * 
 * The camera either shows the plain window coordinates (menus, HUD) or
 * follows a focus point in a level. Drawing between begin(sx, sy) and end()
 * is in world units, scaled to pixels.
 */
public class GameCanvas {
	
	/** How colors are blended with what is already drawn */
	public enum BlendState {
		/** Alpha blending of textures whose colors are not premultiplied */
		NO_PREMULT,
		/** Colors and alphas are added up */
		SUM
	}
	
	/** Draws the textures (also used by the light mesh and shadow buffer) */
	private PolygonSpriteBatch spriteBatch;
	/** Draws the translucent rectangles and debug outlines */
	private ShapeRenderer shapeRenderer;
	/** Camera over the window */
	private OrthographicCamera camera;
	/** The current blending */
	private BlendState blend;
	
	/** The lit area of the level */
	private LightMesh lightMesh;
	/** What is drawn only where it is lit */
	private ShadowBuffer shadowBuffer;
	
	/** Camera position of the last level focus */
	private Vector2 lastFocus;
	/** The transform of the current drawing pass */
	private Matrix4 global;
	/** Transform of a single drawn image */
	private Affine2 local;
	/** Holds a texture to draw it as a region */
	private TextureRegion holder;
	/** Vertices of a debug polygon */
	private float[] vertices;
	/** A vertex of a debug polygon */
	private Vector2 vertex;
	
	/**
	 * Creates a canvas over the window, with its light mesh and shadow buffer.
	 */
	public GameCanvas() {
		spriteBatch = new PolygonSpriteBatch();
		shapeRenderer = new ShapeRenderer();
		camera = new OrthographicCamera();
		camera.setToOrtho(false, getWidth(), getHeight());
		lastFocus = new Vector2(camera.position.x, camera.position.y);
		
		global = new Matrix4();
		local = new Affine2();
		holder = new TextureRegion();
		vertices = new float[16];
		vertex = new Vector2();
		
		setBlendState(BlendState.NO_PREMULT);
		lightMesh = new LightMesh(this, spriteBatch, camera, getWidth(), getHeight());
		shadowBuffer = new ShadowBuffer(this, spriteBatch, getWidth(), getHeight());
	}
	
	/**
	 * Disposes the batch, renderers and buffers of this canvas.
	 */
	public void dispose() {
		lightMesh.dispose();
		shadowBuffer.dispose();
		spriteBatch.dispose();
		shapeRenderer.dispose();
		lightMesh = null;
		shadowBuffer = null;
		spriteBatch = null;
		shapeRenderer = null;
	}
	
	/** @return the width of the window in pixels */
	public int getWidth() {
		return Gdx.graphics.getWidth();
	}
	
	/** @return the height of the window in pixels */
	public int getHeight() {
		return Gdx.graphics.getHeight();
	}
	
	/**
	 * Fits the camera to the window size, keeping its position.
	 */
	public void resize() {
		float x = camera.position.x;
		float y = camera.position.y;
		camera.setToOrtho(false, getWidth(), getHeight());
		camera.position.set(x, y, 0);
		camera.update();
	}
	
	/** @return the light mesh drawn with this canvas */
	public LightMesh getLightMesh() {
		return lightMesh;
	}
	
	/**
	 * Returns the shadow buffer drawn with this canvas.
	 * 
	 * Its shader takes its alpha from the light mesh texture, which is
	 * bound here on texture unit 1.
	 */
	public ShadowBuffer getShadowBuffer() {
		lightMesh.getTexture().bind(1);
		Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
		return shadowBuffer;
	}
	
	/** @return the current blending */
	public BlendState getBlendState() {
		return blend;
	}
	
	/**
	 * Sets how the following drawings are blended.
	 */
	public void setBlendState(BlendState state) {
		switch (state) {
		case NO_PREMULT:
			spriteBatch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA,
					GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
			break;
		case SUM:
			spriteBatch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE);
			break;
		}
		blend = state;
	}
	
	/**
	 * Clears the window to black.
	 */
	public void clear() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}
	
	/**
	 * Centers the camera on a position in the level, kept inside the level.
	 * A level smaller than the window is centered.
	 * 
	 * @param position The focus in world units
	 * @param scale World-to-pixel scale
	 * @param levelSize Size of the level in world units
	 */
	public void setCameraFocus(Vector2 position, Vector2 scale, Vector2 levelSize) {
		lastFocus.set(focus(position.x*scale.x, levelSize.x*scale.x, camera.viewportWidth),
				focus(position.y*scale.y, levelSize.y*scale.y, camera.viewportHeight));
		setCameraFocusLast();
	}
	
	/** @return the camera coordinate that shows pos inside a level of the given length */
	private float focus(float pos, float level, float view) {
		if (level <= view) {
			return level/2;
		}
		return MathUtils.clamp(pos, view/2, level - view/2);
	}
	
	/**
	 * Moves the camera back to the last level focus.
	 */
	public void setCameraFocusLast() {
		camera.position.set(lastFocus, 0);
		camera.update();
	}
	
	/**
	 * Moves the camera to show the plain window coordinates.
	 */
	public void setCameraFocusDefault() {
		camera.position.set(camera.viewportWidth/2, camera.viewportHeight/2, 0);
		camera.update();
	}
	
	/**
	 * Starts drawing in camera coordinates.
	 */
	public void begin() {
		begin(global.idt());
	}
	
	/**
	 * Starts drawing in world units, scaled to pixels.
	 * 
	 * @param sx Horizontal world-to-pixel scale
	 * @param sy Vertical world-to-pixel scale
	 */
	public void begin(float sx, float sy) {
		begin(global.setToScaling(sx, sy, 1));
	}
	
	/**
	 * Starts drawing with the given transform.
	 */
	public void begin(Affine2 affine) {
		begin(global.set(affine));
	}
	
	/** Starts the sprite batch with the camera and the given transform */
	private void begin(Matrix4 transform) {
		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.setTransformMatrix(transform);
		spriteBatch.begin();
	}
	
	/**
	 * Ends drawing, flushing what was drawn.
	 */
	public void end() {
		spriteBatch.end();
	}
	
	/**
	 * Draws a texture at its size with its bottom left corner at (x, y).
	 */
	public void draw(Texture image, float x, float y) {
		spriteBatch.setColor(Color.WHITE);
		spriteBatch.draw(image, x, y);
	}
	
	/**
	 * Draws a tinted region at its size with its bottom left corner at (x, y).
	 */
	public void draw(TextureRegion region, Color tint, float x, float y) {
		spriteBatch.setColor(tint);
		spriteBatch.draw(region, x, y);
	}
	
	/**
	 * Draws a tinted texture with its bottom left corner at (x, y) in the given size.
	 */
	public void draw(Texture image, Color tint, float x, float y, float width, float height) {
		holder.setRegion(image);
		draw(holder, tint, x, y, width, height);
	}
	
	/**
	 * Draws a tinted region with its bottom left corner at (x, y) in the given size.
	 */
	public void draw(TextureRegion region, Color tint, float x, float y, float width, float height) {
		spriteBatch.setColor(tint);
		spriteBatch.draw(region, x, y, width, height);
	}
	
	/**
	 * Draws a tinted region in the given size with its origin (ox, oy) at (x, y).
	 */
	public void draw(TextureRegion region, Color tint, float ox, float oy, float x, float y, float width, float height) {
		spriteBatch.setColor(tint);
		spriteBatch.draw(region, x-ox, y-oy, width, height);
	}
	
	/**
	 * Draws a tinted texture with its origin (ox, oy), in texture pixels, at (x, y),
	 * rotated by angle (radians) and scaled by (sx, sy) around that origin.
	 */
	public void draw(Texture image, Color tint, float ox, float oy, float x, float y, float angle, float sx, float sy) {
		holder.setRegion(image);
		draw(holder, tint, ox, oy, x, y, angle, sx, sy);
	}
	
	/**
	 * Draws a tinted region with its origin (ox, oy), in region pixels, at (x, y),
	 * rotated by angle (radians) and scaled by (sx, sy) around that origin.
	 */
	public void draw(TextureRegion region, Color tint, float ox, float oy, float x, float y, float angle, float sx, float sy) {
		local.setToTranslation(x, y).rotateRad(angle).scale(sx, sy).translate(-ox, -oy);
		spriteBatch.setColor(tint);
		spriteBatch.draw(region, region.getRegionWidth(), region.getRegionHeight(), local);
	}
	
	/**
	 * Draws text with the font's color; (x, y) is the top left of the text.
	 */
	public void drawText(String text, BitmapFont font, float x, float y) {
		font.draw(spriteBatch, text, x, y);
	}
	
	/**
	 * Starts drawing translucent filled shapes in camera coordinates.
	 */
	public void beginShape() {
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.setTransformMatrix(global.idt());
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
	}
	
	/**
	 * Draws a filled rectangle of the given color.
	 */
	public void drawRectangle(Color color, float x, float y, float width, float height) {
		shapeRenderer.setColor(color);
		shapeRenderer.rect(x, y, width, height);
	}
	
	/**
	 * Ends drawing shapes.
	 */
	public void endShape() {
		shapeRenderer.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}
	
	/**
	 * Starts drawing physics outlines in world units, scaled to pixels.
	 * 
	 * @param sx Horizontal world-to-pixel scale
	 * @param sy Vertical world-to-pixel scale
	 */
	public void beginDebug(float sx, float sy) {
		shapeRenderer.setProjectionMatrix(camera.combined);
		shapeRenderer.setTransformMatrix(global.setToScaling(sx, sy, 1));
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
	}
	
	/**
	 * Draws the outline of a polygon of a body at (x, y) turned by angle (radians).
	 * 
	 * The outline is in world units: the drawing scale (sx, sy) of the object is
	 * not needed, as beginDebug already scales the world to pixels.
	 */
	public void drawPhysics(PolygonShape shape, Color color, float x, float y, float angle, float sx, float sy) {
		local.setToTranslation(x, y).rotateRad(angle);
		int count = shape.getVertexCount();
		for (int i = 0; i < count; i++) {
			shape.getVertex(i, vertex);
			local.applyTo(vertex);
			vertices[2*i] = vertex.x;
			vertices[2*i+1] = vertex.y;
		}
		shapeRenderer.setColor(color);
		shapeRenderer.polygon(vertices, 0, 2*count);
	}
	
	/**
	 * Ends drawing physics outlines.
	 */
	public void endDebug() {
		shapeRenderer.end();
	}
	
}
