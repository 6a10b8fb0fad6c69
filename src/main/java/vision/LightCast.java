/*
 * Casts one ray from a light source toward a target point during a Box2D world ray cast and
 * records where the ray first stops. updateRay must run before each cast. It aims the ray,
 * stretches it to the light's range and resets the nearest-hit state. reportRayFixture then
 * narrows that nearest hit as fixtures are reported, and getMinPoint, checkHitTarget and getAngle
 * expose the result.
 */
package vision;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

import objects.base.PhysicsObject;

public class LightCast implements RayCastCallback {

    /**
     * Distance under which a hit point counts as the target itself.
     */
    private static final float EPSILON = 0.001f;

    private boolean active;

    //The position of the light.
    private Vector2 source;

    /**
     * extendedTarget lies in the direction of target at range distance from the source, and it is
     * the end point given to the ray cast.
     */
    private Vector2 target;
    private Vector2 extendedTarget;

    //Angle of the light ray.
    private float angle;
    //range of light.
    private float range;
    //internal angle vector
    private Vector2 internalAngle;
    //angle range for rotating
    private float angleRange;
    //flag to make sure ray cannot extends
    private boolean doNotExtend;
    //source dst to target
    private float targetDist;

    //Point where the ray collided.
    private Vector2 minPoint;
    //Ray fraction at minPoint
    private float minFraction;
    //flag for hit target
    private boolean hitTarget;

    public LightCast(Vector2 target, Vector2 internalAngle, float angleRange) {
        this(target);
        this.internalAngle.set(internalAngle);
        this.angleRange = angleRange;
    }

    public LightCast(float x, float y, float angleX, float angleY, float angleRange) {
        this(x,y);
        this.internalAngle.set(angleX,angleY);
        this.angleRange = angleRange;
    }

    public LightCast(Vector2 target) {
        this();
        this.target.set(target);
    }

    public LightCast(float x, float y) {
        this();
        this.target.set(x,y);
    }

    public LightCast() {
        this.source = new Vector2();
        this.target = new Vector2();
        this.extendedTarget = new Vector2();
        this.internalAngle = new Vector2();
        this.angle = 0;
        this.range = 0;
        this.angleRange = 0;
        this.doNotExtend = false;
        this.targetDist = 0;
        this.minPoint = new Vector2();
        this.minFraction = 1;
        this.hitTarget = false;
        this.active = true;
    }

    public boolean isActive()
    {
        return this.active;
    }
    public void setActive(boolean value)
    {
        this.active = value;
    }

    /**
     * Box2D return values steer the cast: -1 ignores the fixture, 1 keeps the full ray, and
     * fraction clips the ray so only nearer fixtures are reported afterward. Every fixture's user
     * data must be a PhysicsObject.
     */
    @Override
    public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction)
    {
        PhysicsObject hitObject = (PhysicsObject) fixture.getUserData();
        if (hitObject.isTransparent())//ignore transparent objects
        {
            return -1f;
        }
        if (fraction < this.minFraction) {
            // A hit on the target itself marks it as reached without moving minPoint. The ray then
            // keeps going unless it must not extend.
            if (point.dst(this.target) < EPSILON)
            {
                this.hitTarget = true;
                if(this.doNotExtend) return -1f;
                return 1f;
            }

            this.minFraction = fraction;
            this.minPoint.set(point);

            // A hit beyond the target distance leaves the target unblocked. A nearer hit blocks
            // it, so hitTarget is cleared.
            if (this.source.dst(point) > this.targetDist)
            {
                if(this.doNotExtend)
                {
                    return -1f;
                }
                this.hitTarget = true;
            }
            else {
                this.hitTarget = false;
            }

            //Continue with ray cast
            return fraction;
        }
        else
        {
            //Ignore this ray result
            return fraction;
        }
    }

    public void updateRay()
    {
        this.angle = this.extendedTarget.set(this.target).sub(this.source).angle();
        // Signed angle in degrees to internalAngle, taken before extendedTarget is normalised.
        float rayToTargetAng = Math.abs(this.extendedTarget.angle(this.internalAngle));
        // Example: source (0,0), target (3,4) and range 10 give extendedTarget (6,8) and
        // targetDist 5, so hitTarget starts true.
        this.extendedTarget.nor().scl(this.range).add(this.source);
        this.targetDist = this.source.dst(this.target);
        this.minPoint.set(this.extendedTarget);
        this.minFraction = 1;
        this.hitTarget = this.targetDist < this.range;
        // With angleRange 10, a ray within 10 degrees of internalAngle or of its opposite
        // direction is not extended past the target.
        this.doNotExtend = (rayToTargetAng < this.angleRange || rayToTargetAng > (180f-this.angleRange));
    }

    public boolean checkHitTarget()
    {
        return this.hitTarget;
    }

    public Vector2 getMinPoint()
    {
        // For rays that must not extend, an end point past the target is pulled back to the
        // target.
        if(doNotExtend && (this.targetDist < this.source.dst(this.minPoint)))
        {
            return target;
        }
        return this.minPoint;
    }

    public Vector2 getSourcePos() {
        return this.source;
    }
    public void setSourcePos(Vector2 value) {
        this.source.set(value);
    }
    public void setSourcePos(float x, float y) {
        this.source.set(x,y);
    }

    public Vector2 getTargetPos() {
        return this.target;
    }
    public void setTargetPos(Vector2 value) {
        this.target.set(value);
    }
    public void setTargetPos(float x, float y) {
        this.target.set(x,y);
    }
    public float getRange() { return this.range; }
    public void setRange(float value) { this.range = value; }
    public Vector2 getInternalAngle() {
        return this.internalAngle;
    }
    public void setInternalAngle(Vector2 internalAngle, float angleRange) {
        this.internalAngle.set(internalAngle);
        this.angleRange = angleRange;
    }
    public Vector2 getCastingTarget()
    {
        return this.extendedTarget;
    }
    public float getAngle()
    {
        return this.angle;
    }

}
