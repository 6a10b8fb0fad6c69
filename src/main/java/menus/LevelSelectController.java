/*
 * Shows the built-in levels as a grid with five buttons per row and two rows visible, over an
 * animated background. The inherited selection is the level index and is capped by both the level
 * count and the user's latest level. Up and down move by five, left and right by one. keyDown
 * scrolls topRow after each move so the selected row stays visible, and draw uses topRow to choose
 * the ten buttons and the arrow images. Choosing a button exits with PLAY, and getInternalLevel
 * returns the chosen index.
 */
package menus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import level.LevelPaths;

import loaders.AnimationLoader;
import loaders.FontLoader;

import root.ExitCode;

import userdata.UserData;

public class LevelSelectController extends MenuScreen {

    protected int minItem() { return 0; }
    /**
     * With 12 levels and a latest level of 4, the bound is min(11, 4) = 4, so only the first five
     * buttons can be selected.
     */
    protected int maxItem() { return Math.min(LevelPaths.getNumLevels()-1 , UserData.getInstance().getLatestLevel());}
    /**
     * A vertical move steps one whole row of five buttons.
     */
    protected int upOffset() { return -5; }
    protected int downOffset() { return 5; }
    protected int leftOffset() { return -1; }
    protected int rightOffset() { return 1; }

    public int getInternalLevel(){
        return selection;
    }
    /**
     * This is the row index (selection/5) shown in the top visible row.
     */
    public int topRow;

    public LevelSelectController(){
        topRow = 0;
    }

    @Override
    public void reset(){
        super.reset();
        topRow = 0;
    }

    protected void selectItem(){ listener.exitScreen(this, ExitCode.PLAY); }
    protected void update(float delta){}

    @Override
    public boolean keyDown(int keycode){
        super.keyDown(keycode);
        // If topRow is 0 and selection moves to 12, row 2 is past topRow+1, so topRow becomes 1
        // and rows 1 and 2 show. Moving back to 3 puts row 0 above topRow, so topRow returns to 0.
        int rowNum = selection/5;
        if(rowNum < topRow){
            topRow = rowNum;
        }else if (rowNum > topRow + 1){
            topRow = rowNum -1;
        }
        return true;
    }


    /**
     * This counts draw calls so that the background film strip advances one frame every fourth
     * draw, cycling through 11 frames.
     */
    private int animationCount = 0;

    protected void draw(float delta){

        int centerX = 640;
        BitmapFont numberFont = FontLoader.getFont("fonts/font1.ttf");
        int buttonWidth = MenuLoader.getTexture(MenuLoader.LEVEL_BTN).getWidth();
        int buttonHeight = MenuLoader.getTexture(MenuLoader.LEVEL_BTN).getHeight();
        // The first button center sits two widths left of x=640, which centers a row of five.
        int topLeftXPos = centerX - buttonWidth*2; // because 5-buttons per row

        canvas.setCameraFocusDefault();
        canvas.begin();

        if(animationCount++ % 4 == 0) {
            AnimationLoader.setFrame("images/shared/background.png", (AnimationLoader.getFrame("images/shared/background.png") + 1) % 11);
        }
        canvas.draw(AnimationLoader.getFilmStrip("images/shared/background.png"), Color.WHITE, 0, 0, 150, 0, 0, .75f, 0.75f);

        // RENDER TITLE
        canvas.draw(MenuLoader.getTexture(MenuLoader.LEVEL_TITLE), 0, 580);

        // RENDER BUTTONS
        for(int i = topRow*5; i < 10+topRow*5; i++){

            // Levels past the unlocked bound are not drawn, which leaves gaps in the grid.
            if(i>maxItem()) // remove maxItem condition for debug
                continue;

            // Button textures alternate with the parity of the level index.
            Texture button = (i%2 == 0)? MenuLoader.getTexture(MenuLoader.LEVEL_BTN) : MenuLoader.getTexture(MenuLoader.LEVEL_BTN2);
            int column = i%5;
            float x = topLeftXPos +  buttonWidth*column;
            // The second visible row sits one button height below the first.
            float y = (i >= 5 + topRow*5)? canvas.getHeight()-buttonHeight*4 : canvas.getHeight()-buttonHeight*3;

            canvas.draw(button, Color.WHITE, buttonWidth/2, buttonHeight/2, x, y, 0, 1, 1);
            // The label is the one-based level number.
            canvas.drawText(Integer.toString(i+1), numberFont, x-35f, y+10f);

            if(selection == i)
                canvas.draw(MenuLoader.getTexture(MenuLoader.SELECTED_BTN), Color.WHITE,buttonWidth/2, buttonHeight/2, x, y, 0, 1, 1);

        }

        // Render top arrow
        if(topRow == 0)
            canvas.draw(MenuLoader.getTexture(MenuLoader.ARROWUPNO), centerX + buttonWidth*5/2, canvas.getHeight()-buttonHeight*4 + 44);
        else
            canvas.draw(MenuLoader.getTexture(MenuLoader.ARROWUP), centerX + buttonWidth*5/2, canvas.getHeight()-buttonHeight*4 + 44);

        // Render bottom arrow
        int lastRow = (maxItem()/5);
        // The down arrow is greyed once the last row is already on screen. For example, maxItem 7
        // gives lastRow 1, which topRow 0 already shows in its second row.
        if(topRow + 1 == lastRow || topRow == lastRow)
            canvas.draw(MenuLoader.getTexture(MenuLoader.ARROWDOWNNO), centerX + buttonWidth*5/2, canvas.getHeight()-buttonHeight*4);
        else
            canvas.draw(MenuLoader.getTexture(MenuLoader.ARROWDOWN), centerX + buttonWidth*5/2, canvas.getHeight()-buttonHeight*4);


        // SHOW KEYS
        Texture keys = MenuLoader.getTexture(MenuLoader.KEYS);
        // The key guide uses the same placement and scale as on the credits screen.
        canvas.draw(keys, Color.WHITE, keys.getWidth()/2, keys.getHeight()/2, keys.getWidth()/3, 20f, 0, .75f, .75f);
        canvas.end();


    }
}
