/*
 * Runs current as a live screen above next, which is held paused under a dimming overlay. Its
 * effect list is the optional pre-effects, then the overlay, then the optional post-effects.
 * Lifecycle, asset and canvas calls are passed on to current. A BACK exit from current ends the
 * overlay, and every other exit or transition request goes to this screen's own listener.
 */
package transitions;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.Array;

import root.ExitCode;
import root.LoadedScreen;
import root.ScreenListener;

import view.GameCanvas;

public class OverlayScreen extends TransitionScreen implements ScreenListener{

	private OverlayEffect overlay;

	/**
	 * Creates a new OverlayScreen transition between the two specified screens, 
	 * with the give alpha value for the overlay
	 * @param current
	 * @param next
	 * @param alpha
	 */
	public OverlayScreen(LoadedScreen current,LoadedScreen next,float alpha){
		this(current,next,alpha,null,null);
	}
	
	/**
	 * creates a new ovrelay screen transition with the specified pre and post effects
	 * @param current
	 * @param next
	 * @param alpha
	 * @param preEffects
	 * @param postEffects
	 */
	public OverlayScreen(LoadedScreen current,LoadedScreen next,float alpha,Array<TransitionEffect> preEffects,Array<TransitionEffect> postEffects){
		super(current,next);
		overlay = new OverlayEffect(alpha);
		// A null pre or post array adds nothing, so the overlay can be the only effect.
		effects = new Array<TransitionEffect>();
		if(preEffects!=null){
			effects.addAll(preEffects);
		}
		effects.add(overlay);
		if(postEffects!=null){
			effects.addAll(postEffects);
		}
		callback = new TransitionCallback(){

			@Override
			public void transitionComplete(int finishedTransition,
					LoadedScreen current, LoadedScreen next) {
				current.pause();
				next.pause();
			}
			
		};
	}
	
	@Override
	public void reset(){
		super.reset();
		// Making this screen current's listener routes current's exits through exitScreen below,
		// while next stays paused.
		current.setScreenListener(this);
		current.reset();
		current.show();
		next.pause();
	}
	

	@Override
	public void exitScreen(LoadedScreen screen, ExitCode exitCode) {
		// BACK only marks the overlay effect finished, so the transition completes instead of the
		// exit reaching the listener.
		if(exitCode==ExitCode.BACK){
			overlay.setFinished();
		}
		else{
			listener.exitScreen(screen, exitCode);
		}
	}
	
	
	@Override
	public void show(){
		super.show();
		current.show();
	}
	
	@Override
	public void hide(){
		super.hide();
		current.hide();
	}
	
	@Override
	public void pause(){
		super.pause();
		current.pause();
	}
	
	@Override
	public void resume(){
		super.resume();
		current.resume();
	}
	
	@Override
	public void dispose(){
		current.dispose();
		super.dispose();
	}
	
	@Override
	public void preLoadContent(AssetManager manager) {
		super.preLoadContent(manager);
		current.preLoadContent(manager);
	}
	
	@Override
	public void loadContent(AssetManager manager){
		super.loadContent(manager);
		current.loadContent(manager);		
	}
	
	@Override
	public void unloadContent(AssetManager manager){
		super.unloadContent(manager);
		current.unloadContent(manager);
	}
	
	@Override
	public void setCanvas(GameCanvas canvas){
		super.setCanvas(canvas);
		current.setCanvas(canvas);
	}

	@Override
	public void transition(TransitionScreen trans) {
		listener.transition(trans);		
	}
	
}
