package transitions;

import root.LoadedScreen;

import view.GameCanvas;

/**
 * Base class for basic visual transitions, like Fade and Slide.
 * Note that a transition effect must be given a source and a target, by an owning 
 * transition screen
 *
 */
public abstract class TransitionEffect {

	protected int duration;
	protected int ticks;
	
	public void tick(){
		ticks++;
	}
	
	public boolean isFinished(){
		if(ticks>=duration){
			return true;
		}
		return false;
	}
	
	public void reset(){
		ticks = 0;
	}

	/**
	 * Creates a new transition effect. Note that effects should not be shared
	 * between multiple screens.
	 */
	public TransitionEffect(int duration){
		this.duration = duration;
		ticks = 0;
	}

	/**
	 * draws the current state of the transition.
	 * @param canvas
	 */
	public abstract void render(GameCanvas canvas,LoadedScreen current,LoadedScreen next,float delta);

	
}
