package view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Affine2;

/**
 * A basic buffer to hold shadow information  
 */
public class ShadowBuffer {
	
	private ShaderProgram shader;
	private FrameBuffer shadowBuffer;
	private FrameBuffer backBuffer;
	
	private PolygonSpriteBatch spriteBatch;
	private TextureRegion region;
	private TextureRegion backRegion;
	
	private GameCanvas canvas;
	
	public ShadowBuffer(GameCanvas canvas, PolygonSpriteBatch batch, int width, int height) {
		this.canvas = canvas;
		this.spriteBatch = batch;
		
		shader = Shader.CreateAlphaShader();
		shader.begin();
			shader.setUniformi("u_mask", 1);
		shader.end();
		
		shadowBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
		region = new TextureRegion(shadowBuffer.getColorBufferTexture());
		region.flip(false, true);
		
		backBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
		backRegion = new TextureRegion(backBuffer.getColorBufferTexture());
		backRegion.flip(false, true);
	}
	
	
	public void dispose() {
		shader.dispose();
		shadowBuffer.dispose();
		backBuffer.dispose();
		
		shadowBuffer = null;
		backBuffer = null;
		shader = null;
		spriteBatch = null;
		region = null;
		backRegion = null;
		canvas = null;
	}
	
	/**
	 * Draws the buffer with the given tint. If renderToTexture is set, the
	 * result is drawn into the back buffer, which then becomes the shadow buffer.
	 */
	public void drawToScreen(Color tint, boolean renderToTexture) {
		if (renderToTexture) {
			backBuffer.begin();
			Gdx.gl.glClearColor(0, 0, 0, 0);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		}
		
		spriteBatch.setShader(shader);
		
		canvas.draw(region, tint, 0, 0);
		
		spriteBatch.setShader(null);
		
		if (renderToTexture) {
			backBuffer.end();
			FrameBuffer tmpBuffer = shadowBuffer;
			shadowBuffer = backBuffer;
			backBuffer = tmpBuffer;
			
			TextureRegion tmpRegion = region;
			region = backRegion;
			backRegion = tmpRegion;
		}
	}
	
	/**
	 * Clears out the buffer.
	 */
	public void clear(){
		shadowBuffer.begin();
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		shadowBuffer.end();
	}
	
	/**
	 * Starts drawing to the shadow buffer.
	 * 
	 * The method calls begin on the buffer and begin on the GameCanvas class.
	 */
    public void begin(Affine2 affine) {
    	shadowBuffer.begin();
    	canvas.begin(affine);
    }
    
    /**
     * Starts drawing to the shadow buffer.
     * 
     * The method calls begin on the buffer and begin on the GameCanvas class.
     */
    public void begin(float sx, float sy) {
    	shadowBuffer.begin();
    	canvas.begin(sx, sy);
    }
    
    /**
     * Starts drawing to the shadow buffer.
     * 
     * The method calls begin on the buffer and begin on the GameCanvas class.
     */
    public void begin() {
    	shadowBuffer.begin();
    	canvas.begin();
    }
    
    
    /**
     * Ends drawing to the shadow buffer.
     */
    public void end(){
    	canvas.end();
    	shadowBuffer.end();
    }
    
}
