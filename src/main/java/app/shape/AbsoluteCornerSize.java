package app.shape;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

/**
 * A corner size which represents a dimension that is not influenced by the size of
 *     the shape itself.
 */
public final class AbsoluteCornerSize implements CornerSize {
    private final float size;

    /**
     * Size of the corner in pixels.
     */
    public AbsoluteCornerSize(float size) {
        this.size = size;
    }

    /**
     * Bounds are ignored; the same pixel value is returned for any shape size.
     */
    @Override
    public float getCornerSize(RectF bounds) {
        return size;
    }

    /**
     * Raw pixel value, also read by RelativeCornerSize.fromAbsolute.
     */
    public float getSize() {
        return size;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AbsoluteCornerSize)) {
            return false;
        }
        AbsoluteCornerSize that = (AbsoluteCornerSize) obj;
        return size == that.size;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {size});
    }
}
