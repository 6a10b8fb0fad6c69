/*
 * Casts and draws a light's visibility fan. checkLights must run first: it points each active ray
 * at the shared source and range, runs the ray cast and sorts the array. renderLights walks that
 * sorted order and adds a triangle between consecutive end points, starting from the last ray so
 * the fan closes.
 */
package vision;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import view.LightMesh;

public class LightingHandler
{
    private static final float FADE_RATIO = 0.4f;
    public static LightAngleComparator comp = new LightAngleComparator();
    public static Vector2 temp = new Vector2();

    public static void checkLights(World world, Vector2 sourcePos, float range, Array<LightCast> lightcasts)
    {
        for(LightCast cast : lightcasts)
        {
            if(!cast.isActive()) continue;
            cast.setSourcePos(sourcePos);
            cast.setRange(range);
            cast.updateRay();
            // Casts to the extended target so the ray can run to full range.
            world.rayCast(cast, cast.getSourcePos(), cast.getCastingTarget());
        }
        lightcasts.sort(comp);
    }

    public static void renderLights(Vector2 sourcePos, float sourceRadius, Array<LightCast> lightcasts, LightMesh lightMesh, float alpha, float offset)
    {
        lightMesh.beginSingleMesh(sourcePos, sourceRadius*0.6f, sourceRadius, alpha, offset);

        // Stops at index 0 even if that cast is inactive, and an empty array fails here.
        int last = lightcasts.size-1;
        while(last > 0 && !lightcasts.get(last).isActive()) last--;
        LightCast prevCast = lightcasts.get(last);
        float prevAngle = prevCast.getAngle();
        // Steps back over active casts with the same angle, so prevCast becomes the first of that
        // run.
        for(int i = last; --i >= 0;)
        {
            LightCast check = lightcasts.get(i);
            if(!check.isActive()) continue;
            if(prevAngle != check.getAngle()) break;
            prevCast = check;
        }
        Vector2 prevPoint;
        if(prevCast.checkHitTarget())
        {

            boolean counterclockwise = temp.set(prevCast.getTargetPos()).sub(sourcePos).angle(prevCast.getInternalAngle()) > 0;
            if(counterclockwise) prevPoint = prevCast.getTargetPos();
            else prevPoint = prevCast.getMinPoint();
        }
        else prevPoint = prevCast.getMinPoint();

        for(LightCast cast : lightcasts)
        {
            // Skipping casts that share the previous angle gives each direction at most one
            // triangle.
            if(!cast.isActive() || cast.getAngle() == prevAngle) continue;
            Vector2 curPoint = cast.getMinPoint();

            Vector2 targetPoint = cast.getTargetPos();

            if(cast.checkHitTarget())
            {
                // A positive angle from internalAngle means the fan draws to the ray end and
                // continues from the target. Otherwise it draws to the target and continues from
                // the ray end.
                boolean counterclockwise = temp.set(targetPoint).sub(sourcePos).angle(cast.getInternalAngle()) > 0;
                if(counterclockwise)
                {
                    lightMesh.addTriangleToMesh(prevPoint, curPoint);
                    prevPoint = targetPoint;
                }
                else
                {
                    lightMesh.addTriangleToMesh(prevPoint, targetPoint);
                    prevPoint = curPoint;
                }
            }
            else
            {
                lightMesh.addTriangleToMesh(prevPoint, curPoint);
                prevPoint = curPoint;
            }

            prevAngle = cast.getAngle();
        }
        lightMesh.endSingleMesh();
    }
}
