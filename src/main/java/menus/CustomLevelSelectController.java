/*
 * Lists the custom level files returned by LevelSerializer in pages of ten and lets a digit key
 * pick one entry on the current page. The inherited selection acts as the page index. reset
 * reloads the file list, so it must run before keyDown or draw reads externalLevels. When a digit
 * names an existing entry, the screen exits with CUSTOM_PLAY, and getExternalLevel rebuilds that
 * file's name from the page and the slot.
 */
package menus;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;

import level.LevelSerializer;

import loaders.FontLoader;

import root.ExitCode;

public class CustomLevelSelectController extends MenuScreen{

    protected int minItem() {return 0;}
    /**
     * The highest page index comes from integer division, so 25 files give (25-1)/10 = 2, which
     * means pages 0 to 2. With no files, (0-1)/10 is 0 in Java, which leaves one empty page.
     */
    protected int maxItem(){
        return (externalLevels.length -1)/10;
    }

    private FileHandle[] externalLevels;
    /**
     * This is the slot within the current page, 0 to 9, or -1 when the last key was not a digit.
     */
    private int item;

    public String getExternalLevel() {
        // The index is page times ten plus slot, so page 1 with key 3 gives index 12. The result
        // is only meaningful after keyDown has chosen an existing entry.
        return externalLevels[selection*10 + item].name();
    }

    @Override
    public void reset(){
        super.reset();
        externalLevels = LevelSerializer.listCustomLevels();
        item = -1;
    }
    @Override
    public boolean keyDown(int keycode){
        super.keyDown(keycode);
        // The slot is cleared before matching so that a non-digit key leaves no stale choice. Key
        // 1 maps to slot 0 and key 0 maps to slot 9, following keyboard order.
        item = -1;
        if (keycode == Input.Keys.NUM_1 || keycode == Input.Keys.NUMPAD_1)
            item = 0;
        else if (keycode ==Input.Keys.NUM_2 || keycode == Input.Keys.NUMPAD_2)
            item = 1;
        else if (keycode ==Input.Keys.NUM_3 || keycode == Input.Keys.NUMPAD_3)
            item = 2;
        else if (keycode ==Input.Keys.NUM_4 || keycode == Input.Keys.NUMPAD_4)
            item = 3;
        else if (keycode ==Input.Keys.NUM_5 || keycode == Input.Keys.NUMPAD_5)
            item = 4;
        else if (keycode ==Input.Keys.NUM_6 || keycode == Input.Keys.NUMPAD_6)
            item = 5;
        else if (keycode ==Input.Keys.NUM_7 || keycode == Input.Keys.NUMPAD_7)
            item = 6;
        else if (keycode ==Input.Keys.NUM_8 || keycode == Input.Keys.NUMPAD_8)
            item = 7;
        else if (keycode ==Input.Keys.NUM_9 || keycode == Input.Keys.NUMPAD_9)
            item = 8;
        else if (keycode ==Input.Keys.NUM_0 || keycode == Input.Keys.NUMPAD_0)
            item = 9;

        // On a partly filled last page, a digit past the last file matches no entry and does
        // nothing.
        if (item >=0 && 10*selection+item < externalLevels.length)
            listener.exitScreen(this, ExitCode.CUSTOM_PLAY);

        return true;
    }

    protected void selectItem(){}

    protected void update(float delta){}

    protected void draw(float delta){

        canvas.setCameraFocusDefault();
        canvas.begin();

        // With no files, only the message is drawn, and end is called before returning so that
        // begin and end stay paired.
        if(externalLevels.length == 0){
            canvas.drawText("NO LEVEL FILES FOUND", FontLoader.getFont("fonts/Ni9seg.ttf"), 0, canvas.getHeight());
            canvas.end();
            return;
        }
        for(int i = selection*10; i < 10+selection*10; i++){

            if (i<externalLevels.length){
                String name = externalLevels[i].name();
                // Rows are spaced 48 pixels apart, downward from the top, and the number is shown
                // one-based.
                int number = i%10;
                canvas.drawText(name, FontLoader.getFont("fonts/Ni9seg.ttf"), 100, canvas.getHeight()-number*48);
                canvas.drawText(Integer.toString(number + 1), FontLoader.getFont("fonts/Ni9seg.ttf"), 0, canvas.getHeight() - 48*number);
            }
        }
        // The page label is one-based, so selection 1 with three pages reads "Page 2/3".
        canvas.drawText("Page " + (1+selection) + "/" + (maxItem()+1),  FontLoader.getFont("fonts/Ni9seg.ttf"), (canvas.getWidth()/2)-130, canvas.getHeight()-672);
        canvas.end();
    }
}
