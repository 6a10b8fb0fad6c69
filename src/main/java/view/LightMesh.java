/*
 * Accumulates light triangles into an offscreen light buffer, shading them with a radius shader,
 * and can then blur that buffer in two passes. A caller opens a pass with a begin overload, which
 * binds the light buffer, installs the radius shader and switches the canvas to SUM blending, then
 * end undoes each step. Inside a pass, each light is drawn with beginSingleMesh, a run of
 * addTriangleToMesh calls and endSingleMesh. Each added triangle is held as pending until the next
 * one arrives, so straight continuations can be merged into it. The finished image is read from
 * getTexture, and renderBlur opens its own canvas pass.
 */
package view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * A lighting class for creating arrays of radial lights.
 * Using these functions you can create an aggregate mesh for multiple lights.
 * The downside to this is that you cannot easily set unique
 * colors/shaders/etc for each light.
 */
public class LightMesh {
	
	/**
	 * Tolerance for both the shared-vertex match and the collinearity test in addTriangleToMesh.
	 */
	private static final float EPSILON = 1e-4f;
	
	private FrameBuffer lightBuffer;
	private ShaderProgram radiusShader;
	
	private FrameBuffer blurBuffer;
	private ShaderProgram blurShader;
	
	
	private Color alphaColor;
	private float yOffset;
	
	private Pixmap pix;
	private Texture textureSolid;
	/**
	 * Interleaved x,y of three vertices, rewritten for every triangle drawn.
	 */
	private float[] points;
	private short[] indices;
	private PolygonRegion triangleRegion;

    private GameCanvas canvas;
    private PolygonSpriteBatch spriteBatch;
    private OrthographicCamera camera;
    private GameCanvas.BlendState oldBlend;
	
    /**
     * Only begin(float, float) sets this; otherwise it stays (0,0), which zeroes the projected
     * center and the radii computed in beginSingleMesh.
     */
    private Vector2 scale;
    private Vector2 temp1, temp2;
    private Vector3 temp3d;
    
	/**
	 * True only between beginLighting and end; drawVisionTriangle refuses to draw while false.
	 */
	private boolean active;
    
	/**
	 * The pending triangle for the current light: its apex, and the left and right ends of its far
	 * edge.
	 */
	private Vector2 prevCenter;
	private Vector2 prevTriLeft;
	private Vector2 prevTriRight;
	
	/**
	 * Initializes a new light mesh
	 */
	public LightMesh(GameCanvas canvas, PolygonSpriteBatch batch, OrthographicCamera camera, int width, int height){
		this.canvas = canvas;
		this.spriteBatch = batch;
		this.camera = camera;
		
		lightBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
		blurBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
		
		scale = new Vector2();
		
		alphaColor = new Color(0, 0, 0, 1);
		
		radiusShader = Shader.CreateRadiusShader();
		blurShader = Shader.CreateBlurShader();
		
	    radiusShader.begin();
	    radiusShader.setUniformf("center", 0, 0);
	    radiusShader.setUniformf("innerRadius", 0);
	    radiusShader.setUniformf("outerRadius", 0);
	    radiusShader.end();

		blurShader.begin();
		blurShader.setUniformf("dir", 0f, 0f);
		blurShader.setUniformf("resolution", width, height);
		blurShader.setUniformf("radius", 1f);
		blurShader.end();
		
		pix = new Pixmap(1,1, Pixmap.Format.RGBA8888);
		pix.setColor(0x000000ff);
		pix.fill();
		textureSolid = new Texture(pix);

		points = new float[6];
		indices = new short[3];
		// indices[0] keeps the array default of zero, giving the order 0,1,2.
		indices[1] = 1;
		indices[2] = 2;
		// The region holds the points array itself, so rewriting points reshapes the drawn
		// triangle without building a new region.
		triangleRegion = new PolygonRegion(new TextureRegion(textureSolid), points, indices);
		
		oldBlend = canvas.getBlendState();
		
		temp1 = new Vector2();
		temp2 = new Vector2();
		temp3d = new Vector3();
		
		active = false;
		
		prevCenter = null;
		prevTriLeft = null;
		prevTriRight = null;
	}
	
	/**
	 * Cleans up any resources used by this renderer.
	 */
	public void dispose() {
		radiusShader.dispose();
		blurShader.dispose();
		
		lightBuffer.dispose();
		blurBuffer.dispose();
		
		pix.dispose();
		textureSolid.dispose();
		
		radiusShader = null;
		blurShader = null;
		lightBuffer = null;
		blurBuffer = null;
		alphaColor = null;
		
		pix = null;
		textureSolid = null;
		
		points = null;
		indices = null;
		triangleRegion = null;
		
		canvas = null;
		spriteBatch = null;
		camera = null;
		oldBlend = null;
		
		scale = null;
		
		
		temp1 = null;
		temp2 = null;
		temp3d = null;
		
		prevCenter = null;
		prevTriLeft = null;
		prevTriRight = null;
	}
	
	public Texture getTexture() {
		return lightBuffer.getColorBufferTexture();
	}
	
