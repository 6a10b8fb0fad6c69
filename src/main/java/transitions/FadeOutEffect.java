/*
 * Draws the outgoing screen, then a black full-screen rectangle whose opacity rises with elapsed
 * ticks, so the old screen darkens toward black.
 */
package transitions;

import com.badlogic.gdx.graphics.Color;

import root.LoadedScreen;

import view.GameCanvas;

public class FadeOutEffect extends TransitionEffect {

	private Color color;

	
	public FadeOutEffect(int duration){
		super(duration);
		color = new Color(0,0,0,1); 
	}
	


	

	@Override
	public void render(GameCanvas canvas,LoadedScreen prev, LoadedScreen next,float delta){
		prev.render(delta);
		// Alpha is ticks divided by duration, so 15 ticks of a 30-tick duration gives alpha 0.5.
		color.set(0,0,0,(float)ticks/duration);
		canvas.setCameraFocusDefault();
		canvas.beginShape();
		canvas.drawRectangle(color, 0, 0, canvas.getWidth(), canvas.getHeight());
		canvas.endShape();
	}
	
}
