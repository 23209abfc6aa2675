/*
 * Wraps an already-built Drawable as a resource, estimating its memory from its intrinsic size.
 */
package resource.drawable;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

/**
 * A Resource wrapping an {@link android.graphics.drawable.Drawable}.
 */
final class SimpleDrawableResource extends DrawableResource<Drawable> {

  private SimpleDrawableResource(Drawable drawable) {
    super(drawable);
  }

  /**
   * Returns null instead of throwing when the drawable is null, because the superclass constructor
   * rejects null.
   */
  static Resource<Drawable> create(Drawable drawable) {
    return drawable != null ? new SimpleDrawableResource(drawable) : null;
  }

  @Override
  public Class<Drawable> getResourceClass() {
    // Reports the drawable's runtime class, such as BitmapDrawable, rather than the plain Drawable
    // type.
    return (Class<Drawable>) drawable.getClass();
  }

  @Override
  public int getSize() {
    // Assumes 4 bytes per pixel, with a floor of 1. For example, 10×20 gives 800, and a zero width
    // gives 0, which is raised to 1.
    return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
  }

  @Override
  public void recycle() {
    // Do nothing.
  }
}
