package game;

import menus.MenuLoader;
import menus.MenuScreen;

import root.ExitCode;

/**
 * Controller for the victory menu
 * 
 */
public class VictoryController extends MenuScreen {

  /** Reference to the core WorldController */
  private WorldController game;
  
  /** Returns the minimum menu item */
  @Override
  protected int minItem() { return 0; }
  
  /** Returns the maximum menu item */
  @Override
  protected int maxItem() { return 2; }
  
  /**
   * Update loop for the class
   */
  @Override
  protected void update(float delta) { }
  
  /** 
   * Creates a controller for the victory menu
   */
  public VictoryController(WorldController worldController) {
    this.game = worldController;
  }
  
  /**
   * Performs the correct action for the selected menu choice
   */
  @Override
  protected void selectItem() {
    switch (selection) {
      case 0: // Next level
        game.resetAndTransition(false);
        break;
      
      case 1: // Retry level
                                game.nextLevel = false;
        game.resetAndTransition(false);
        break;

      case 2: // Level select
                                game.nextLevel = false;
        listener.exitScreen(this, ExitCode.LEVEL_SELECT);
        break;
      default:
        break;
    }
  }
  
  /**
   * Lets the menu handle the key, then consumes it
   */
  @Override
  public boolean keyDown(int keycode) {
    super.keyDown(keycode);
    return true;
  }
  
  /**
   * Draw the current menu layout
   */
  @Override
  protected void draw(float delta) {
    canvas.setCameraFocusDefault();
    canvas.begin();
    
    float offset = 0.975f * MenuLoader.getTexture(
      "images/shared/pause_select.png").getHeight();
    
    /** Draw the background */
    canvas.draw(MenuLoader.getTexture("images/shared/win.png"),
      0.0f, 0.0f);
    
    /** Draw the position indicator */
    canvas.draw(MenuLoader.getTexture("images/shared/pause_select.png"),
      610.0f, 375.0f - (selection * offset));
    
    canvas.end();
  }

@Override
protected ExitCode backCode() {
	return null;
}
}
