/*
 * Places a static, transparent one-by-one box whose lower-left corner sits at (x, y), textured
 * with the tile image named by textureName.
 */
package objects.environments;

import com.badlogic.gdx.physics.box2d.BodyDef;

import loaders.TextureLoader;

import objects.base.BoxObject;

/**
 * This class represents the object shown in the background
 */
public class Decoration extends BoxObject {

    public Decoration(String textureName, float x, float y) {
        super(TextureLoader.getTile("images/tiles/" + textureName + ".png"), x+0.5f, y+0.5f, 1, 1);
        setBodyType(BodyDef.BodyType.StaticBody);
        transparent = true;
    }
}
