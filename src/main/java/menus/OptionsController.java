package menus;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;

import loaders.FontLoader;

import userdata.UserData;

/**
 * Controller for the options menu.
 *
 * Left and right change the music and sound volume. Enter on a key binding
 * waits for a key, which becomes the new binding. Every change is saved at once.
 */
public class OptionsController extends MenuScreen {

    /** Item of the music volume */
    private static final int MUSIC = 0;
    /** Item of the sound volume */
    private static final int SOUND = 1;
    /** Labels of the items: the two volumes, then the key bindings */
    private static final String[] NAMES = {"MUSIC", "SOUND", "UP", "DOWN", "LEFT", "RIGHT",
            "CLONE", "DROP", "FAST FORWARD", "PAUSE"};

    /** Center height of the first item, and the distance between items */
    private static final float TOP_Y = 530f;
    private static final float ROW_HEIGHT = 50f;
    /** Left edge of the labels and of the values */
    private static final float LABEL_X = 380f;
    private static final float VALUE_X = 720f;

    /** Is the selected binding waiting for a key? */
    private boolean waiting;

    protected int minItem() { return MUSIC; }
    protected int maxItem() { return NAMES.length - 1; }

    @Override
    public void reset() {
        super.reset();
        waiting = false;
    }

    /** Enter on a key binding waits for the new key */
    protected void selectItem() {
        waiting = selection > SOUND;
    }

    protected void update(float delta) {}

    @Override
    public boolean keyDown(int keycode) {
        if (!isActive())
            return false;
        if (waiting) {
            bindKey(keycode);
            waiting = false;
            return true;
        }
        super.keyDown(keycode);
        if (selection <= SOUND && (keycode == Keys.LEFT || keycode == Keys.RIGHT))
            changeVolume(keycode == Keys.LEFT ? -1 : 1);
        return true;
    }

    /** Moves the selected volume one tenth down (-1) or up (1), saving it */
    private void changeVolume(int step) {
        UserData data = UserData.getInstance();
        float vol = (selection == MUSIC) ? data.getMusicVolume() : data.getSoundVolume();
        vol = MathUtils.clamp(Math.round(vol * 10 + step) / 10f, 0f, 1f);
        if (selection == MUSIC)
            data.setMusicVolume(vol);
        else
            data.setSoundVolume(vol);
    }

    /** Returns the key bound to the given item */
    private int getKey(int item) {
        UserData data = UserData.getInstance();
        switch (item) {
            case 2: return data.getUpKey();
            case 3: return data.getDownKey();
            case 4: return data.getLeftKey();
            case 5: return data.getRightKey();
            case 6: return data.getCloneKey();
            case 7: return data.getDropKey();
            case 8: return data.getFFKey();
            default: return data.getPauseKey();
        }
    }

    /** Binds the key to the selected item, saving it */
    private void bindKey(int key) {
        UserData data = UserData.getInstance();
        switch (selection) {
            case 2: data.bindUpKey(key); break;
            case 3: data.bindDownKey(key); break;
            case 4: data.bindLeftKey(key); break;
            case 5: data.bindRightKey(key); break;
            case 6: data.bindCloneKey(key); break;
            case 7: data.bindDropKey(key); break;
            case 8: data.bindFFKey(key); break;
            default: data.bindPauseKey(key); break;
        }
    }

    protected void draw(float delta) {

        BitmapFont font = FontLoader.getFont(FontLoader.KEYS);
        Texture bar = MenuLoader.getTexture(MenuLoader.SOUND);
        Texture arrow = MenuLoader.getTexture(MenuLoader.OARROW);
        UserData data = UserData.getInstance();

        canvas.setCameraFocusDefault();
        canvas.begin();

        canvas.draw(MenuLoader.getTexture(MenuLoader.ODEMO), 0, 0);
        canvas.draw(MenuLoader.getTexture(MenuLoader.OTITLE), 0, 580);

        for (int i = 0; i < NAMES.length; i++) {
            float y = TOP_Y - ROW_HEIGHT*i;

            // Render choice: volumes, key bindings, binding waiting for a key
            if (selection == i) {
                Texture select = MenuLoader.getTexture(i <= SOUND ? MenuLoader.OSELECT1 : waiting ? MenuLoader.OSELECT3 : MenuLoader.OSELECT2);
                canvas.draw(select, Color.WHITE, select.getWidth()/2, select.getHeight()/2, 640, y, 0, 1, 1);
            }
            canvas.drawText(NAMES[i], font, LABEL_X, y + 12f);

            if (i <= SOUND) {
                float vol = (i == MUSIC) ? data.getMusicVolume() : data.getSoundVolume();
                canvas.draw(bar, Color.WHITE, 0, bar.getHeight()/2, VALUE_X, y, 0, vol, 1);
                if (selection == i) {
                    canvas.draw(arrow, Color.WHITE, arrow.getWidth()/2, arrow.getHeight()/2, VALUE_X - arrow.getWidth(), y, 0, 1, 1);
                    canvas.draw(arrow, Color.WHITE, arrow.getWidth()/2, arrow.getHeight()/2, VALUE_X + bar.getWidth() + arrow.getWidth(), y, 0, -1, 1);
                }
            } else {
                String key = (waiting && selection == i) ? "..." : Keys.toString(getKey(i));
                canvas.drawText(key, font, VALUE_X, y + 12f);
            }
        }

        canvas.end();
    }
}
