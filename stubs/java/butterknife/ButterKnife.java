// Stand-in for butterknife.ButterKnife, whose 8.x (bind) and 6.x (inject, Finder) forms cannot share a
// classpath. bind() builds the committed X_ViewBinding(target, View); inject() runs the committed
// X$$ViewInjector.inject(Finder, target, source). A class without either binds nothing.
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import java.lang.reflect.InvocationTargetException;

public final class ButterKnife {
  private ButterKnife() {
  }

  /** Finds views in the source that a $$ViewInjector is given: an Activity, a View or a Dialog. */
  public static class Finder {
    /**
     * Returns what findViewById gives, null included, and never checks for a missing view, unlike
     * ButterKnife 6's Finder, which throws when a required view is absent.
     */
    public View findById(Object source, int id) {
      if (source instanceof Activity) return ((Activity) source).findViewById(id);
      if (source instanceof Dialog) return ((Dialog) source).findViewById(id);
      return ((View) source).findViewById(id);
    }
  }

  public static Unbinder bind(Activity target) {
    return bind(target, target.getWindow().getDecorView());
  }

  public static Unbinder bind(Object target, View source) {
    for (Class<?> cls = target.getClass(); !isFramework(cls); cls = cls.getSuperclass()) {
      Class<?> binding = find(cls.getName() + "_ViewBinding");
      if (binding != null) {
        try {
          return (Unbinder) binding.getConstructor(cls, View.class).newInstance(target, source);
        } catch (ReflectiveOperationException e) {
          throw rethrow(e);
        }
      }
    }
    return Unbinder.EMPTY;
  }

  public static void inject(Activity target) {
    inject(target, (Object) target);
  }

  public static void inject(Object target, View source) {
    inject(target, (Object) source);
  }

  private static void inject(Object target, Object source) {
    for (Class<?> cls = target.getClass(); !isFramework(cls); cls = cls.getSuperclass()) {
      Class<?> injector = find(cls.getName() + "$$ViewInjector");
      if (injector != null) {
        try {
          injector.getMethod("inject", Finder.class, cls, Object.class).invoke(null, new Finder(), target, source);
          return;
        } catch (ReflectiveOperationException e) {
          throw rethrow(e);
        }
      }
    }
  }

  private static boolean isFramework(Class<?> cls) {
    String name = cls == null ? "java." : cls.getName();
    return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
  }

  /**
   * Looked up anew on every call, whereas ButterKnife caches what it finds for each target class.
   */
  private static Class<?> find(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      return null;
    }
  }

  private static RuntimeException rethrow(ReflectiveOperationException e) {
    Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
    if (cause instanceof RuntimeException) return (RuntimeException) cause;
    if (cause instanceof Error) throw (Error) cause;
    return new RuntimeException("Unable to bind views for the target", cause);
  }
}
