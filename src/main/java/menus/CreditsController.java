/*
 * Shows a static credits screen by drawing the credits title, the full credits image and the key
 * guide each frame. Choosing its only item leaves the screen with the back code.
 */
package menus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

public class CreditsController extends MenuScreen {


    @Override
    protected int minItem() { return 0; }
    /**
     * Both bounds are 0, so there is just one item to choose.
     */
    @Override
    protected int maxItem() { return 0; }
    @Override
    protected void selectItem() {
        listener.exitScreen(this, backCode());
    }
    @Override
    protected void update(float delta) {}

    @Override
    protected void draw(float delta) {

        canvas.setCameraFocusDefault();
        canvas.begin();

        canvas.draw(MenuLoader.getTexture(MenuLoader.CTITLE), 0, 580);

        Texture credits = MenuLoader.getTexture(MenuLoader.CREDITS);
        Texture keys = MenuLoader.getTexture(MenuLoader.KEYS);

        canvas.draw(credits, 0, 0);
        // The key guide is drawn at 0.75 scale with its origin at its center, placed a third of
        // its width from the left edge and 20 pixels up.
        canvas.draw(keys, Color.WHITE, keys.getWidth()/2, keys.getHeight()/2, keys.getWidth()/3, 20f, 0, .75f, .75f);

        canvas.end();
    }
}
