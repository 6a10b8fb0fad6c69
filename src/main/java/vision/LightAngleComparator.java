/*
 * Orders LightCast objects by ascending angle, putting the one whose target is nearer its source
 * first when angles are equal.
 */
package vision;

import java.util.Comparator;

public class LightAngleComparator implements Comparator<LightCast> {
    @Override
    public int compare(LightCast o1, LightCast o2) {
        int angleComp = Float.compare(o1.getAngle(),o2.getAngle());
        if(angleComp != 0) return angleComp;
        else {                                                              //equal angles: closer target first
            float dst1 = o1.getSourcePos().dst(o1.getTargetPos());
            float dst2 = o2.getSourcePos().dst(o2.getTargetPos());
            // Equal angle and distance give 0.
            return Float.compare(dst1,dst2);
        }
    }
}