	public void beginSingleMesh(Vector2 center, float innerRadius, float outerRadius, float alpha, float yOffset) {
		alphaColor.set(0, 0, 0, alpha);
		this.yOffset = yOffset;
		
		// The center is scaled into the same space as the scale factors, then projected by the
		// camera into screen coordinates for the shader.
		temp3d.set(center.x*scale.x, center.y*scale.y, 0);
		camera.project(temp3d);

		radiusShader.setUniformf("center", temp3d.x, temp3d.y);
		
		// Radii use the mean of both axis scales; for scale (30,20) and innerRadius 2, the uniform
		// becomes 25*2 = 50.
		float avgScale = (scale.x + scale.y) / 2f;
		radiusShader.setUniformf("innerRadius", avgScale*innerRadius);
		radiusShader.setUniformf("outerRadius", avgScale*outerRadius);

		this.prevCenter = center;
		this.prevTriLeft = null;
		this.prevTriRight = null;
	}
	
	public void endSingleMesh() {
		// Draws the last pending triangle, which addTriangleToMesh never draws itself.
		if (prevTriLeft != null && prevTriRight != null) {
			drawVisionTriangle(prevCenter, prevTriLeft, prevTriRight);
		}
		prevCenter = null;
		prevTriLeft = null;
		prevTriRight = null;
		// Flushing here pushes this light's triangles out before the next beginSingleMesh changes
		// the uniforms.
		spriteBatch.flush();
	}
	
	public void addTriangleToMesh(Vector2 left, Vector2 right) {
		if (prevTriLeft != null && prevTriRight != null) {
			// Colinear check
			if (prevTriRight.epsilonEquals(left, EPSILON)) {
				temp1.set(prevTriRight).sub(prevTriLeft);
				temp2.set(right).sub(left);
				if (temp1.isCollinear(temp2, EPSILON)) {
					prevTriRight = right;
					return;
				}
			}
		}
		// Draw left and right of ray
		if (prevTriLeft != null && prevTriRight != null) {
			// No merge, so the previous triangle is drawn and the new one becomes pending.
			drawVisionTriangle(prevCenter, prevTriLeft, prevTriRight);
		}
		prevTriLeft = left;
		prevTriRight = right;
	}
	
	/**
	 * Draws a triangle of the current mesh.
	 * begin() must have been active before calling this
	 */
	private void drawVisionTriangle(Vector2 p1, Vector2 p2, Vector2 p3){
		// Logs the error with a stack trace and skips the draw instead of throwing.
		if (!active){
			Gdx.app.error("LightMesh", "Cannot draw without active begin()", new IllegalStateException());
			return;
		}
		
		// Xs
		points[0] = p1.x;
		points[2] = p2.x;
		points[4] = p3.x;
		
		
		// Ys
		points[1] = p1.y + yOffset;
		points[3] = p2.y + yOffset;
		points[5] = p3.y + yOffset;
		
		spriteBatch.setColor(alphaColor);
		// Drawn at the origin because the vertices already hold final positions.
		spriteBatch.draw(triangleRegion, 0, 0);
	}
    
	
	/**
	 * Renders a blurred version of the light
	 */
	public void renderBlur(){
		// Two passes: the light buffer is drawn into the blur buffer with dir (1,0), then back
		// into the light buffer with dir (0,1), so the result ends where getTexture reads.
		canvas.begin();	
		
		spriteBatch.setShader(blurShader);
		
		blurBuffer.begin();
		blurShader.setUniformf("dir", 1f, 0f);
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		canvas.draw(lightBuffer.getColorBufferTexture(), 0, 0);
		// Flushing before the buffer ends makes the queued quad land in this buffer.
		spriteBatch.flush();
		
		blurBuffer.end();
		
		lightBuffer.begin();
		blurShader.setUniformf("dir", 0f, 1f);
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		canvas.draw(blurBuffer.getColorBufferTexture(), 0, 0);
		spriteBatch.flush();
		
		lightBuffer.end();
		
		spriteBatch.setShader(null);
		canvas.end();
	}
	
	/**
	 * Clears out the buffer that holds the returned texture
	 */
	public void clear(){
		lightBuffer.begin();
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		lightBuffer.end();
	}
	
	/**
	 * Start lighting and begin drawing on the game canvas.
	 */
    public void begin(Affine2 affine) {
    	beginLighting();
    	canvas.begin(affine);
    }
    
    /**
     * Start lighting and begin drawing on the game canvas.
     */
    public void begin(float sx, float sy) {
    	// The only overload that records the scale used by beginSingleMesh.
    	scale.set(sx, sy);
    	beginLighting();
    	canvas.begin(sx, sy);
    }
    
    /**
     * Start lighting and begin drawing on the game canvas.
     */
    public void begin() {
    	beginLighting();
    	canvas.begin();
    }
    
    /**
     * Modifies the spritebatch and buffer for the lighting
     */
    private void beginLighting(){
    	active = true;

		lightBuffer.begin();
	    spriteBatch.setShader(radiusShader);
	    // Saved on every begin so end restores whatever blend state was active before this pass.
	    oldBlend = canvas.getBlendState();
	    canvas.setBlendState(GameCanvas.BlendState.SUM);
    }
    
    /**
     * Reverts SpriteBatch logic and ends drawing to the buffer
     */
    public void end(){
    	// Undoes the steps of beginLighting and begin in reverse order.
    	canvas.end();
    	canvas.setBlendState(oldBlend);
    	spriteBatch.setShader(null);
    	lightBuffer.end();
    	
    	active = false;
    }
    
}
