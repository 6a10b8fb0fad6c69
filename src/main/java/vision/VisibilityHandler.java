package vision;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import utils.Util;

public class VisibilityHandler
{
    private static Vector2 temp0 = new Vector2();

    public static void checkVisionCircle(World world, Array<Visibility> checks, float targetRadius)
    {
        checkVisionCircle(world, checks, 0, 360);
    }

    public static void checkVisionCircle(World world, Array<Visibility> checks, float minAng, float maxAng)
    {
        for(Visibility check: checks)
        {
            Vector2 source = check.getSourcePos();
            Vector2 target = check.getTargetPos();

            if( !tryRayCast(world,check, source, target, minAng,maxAng )
                )
            {
                //source and target were out of angle range.
                check.setInvis();
            }
        }
    }

    /*
    If ray checks between source and target intersect, the visibility
    is assumed as invisible. If there are no intersections, check
    remains as given value preset to visible.
    */


    private static boolean tryRayCast(World world, Visibility check, Vector2 start, Vector2 end, float minAng, float maxAng)
    {
        float angle = temp0.set(end).sub(start).angle();
        if(Util.betweenAngles(angle, minAng, maxAng))
        {
            check.reset();
            world.rayCast(check, start,end);
            return true;
        }
        else return false;
    }
}
