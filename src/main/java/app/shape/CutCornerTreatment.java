/*
 * Draws a corner as one straight cut from (0, radius × interpolation) to a point the same distance
 * from the origin, in the direction set by angle.
 */
package app.shape;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

/**
 * CornerTreatment that results in a cut corner.
 */
public class CutCornerTreatment extends CornerTreatment {

    float angle = -1;


    @Override
    public void getCornerPath(
            ShapePath shapePath,
            float angle,
            float interpolation,
            float radius){

        shapePath.reset(0, radius * interpolation, 180, 180 - angle);
        double sin = Math.sin(Math.toRadians(angle));
        double v = sin * radius * interpolation;
        // sin(90 - angle) equals cos(angle). With angle 90, radius 10 and interpolation 1, the cut
        // runs from (0, 10) to (10, 0).
        double cos = Math.sin(Math.toRadians(90 - angle));
        double v1 = cos * radius * interpolation;
        shapePath.lineTo((float) v, (float) v1);
    }

}
