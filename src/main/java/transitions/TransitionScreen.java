package transitions;

import com.badlogic.gdx.utils.Array;

import loaders.Loader;

import root.ExitCode;
import root.LoadedScreen;

/**
 * Class for defining various visual Transitions between Game Modes. 
 */
public class TransitionScreen extends LoadedScreen {

	private static final Loader[] LOADERS = new Loader[]{};
	
	@Override
	protected Loader[] getLoaders() {
		return LOADERS;
	}
	
	protected LoadedScreen current;
	protected LoadedScreen next;
	protected int curEffect;
	protected Array<TransitionEffect> effects;
	protected TransitionCallback callback;

	/**
	 * Creates a new transition screen that transitions between the two screens,
	 * but does not play any effects in between 
	 * @param current
	 * @param next
	 */
	public TransitionScreen(LoadedScreen current,LoadedScreen next){
		this(current,next,null,null);
	}
	
	/**
	 * Creates a new transition screen that transitions between the two screens
	 * with a special list of effects to play one after another in between.
	 * @param current
	 * @param next
	 */
	public TransitionScreen(LoadedScreen current,LoadedScreen next,Array<TransitionEffect> effects){
		this(current,next,effects,null);
	}
	
	/**
	 * Creates a new transition screen that transitions between the two screens
	 * with a special list of effects to play one after another in between,
	 * and with a method to allow for extra work when each transition effect completes.
	 * @param current
	 * @param next
	 */
	public TransitionScreen(LoadedScreen current,LoadedScreen next,Array<TransitionEffect> effects,TransitionCallback callback){
		this.current = current;
		this.next = next;
		this.effects = effects;
		curEffect = 0;
		this.callback = callback;
	}
	
	@Override
	public void dispose(){
		current = null;
		next = null;
		if(effects!=null){
			effects.clear();
		}
		effects = null;
		callback = null;
	}
	
	@Override
	public void reset(){
		curEffect = 0;
		if(effects==null){
			return;
		}
		for(TransitionEffect effect:effects){
			effect.reset();
		}
	}
	
	@Override
	protected void update(float delta) {
		//do nothing
	}

	@Override
	protected void draw(float delta) {
		//do nothing
	}
	
	@Override
	public void render(float delta){
		if(effects==null||(curEffect>=effects.size)){
			listener.exitScreen(this, ExitCode.TRANSITION_DONE);
			return;
		}
		TransitionEffect effect = effects.get(curEffect);
		effect.tick();
		effect.render(canvas,current,next,delta);
		if(effect.isFinished()){
			if(callback!=null){
				callback.transitionComplete(curEffect, current, next);
			}
			curEffect++;
			if(curEffect<effects.size){
				effects.get(curEffect).reset();
			}
		}
	}
	
	public LoadedScreen getCurrent(){
		return current;
	}
	
	public LoadedScreen getNext(){
		return next;
	}
	
	public TransitionCallback getCallback(){
		return callback;
	}
	
	public void setScreens(LoadedScreen current,LoadedScreen next){
		this.current = current;
		this.next = next;
	}
	
	
}
