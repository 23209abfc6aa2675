package app.shape;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

/**
 * A corner size that is limited to half of the smaller side of the bounds.
 *
 */
public final class RelativeCornerSize implements CornerSize {
    private final float size;

    /**
     * Size of the corner before it is limited by the bounds.
     */
    public RelativeCornerSize(float size) {
        this.size = size;
    }

    /** Returns a RelativeCornerSize given an {@link AbsoluteCornerSize}. */
    public static RelativeCornerSize fromAbsolute(AbsoluteCornerSize absoluteCornerSize) {
        // Keeps the same pixel value, which is then capped by the bounds at draw time.
        return new RelativeCornerSize(absoluteCornerSize.getSize());
    }

    private static float getHalfMinDimension(RectF bounds) {
        // For bounds of 100 by 40 this gives 20, so a size of 30 is drawn as 20.
        return Math.min(bounds.width() / 2, bounds.height() / 2);
    }

    @Override
    public float getCornerSize(RectF bounds) {
        // Size can not be greater than half of the min dimension.
        return Math.min(size, getHalfMinDimension(bounds));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RelativeCornerSize)) {
            return false;
        }
        RelativeCornerSize that = (RelativeCornerSize) obj;
        return size == that.size;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {size});
    }
}
