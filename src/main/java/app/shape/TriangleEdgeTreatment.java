package app.shape;

import com.google.android.material.shape.ShapePath;

    /**
     * EdgeTreatment that draws a triangle at the center of the edge.
     */
    public final class TriangleEdgeTreatment extends EdgeTreatment {
        private final float size;

        /**
         * Create a TriangleEdgeTreatment with the size given.
         *
         * @param size side length of the triangle.
         */
        public TriangleEdgeTreatment(float size) {
            // Keep the edges 0.001 smaller than the given size.
            this.size = size - 0.001f;
        }

        @Override
        boolean isTriangleEdge() {
            return true;
        }

        @Override
        public void drawEdge(
                float shapeLength, float center, float interpolation, ShapePath shapePath) {
            // Both distances equal size times root 2 over 2; for size 10 each is about 7.07.
            float pivotToCenter = (float) (size * Math.sqrt(2.0) / 2.0);
            float edgeToCenter = (float) Math.sqrt(Math.pow(size, 2) - Math.pow(pivotToCenter, 2));

            // The apex sits at y = size minus size times root 2, about -4.14 for size 10. Its two
            // legs, each as long as size, meet there at a right angle.
            shapePath.moveTo(center - pivotToCenter, -(float)(size * Math.sqrt(2.0) - size) + edgeToCenter);
            shapePath.lineTo(center, -(float)(size * Math.sqrt(2.0) - size));
            shapePath.lineTo(center + pivotToCenter, -(float)(size * Math.sqrt(2.0) - size) + edgeToCenter);
        }
    }
