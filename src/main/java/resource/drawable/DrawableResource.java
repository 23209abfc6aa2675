package resource.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

/**
 * The wrapped drawable is never null; the constructor rejects null.
 */
public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
  protected final T drawable;

  public DrawableResource(T drawable) {
    this.drawable = Preconditions.checkNotNull(drawable);
  }

  /**
   * Prepares the bitmap of a BitmapDrawable or a GifDrawable's first frame for drawing. Other
   * drawable types are left alone.
   */
  @Override
  public void initialize() {
    Bitmap bitmap;

    if (drawable instanceof BitmapDrawable) {
      bitmap = ((BitmapDrawable) drawable).getBitmap();
    } else if (drawable instanceof GifDrawable) {
      bitmap = ((GifDrawable) drawable).getFirstFrame();
    } else {
      return;
    }

    bitmap.prepareToDraw();
  }

  /**
   * Returns a new drawable created from the constant state when one is available, so that
   * properties like bounds/alpha are not shared with other consumers of the same resource.
   * Without a constant state the wrapped drawable itself is returned.
   */
  @Override
  public final T get() {
    Drawable.ConstantState constantState = drawable.getConstantState();
    if (constantState == null) {
      return drawable;
    }

    @SuppressWarnings("unchecked")
    T result = (T) constantState.newDrawable();
    return result;
  }
}
