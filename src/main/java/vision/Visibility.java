/*
 * Holds one line-of-sight query from a source Unit to a target Unit and acts as the Box2D ray-cast
 * callback that answers it. reset() must precede World.rayCast, since visible starts false; any
 * opaque fixture reported then clears it.
 */
package vision;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

import objects.base.PhysicsObject;
import objects.units.Unit;

public class Visibility implements RayCastCallback
{
    private Unit source = null;
    private Unit target = null;
    private float radius = 0;
    private boolean visible = false;

    public Visibility(Unit source, Unit target, float radius) {
        this.source = source;
        this.target = target;
        this.radius = radius;
    }

    /**
     * Returning fraction at the target clips the ray there; an opaque hit clears visible and
     * returns 1 so the cast goes on; transparent fixtures return -1 and are ignored.
     */
    @Override
    public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
        PhysicsObject hitObject = (PhysicsObject)fixture.getUserData();
        if(hitObject == this.target) return fraction;
        else if(!hitObject.isTransparent())
        {
            this.visible = false;
            return 1;
        }
        else return -1;
    }

    public void reset()
    {
        this.visible = true;
    }

    public void setInvis()
    {
        this.visible = false;
    }

    public boolean isVisible()
    {
        return this.visible;
    }

    public Vector2 getSourcePos()
    {
        return this.source.getPosition();
    }

    public Vector2 getTargetPos()
    {
        return this.target.getPosition();
    }

    public Unit getSource()
    {
        return this.source;
    }

    public Unit getTarget()
    {
        return this.target;
    }

    public float getRadius()
    {
        return this.radius;
    }
}
