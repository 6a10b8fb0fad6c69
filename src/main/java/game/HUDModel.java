package game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import loaders.AnimationLoader;
import loaders.FontLoader;
import loaders.TextureLoader;

import utils.FilmStrip;

import view.GameCanvas;

/**
 * Static class for storing the state of the HUD. Saves/stores the level number, elapsed time,
 * number of clones left and item counts, and plays reset animations.
 */
public class HUDModel{
	/** level num displayed      */
	private static int levelNum;
	/** stores current clones left */
	private static int clonesLeft;
	/** stores original number of clones for level */
	private static int clonesTotal;
	/** stores total number of items from level */
	private static int itemsTotal;
	/** stores current obtained items */
	private static int itemsObtained;
	/** Stores the elapsed game clock */
	private static int gameTime;

	// Animation information for reset alerts

	/** How many cycles (in game logic frames) to do per animation frame. */
	private static final int ANIMATION_SPEED = 4;
	/**
	 * Number of times you must shake your head per clone error.
	 */
	private static final int CLONE_ANIMATION_CYCLES = 3;
	/**
	 * Keep track of the current apprent cycle
	 */
	private static int gemSlotAnimationCounter = 0;
	/**
	 * Is gem-slot animating?
	 */
	private static boolean gemSlotAnimating = false;
	/**
	 * Handle to gem animation asset.
	 */
	private static FilmStrip gemSlotAnimation;

	/**
	 * Start the replay loop for the reset-item error animation.
	 */
	public static void startItemWarning() {
		gemSlotAnimating = true;
		gemSlotAnimationCounter = 0;
	}

	/**
	 * Stop the reset-item error animation immediately
	 */
	public static void stopItemWarning() {
		gemSlotAnimating = false;
	}

	/**
	 * Number of animationcycles elapsed
	 */
	private static int cloneSlotAnimationCounter = 0;

	/**
	 * How many cycles remain for the clone animatiion
	 */
	private static int cloneSlotAnimationCycle = 0;

	/**
	 * Handle to clone animation asset.
	 */
	private static FilmStrip cloneSlotAnimation;

	/**
	 * Display the reset-clone error animation
	 */
	public static void displayCloneWarning() {
		cloneSlotAnimationCycle = CLONE_ANIMATION_CYCLES;
		cloneSlotAnimationCounter = 0;
	}

	/**
	 * Initializes the hud model
	 * @param numClones
	 *            maximum number of clones superimposed
	 * 	@param numItems
	 * 	          total number of item gems that are supposed to be collected;
	 * 	@param level
	 * 	          level number
	 */
	public static void init(int numClones, int numItems, int level){
		clonesLeft = numClones;
		clonesTotal = numClones;
		itemsTotal = numItems;
		levelNum = level;
		itemsObtained = 0;
		gameTime = 0;

		gemSlotAnimation = AnimationLoader.getFilmStrip("images/shared/gem_error.png");
		cloneSlotAnimation = AnimationLoader.getFilmStrip("images/shared/clone_error.png");
		gemSlotAnimating = false;
		gemSlotAnimationCounter = 0;
		cloneSlotAnimationCycle = 0;
		cloneSlotAnimationCounter = 0;

	}

	/**
	 *
	 * @param time
	 *            time in ticks
	 * @param clones
	 *            number of clones to display
	 * @param items
	 *            number of items to display
	 * @param level
	 * 	          level number to display
	 */
	public static void update(int time, int clones, int items, int level){
		update(time, clones ,items);
		levelNum = level+1;
	}

	/**
	 *
	 * @param time
	 *            time in ticks
	 * @param clones
	 *            number of clones to display
	 * @param items
	 *            number of items to display
	 */
	public static void update(int time, int clones, int items) {
		gameTime = time;
		clonesLeft = clones;
		itemsObtained = items;
	}
	/** Draws the HUD with the given font texture and the given canvas. */
	public static void draw(GameCanvas canvas){

		BitmapFont uiFont = FontLoader.getFont("fonts/Lithos.ttf");
		Texture bg = TextureLoader.getTexture("images/shared/hud_backgroud.png");
		Texture clone_slot = TextureLoader.getTexture("images/shared/clone_slot.png");
		Texture clone = TextureLoader.getTexture("images/shared/clone.png");
		Texture gem_slot = TextureLoader.getTexture("images/shared/gem_slot.png");
		Texture gem = TextureLoader.getTexture("images/shared/gem.png");

		//Draws HUD background
		canvas.draw(bg, Color.WHITE, 10, 10, bg.getWidth(), bg.getHeight());

		//Draws item labels
		uiFont.setColor(Color.BLACK);
		canvas.drawText("Level " + levelNum, uiFont,50,74);
		//Draws timer
		uiFont.setColor(Color.WHITE);
		String timeStamp = String.format("%2s", gameTime / 3600).replace(' ', '0')
						+ ":" + String.format("%2s", (gameTime / 60) % 60).replace(' ', '0');
		canvas.drawText(timeStamp, uiFont,60,42);

		//Draws text positions
		uiFont.setColor(Color.BLACK);
		for(int k = 0; k < 5; k++){
			canvas.drawText("-", uiFont,238+k*28,74);
			canvas.drawText("-", uiFont,238+k*28,42);
		}

		int curGemFrame = AnimationLoader.getFrame("images/shared/gem_error.png");
		if (gemSlotAnimating || curGemFrame > 0) {
			if (++gemSlotAnimationCounter == ANIMATION_SPEED) {
				gemSlotAnimationCounter = 0;
				if (curGemFrame == AnimationLoader.ITEM_ERROR_DIMS[1]-1) {
					AnimationLoader.setFrame("images/shared/gem_error.png",0);
				} else {
					AnimationLoader.setFrame("images/shared/gem_error.png",curGemFrame+1);
				}
			}
		}
		//Draws item slots and gems
		for (int i = 0; i < itemsTotal; i++) {
			canvas.draw(gemSlotAnimation, Color.WHITE, 233+i*28, 55, gem_slot.getWidth()/4, gem_slot.getHeight()/4);
		}
		for (int i = 0; i < itemsObtained; i++) {
			canvas.draw(gem, Color.WHITE, 233+i*28, 55, gem.getWidth()/4, gem.getHeight()/4);
		}


		if (cloneSlotAnimationCycle > 0) {
			if (++cloneSlotAnimationCounter == ANIMATION_SPEED) {
				cloneSlotAnimationCounter = 0;
				int curFrame = AnimationLoader.getFrame("images/shared/clone_error.png");
				if (curFrame == AnimationLoader.CLONE_ERROR_DIMS[1]-1) {
					AnimationLoader.setFrame("images/shared/clone_error.png",0);
					cloneSlotAnimationCycle--;
				} else {
					AnimationLoader.setFrame("images/shared/clone_error.png",curFrame+1);
				}
			}
		}
		//Draws clone slots and clones
		for(int j = 0; j < clonesTotal; j++){
			canvas.draw(cloneSlotAnimation, Color.WHITE, 233+j*28, 25, clone_slot.getWidth()/4, clone_slot.getHeight()/4);

		}
		for(int i = 0; i < clonesLeft; i++){
			canvas.draw(clone, Color.WHITE, 233+i*28, 25, clone.getWidth()/4, clone.getHeight()/4);
		}

	}

}
