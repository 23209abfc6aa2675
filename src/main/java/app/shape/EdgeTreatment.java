package app.shape;

import com.google.android.material.shape.ShapePath;

/**
 * Default edge treatment that draws a straight edge up to the given length.
 */
public class EdgeTreatment {

    boolean isTriangleEdge(){
        return false;
    }

    public void drawEdge(
            float length, float center, float interpolation, ShapePath shapePath){
        // Straight line to (length, 0); center and interpolation are ignored.
        shapePath.lineTo(length, 0);
    }

}
