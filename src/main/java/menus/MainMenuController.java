/*
 * Draws the main menu, which has a background, three stacked buttons, a keys image and a selector
 * marker placed by the inherited selection index. It sends the player to other screens by passing
 * exit codes to the listener. minItem and maxItem give the selection range 0 to 2. Keys E and C
 * skip the menu and open the level editor and custom level select.
 */
package menus;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import loaders.FontLoader;

import root.ExitCode;

public class MainMenuController extends MenuScreen {

    private static float BUTTON_SCALE = 0.5f;
    private static float PLAY_OFFSET = 280.0f;
    private static float OPTIONS_OFFSET = 230.0f;
    private static float CREDITS_OFFSET = 180.0f;

    protected int minItem() { return 0; }
    protected int maxItem() { return 2; }

    protected void update(float delta){ }

    protected void draw(float delta){

        // Fixed layout anchor, so every button sits at x = 640 + 450 = 1090, with heights measured
        // up from 180.
        int centerX = 640;
        int centerY = 180;

        //Play/Options/Credits
        canvas.setCameraFocusDefault();
        canvas.begin();

        BitmapFont displayFont = FontLoader.getFont("fonts/Ni9seg.ttf");
        if (displayFont != null)
            displayFont.setColor(Color.WHITE);

        //Draw play buttons and menu
        canvas.draw(MenuLoader.getTexture(MenuLoader.BACKGROUND), 0,0);

        Texture playButton = MenuLoader.getTexture(MenuLoader.PLAY_BTN);
        Texture optionsButton = MenuLoader.getTexture(MenuLoader.OPTIONS_BTN);
        Texture creditsButton = MenuLoader.getTexture(MenuLoader.CREDITS_BTN);

        Texture selectButton = MenuLoader.getTexture(MenuLoader.SELECT_BTN);

        Texture keys = MenuLoader.getTexture(MenuLoader.KEYS);

        // Render items

        canvas.draw(playButton, Color.WHITE, playButton.getWidth()/2, playButton.getHeight()/2, centerX+450, centerY+PLAY_OFFSET, 0, 1, 1);
        canvas.draw(optionsButton, Color.WHITE, optionsButton.getWidth()/2, optionsButton.getHeight()/2, centerX+450, centerY+OPTIONS_OFFSET, 0, 1, 1);
        canvas.draw(creditsButton, Color.WHITE, creditsButton.getWidth()/2, creditsButton.getHeight()/2, centerX+450, centerY+CREDITS_OFFSET, 0, 1, 1);
        // Buttons are spaced 50 apart, so the selector below steps down 50 per selection and sits
        // 1 below each button's y. Selection 1 gives 180 + 280 - 50 - 1 = 409, next to options at
        // 410.
        canvas.draw(keys, Color.WHITE, keys.getWidth()/2, keys.getHeight()/2, centerX+450, centerY+CREDITS_OFFSET - 50f, 0, BUTTON_SCALE, BUTTON_SCALE);

        // Render choice
        canvas.draw(selectButton, Color.WHITE, selectButton.getWidth()/2, selectButton.getHeight()/2, centerX+450, centerY + PLAY_OFFSET - 50*selection - 1, 0, BUTTON_SCALE, BUTTON_SCALE);

        canvas.end();

    }

    @Override
    public boolean keyDown(int keycode){
        // The parent's key handling runs first for every key. This method returns true whatever
        // the key.
        super.keyDown(keycode);
        if(keycode == Keys.E)
            listener.exitScreen(this, ExitCode.LEVEL_EDITOR);
        else if(keycode == Keys.C)
            listener.exitScreen(this, ExitCode.CUSTOM_LEVEL_SELECT);
        return true;
    }

    @Override
    protected void selectItem(){
        // Selection values outside 0 to 2 fall through and do nothing.
        if(selection == 0)
            listener.exitScreen(this, ExitCode.LEVEL_SELECT);
        else if(selection == 1)
            listener.exitScreen(this, ExitCode.OPTIONS);
        else if(selection == 2)
            listener.exitScreen(this, ExitCode.CREDITS);

    }

}
