/*
 * Loads and caches the menu textures that the screens look up by path constant. preload queues
 * every path in ASSETS on an AssetManager, load copies each finished texture into a static map
 * with linear filtering, and unload releases them and empties the map. The static getters return
 * null for a path that is not in the map, so load must follow the manager's loading. The instance
 * is created lazily, while the texture map is static and shared by all callers.
 */
package menus;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import loaders.Loader;

public class MenuLoader implements Loader {

    /**
     * This is created on the first getInstance call.
     */
    private static MenuLoader inst = null;

    private MenuLoader(){

    }

    public static MenuLoader getInstance(){
        if(inst==null){
            inst = new MenuLoader();
        }
        
        return inst;
    }

    // Main Menu Constants

    /** The background for the menu */
    public static final String BACKGROUND = "images/shared/title.png";

    /** The button for selecting to start the game */
    public static final String PLAY_BTN = "images/shared/play_button.png";
    /** The button for options */
    public static final String OPTIONS_BTN = "images/shared/options.png";
    /** The button for credits */
    public static final String CREDITS_BTN = "images/shared/credits.png";
    /** The selection for which option is being selected */
    public static final String SELECT_BTN = "images/shared/select1.png";
    /** The toolkeys */
    public static final String KEYS = "images/shared/keys.png";

    // Level Select Constants
    
    /** The button for selecting a level */
    public static final String LEVEL_BTN = "images/shared/btn1.png";
    /**
     * This alternate button texture is used for odd-indexed levels.
     */
    public static final String LEVEL_BTN2 = "images/shared/btn2.png";
    
    /** The button for the selected level */
    public static final String SELECTED_BTN = "images/shared/select2.png";

    /** Title for level select screen */
    public static final String LEVEL_TITLE = "images/shared/level_title.png";
    /**
     * The arrows show that more rows exist above or below the visible ones.
     */
    public static final String ARROWUP = "images/shared/arrowup.png";
    public static final String ARROWDOWN = "images/shared/arrowdown.png";
    
    /**
     * The greyed arrows are shown when there is nowhere to scroll in that direction.
     */
    public static final String ARROWUPNO = "images/shared/arrowupno.png";
    public static final String ARROWDOWNNO = "images/shared/arrowdownno.png";

    // Options Constants

    public static final String OTITLE = "images/shared/otitle.png";
    /**
     * These are the credits screen's title and its full credits image.
     */
    public static final String CTITLE = "images/shared/ctitle.png";
    public static final String CREDITS = "images/shared/credits_full.png";
    public static final String  ODEMO = "images/shared/options_demo.png";
    public static final String SOUND = "images/shared/sound_bar.png";
    public static final String OSELECT1 = "images/shared/options_select1.png";
    public static final String OSELECT2 = "images/shared/options_select2.png";
    public static final String OSELECT3 = "images/shared/options_select3.png";

    public static final String OARROW = "images/shared/options_arrow.png";

    // Pause Menu Constants

    /** the texture of the background image for the pause menu */
    public static final String PAUSE = "images/shared/pause.png";
    public static final String PAUSE_SELECT = "images/shared/pause_select.png";

    // Win/Lose Constants

    /** the texture of the image for winning */
    public static final String WIN = "images/shared/win.png";
    /** the texture of the image for losing */
    public static final String LOSE = "images/shared/lose.png";

    /**
     * Only paths listed here are loaded, so a new constant must be added here or getTexture
     * returns null for it.
     */
    private static final String[] ASSETS = new String[] {PLAY_BTN, OPTIONS_BTN, CREDITS_BTN, SELECT_BTN, KEYS, LEVEL_BTN, LEVEL_BTN2, SELECTED_BTN,
            LEVEL_TITLE, ARROWUP, ARROWDOWN, ARROWUPNO, ARROWDOWNNO, OTITLE, CTITLE, CREDITS, ODEMO, BACKGROUND, SOUND, OSELECT1, OSELECT2, OSELECT3, OARROW,
            PAUSE, PAUSE_SELECT, WIN, LOSE};

    /**
     * The map is keyed by asset path and is static, so every caller sees the same textures.
     */
    private static HashMap<String, Texture> textures = new HashMap<String, Texture>( );


    @Override
    public void preload(AssetManager manager) {

        for (String asset : ASSETS) {
            // This only queues the load, and textures are not usable until the manager finishes.
            manager.load(asset, Texture.class);
        }
    }

    @Override
    public void load(AssetManager manager) {

        for (String s : ASSETS) {
            // Assets that are not yet loaded are skipped, so calling this too early leaves those
            // entries missing from the map.
            if(manager.isLoaded(s)) {
                Texture t = manager.get(s, Texture.class);
                // Linear filtering smooths scaled drawing, such as the key guide drawn at 0.75.
                t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                textures.put(s, t);
            }
        }
    }

    @Override
    public void unload(AssetManager manager) {
        for (String asset : ASSETS) {
            if (manager.isLoaded(asset)) {
                manager.unload(asset);
            }
        }

        // Clearing the map stops the getters from returning textures the manager has released.
        textures.clear();
    }

    public static Texture getTexture(String path){
        // This returns null for a path that is unknown or not loaded.
        return textures.get(path);
    }

    public static TextureRegion getTile(String path){
        if(textures.containsKey(path)) {
            // The region covers the whole texture, but the wrap mode is set on the shared texture,
            // so it affects every user of that texture.
            TextureRegion tr = new TextureRegion(textures.get(path));
            tr.getTexture().setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
            return tr;
        }
        else{
            return null;
        }
    }

    public static TextureRegion getTiledRegion(String path, int width, int height){
        if(textures.containsKey(path)) {
            Texture tex = textures.get(path);
            // The region spans width times height copies of the texture in pixels, so a 64-pixel
            // texture with 3 and 2 gives a 192 by 128 region that tiles through Repeat wrapping.
            TextureRegion tr = new TextureRegion(tex, width*tex.getWidth(), height*tex.getHeight());
            tex.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
            return tr;
        }
        else{
            return null;
        }

    }

}
