package resource.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/**
 * Utility class to inflate/load the Drawable.
 * <p>
 * 兼容性: 优先使用 AppCompat 解析, 不可用时降级到 ResourcesCompat 解析.
 */
public final class DrawableResolver {
  /**
   * Starts true and is only ever set to false, once AppCompat classes turn out to be missing.
   * After that, every later call in the process goes straight to ResourcesCompat.
   */
  private static volatile boolean sUseAppCompat = true;

  public static Drawable loadDrawable(Context context, int drawableId, Resources.Theme theme) {
    return loadDrawableInternal(context, context, drawableId, theme);
  }

  /**
   * Loads a {@link Drawable} from resources.
   *
   * @param src        The caller's {@link android.content.Context}.
   * @param context    The context that owns the given resource.
   * @param resourceId The resource id.
   * @return The loaded {@link Drawable}.
   */
  public static Drawable loadDrawableWithContext(Context src, Context context, int resourceId) {
    // Passes no theme, so the owning context's theme is used on the ResourcesCompat path.
    return loadDrawableInternal(src, context, resourceId, null);
  }


  /**
   * AppCompat is tried first. A missing class disables it and falls through to ResourcesCompat, as
   * does NotFoundException. IllegalStateException is handled through ContextCompat only when the
   * two contexts have different packages, which ignores the theme; otherwise it is rethrown.
   */
  private static Drawable loadDrawableInternal(Context src, Context context, int resourceId, Resources.Theme theme) {
    try {
      if (sUseAppCompat) {
        return loadFromAppCompat(context, resourceId, theme);
      }
    } catch (NoClassDefFoundError e) {
      // AppCompat 不存在时, 改用 ResourcesCompat 解析.
      sUseAppCompat = false;
    } catch (IllegalStateException e) {
      // Drawable 来自其他应用, 使用 ContextCompat 进行兼容解析
      if (!src.getPackageName().equals(context.getPackageName())) {
        return ContextCompat.getDrawable(context, resourceId);
      } else {
        throw e;
      }
    } catch (Resources.NotFoundException e) {
      // Do nothing.
    }

    // A null theme falls back to the owning context's theme.
    return loadFromResources(context, resourceId, theme == null ? context.getTheme() : theme);
  }

  private static Drawable loadFromResources(Context context, int resourceId, Resources.Theme theme) {
    return ResourcesCompat.getDrawable(context.getResources(), resourceId, theme);
  }

  private static Drawable loadFromAppCompat(Context context, int resourceId, Resources.Theme theme) {
    Context resolveContext = context;
    if (theme != null) {
      ContextThemeWrapper wrapped = new ContextThemeWrapper(context, theme);
      // applyOverrideConfiguration must run before anything reads the wrapper's resources,
      // otherwise ContextThemeWrapper throws IllegalStateException.
      wrapped.applyOverrideConfiguration(theme.getResources().getConfiguration());
      resolveContext = wrapped;
    }

    return AppCompatResources.getDrawable(resolveContext, resourceId);
  }
}
