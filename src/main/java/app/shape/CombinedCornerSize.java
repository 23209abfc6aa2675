package app.shape;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

/**
 * {@link CornerSize} implementation that applies an offset to another CornerSize.
 */
public final class CombinedCornerSize implements CornerSize {
    private final CornerSize cornerSize;
    private final float offset;

    /**
     * Constructor.
     * @param offset offset to apply on the corner size.
     * @param cornerSize original corner size.
     */
    public CombinedCornerSize(float offset, CornerSize cornerSize) {
        // Flatten the combined CornerSize.
        while (cornerSize instanceof CombinedCornerSize) {
            // Nested combinations collapse into one base and a summed offset, so new
            // CombinedCornerSize(2, new CombinedCornerSize(3, base)) stores base with offset 5.
            CombinedCornerSize combinedCornerSize = (CombinedCornerSize) cornerSize;
            cornerSize = combinedCornerSize.cornerSize;
            offset += combinedCornerSize.offset;
        }
        this.cornerSize = cornerSize;
        this.offset = offset;
    }

    /**
     * The effective corner size will be the sum of {@link #offset} added to the corner size defined
     *     by {@link #cornerSize}, with this final result driven to 0 in the negative case.
     */
    @Override
    public float getCornerSize(RectF bounds) {
        // The clamp applies once to the flattened total, not per layer: base 4 with inner offset
        // -6 and outer +5 gives 3, not 5.
        return Math.max(0, cornerSize.getCornerSize(bounds) + offset);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CombinedCornerSize)) {
            return false;
        }
        CombinedCornerSize that = (CombinedCornerSize) obj;
        // Because of flattening, equal totals over the same base compare equal regardless of
        // nesting depth.
        return cornerSize.equals(that.cornerSize) && offset == that.offset;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {cornerSize, offset});
    }
}
