/*
 * Draws next, then a flat black layer of fixed alpha, then prev on top, and stays unfinished until
 * setFinished is called.
 */
package transitions;

import com.badlogic.gdx.graphics.Color;

import root.LoadedScreen;

import view.GameCanvas;

public class OverlayEffect extends TransitionEffect {


	private Color color;
	private boolean complete;

	public OverlayEffect(float alpha){
		// Duration is 0 because isFinished below depends only on the complete flag.
		super(0);
		color = new Color(0,0,0,alpha);
		complete = false;
	}
	
	@Override
	public void reset(){
		complete = false;
	}
	
	
	@Override
	public boolean isFinished(){
		return complete;
	}
	
	public void setFinished(){
		complete = true;
	}
	
	@Override
	public void render(GameCanvas canvas,LoadedScreen prev,LoadedScreen next,float delta){

		// At alpha 1 the layer hides next completely, so its render is skipped.
		if(color.a<1){
			next.render(delta);
		}
		canvas.setCameraFocusDefault();
		canvas.beginShape();
		canvas.drawRectangle(color, 0, 0, canvas.getWidth(), canvas.getHeight());
		canvas.endShape();
		// prev is drawn last, over next and the layer, after doNotClear is called on it.
		prev.doNotClear();
		prev.render(delta);
	}
	
}
