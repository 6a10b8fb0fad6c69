/*
 * A static sensor at the level exit, drawn as the goal texture with a semi-transparent lock film
 * strip on top. The open flag sets the direction of the lock animation. Every LOCK_ANIMATION_SPEED
 * draws, the frame steps one toward the last frame when open, or toward frame 0 when closed,
 * clamped at both ends. setDefaultOpen records the state that reset restores and snaps the lock to
 * the matching end frame, so no animation plays at the start. The frame is read and set through
 * AnimationLoader under the fixed key LOCK_TEXTURE, not a per-instance key.
 */
package objects.environments;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.BodyDef;

import loaders.AnimationLoader;
import loaders.TextureLoader;

import objects.base.BoxObject;

import utils.FilmStrip;

import view.GameCanvas;

/**
 * This class represents the level exit for DreadHalls.
 *
 */
public class Exit extends BoxObject {
    private static final int LOCK_ANIMATION_SPEED = 3;
    private static final Color TRANSPARENT = new Color(1f, 1f, 1f, 0.75f);
    private static final String GOAL_TEXTURE = "images/tiles/goal.png";
    private static final String LOCK_TEXTURE = "images/models/exit_lock.png";
    // collision filter
    private static final short CATEGORY = 31;
    private static final short MASK = 4;
    private int animCounter;

    /** The lock animation foreground */
    private FilmStrip lockAnimation;

    /** Whether or not the door is open */
    private boolean open;
    /** Is default open */
    private boolean defaultOpen;

    public Exit(float x, float y, float scalex, float scaley) {
        super(new TextureRegion(TextureLoader.getTexture(GOAL_TEXTURE)), x+0.5f, y+0.5f, 1, 1);
        setBodyType(BodyDef.BodyType.StaticBody);
        transparent = true;
        lockAnimation = AnimationLoader.getFilmStrip(LOCK_TEXTURE);
        animCounter = 0;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Unlike setDefaultOpen this only changes the target, and the lock animates toward it over the
     * following draws.
     */
    public void setOpen(boolean isOpen) {
        open = isOpen;
    }

    public void setDefaultOpen(boolean isOpen) {
        open = isOpen;
        defaultOpen = isOpen;

        if (isOpen) {
            // LOCK_DIMS[1]-1 is the highest frame draw ever steps to, so an exit that starts open
            // shows a fully opened lock.
            AnimationLoader.setFrame(LOCK_TEXTURE, AnimationLoader.LOCK_DIMS[1]-1);
        }
        else {
            AnimationLoader.setFrame(LOCK_TEXTURE, 0);
        }
    }

    @Override
    public void reset() {
        open = defaultOpen;
        animCounter = 0;
        if (open) {
            AnimationLoader.setFrame(LOCK_TEXTURE, AnimationLoader.LOCK_DIMS[1]-1);
        }
        else {
            AnimationLoader.setFrame(LOCK_TEXTURE, 0);
        }

        super.reset();
    }

    @Override
    protected void createFixtures() {
        if (body == null) {
            return;
        }

        if (body.getFixtureList().contains(geometry, true)) {
            body.destroyFixture(geometry);
        }

        fixture.shape = shape;
        // The category and mask limit contacts to fixtures sharing a bit with MASK, and as a
        // sensor the exit never blocks movement.
        fixture.filter.categoryBits = CATEGORY;
        fixture.filter.maskBits = MASK;
        fixture.isSensor = true;
        geometry = body.createFixture(fixture);
        geometry.setUserData(this);
        markDirty(false);
    }

    @Override
    public void draw(GameCanvas canvas) {
        super.draw(canvas);
        if (open) {
            // With LOCK_ANIMATION_SPEED 3, the counter reaches 3 on every third draw, and only
            // then does the frame move by one.
            if (++animCounter == LOCK_ANIMATION_SPEED) {
                AnimationLoader.setFrame(LOCK_TEXTURE, Math.min(AnimationLoader.LOCK_DIMS[1]-1, AnimationLoader.getFrame(LOCK_TEXTURE) + 1));
                animCounter = 0;
            }
            canvas.draw(lockAnimation, TRANSPARENT,origin.x,origin.y, getX(), getY(), getAngle(), drawScale.x, drawScale.y);
        }
        else {
            if (++animCounter == LOCK_ANIMATION_SPEED) {
                AnimationLoader.setFrame(LOCK_TEXTURE, Math.max(0, AnimationLoader.getFrame(LOCK_TEXTURE) - 1));
                animCounter = 0;
            }
            canvas.draw(lockAnimation, TRANSPARENT,origin.x,origin.y, getX(), getY(), getAngle(), drawScale.x, drawScale.y);
        }
    }
}
