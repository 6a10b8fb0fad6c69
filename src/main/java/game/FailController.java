package game;

import menus.MenuLoader;
import menus.MenuScreen;

import root.ExitCode;

/** Controller for the failed screen. */
public class FailController extends MenuScreen {

  // UI
  private WorldController game;

  /**
   * Keeps the world controller so that choosing item 0 can reset and restart its level.
   */
  public FailController(WorldController g) {
    game = g;
  }

  @Override
  public boolean keyDown(int keycode) {
    // Runs the base menu key handling, then returns true so that every key counts as handled.
    super.keyDown(keycode);
    return true;
  }

  @Override
  protected void selectItem() {
    // Item 0 resets the level through the world controller, and item 1 exits to level select; any
    // other index does nothing.
    switch (selection) {
      case 0:
        game.resetAndTransition(false);
        break;
      case 1:
        listener.exitScreen(this, ExitCode.LEVEL_SELECT);
        break;
      default:
        break;
    }
  }

  @Override
  protected void draw(float delta) {
    canvas.setCameraFocusDefault();
    canvas.begin();
    // The highlight moves down just under its own height per item, so item 1 is drawn at 373 minus
    // 0.975 times that height.
    float offset = 0.975f * MenuLoader.getTexture("images/shared/pause_select.png").getHeight();
    canvas.draw(MenuLoader.getTexture("images/shared/lose.png"), 0, 0);
    canvas.draw(MenuLoader.getTexture("images/shared/pause_select.png"), 623, 373 - selection * offset);
    canvas.end();
  }

  @Override
  protected ExitCode backCode() {
    return null; // No backtracking, cannot include a way to go backwards
  }

  @Override
  protected int minItem() {
    return 0;
  }

  @Override
  protected int maxItem() {
    // Together with minItem 0, this gives exactly two items, matching the two cases in selectItem.
    return 1;
  }

  @Override
  protected void update(float delta) {
    // Do nothing
  }
}
