/*
 * Adds emoji support to a TextView by keeping an EmojiFilter in its input filters and wrapping its
 * TransformationMethod in an EmojiTransformationMethod, or removing both when support is turned
 * off. The constructor picks one of two helpers. EnabledHelper edits the view directly.
 * DisabledHelper checks EmojiCompat.isConfigured() on every call: while it is false, it returns
 * inputs unchanged and only records the enabled flag; once it is true, it delegates to its own
 * EnabledHelper. Callers pass the view's current filters or transformation to the public methods
 * and must apply the returned values to the view themselves.
 */
package app.emoji;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiCompat;

public final class EmojiTextViewHelper {
   /**
    * Chosen once in the constructor and never replaced, so all public methods forward to the same
    * helper.
    */
   private final EmojiTextViewHelper.TextViewHelperBase helper;

   /**
    * With assumeConfigured true, EmojiCompat configuration is never checked and the view is
    * changed on every call.
    */
   public EmojiTextViewHelper(TextView textView, boolean assumeConfigured) {
      Preconditions.checkNotNull(textView, "textView cannot be null");
      if (!assumeConfigured) {
         this.helper = new EmojiTextViewHelper.DisabledHelper(textView);
      } else {
         this.helper = new EmojiTextViewHelper.EnabledHelper(textView);
      }

   }

   /**
    * Returns either the same array or a new one, so the caller has to set the result back on the
    * view for it to take effect.
    */
   public InputFilter[] getFilters(InputFilter[] filters) {
      return this.helper.getFilters(filters);
   }

   public boolean isEnabled() {
      return this.helper.isEnabled();
   }

   public void setAllCaps(boolean allCaps) {
      this.helper.setAllCaps(allCaps);
   }

   public void setEnabled(boolean enabled) {
      this.helper.setEnabled(enabled);
   }

   public TransformationMethod getTransformationMethod(TransformationMethod method) {
      return this.helper.getTransformationMethod(method);
   }

   private static class EnabledHelper extends EmojiTextViewHelper.TextViewHelperBase {
      /**
       * One filter per helper. addEmojiFilter finds it by identity, so repeated calls never append
       * it twice.
       */
      private final EmojiFilter emojiFilter;
      private boolean enabled;
      private final TextView textView;

      EnabledHelper(TextView textView) {
         this.textView = textView;
         this.enabled = true;
         this.emojiFilter = new EmojiFilter(textView);
      }

      /**
       * Example: [A, B] without this filter gives a new array [A, B, emojiFilter]. If the filter
       * is already present, the input array itself is returned. An empty input gives a one-element
       * array.
       */
      private InputFilter[] addEmojiFilter(InputFilter[] filters) {
         int count = filters.length;

         for(int i = 0; i < count; ++i) {
            if (filters[i] == this.emojiFilter) {
               return filters;
            }
         }

         InputFilter[] newFilters = new InputFilter[filters.length + 1];
         System.arraycopy(filters, 0, newFilters, 0, count);
         newFilters[count] = this.emojiFilter;
         return newFilters;
      }

      /**
       * Matches by type rather than identity, so it also finds EmojiFilter instances this helper
       * did not create. Keys are the positions in the input array.
       */
      private SparseArray<InputFilter> findEmojiFilters(InputFilter[] filters) {
         SparseArray<InputFilter> found = new SparseArray<>(1);

         for(int i = 0; i < filters.length; ++i) {
            if (filters[i] instanceof EmojiFilter) {
               found.put(i, filters[i]);
            }
         }

         return found;
      }

      /**
       * Example: for [A, E, B] where E is an EmojiFilter, found is {1: E} and result has length 2.
       * Sources 0 and 2 are copied, giving [A, B]. When nothing matches, the input array is
       * returned as is.
       */
      private InputFilter[] removeEmojiFilters(InputFilter[] filters) {
         SparseArray<InputFilter> emojiFilters = this.findEmojiFilters(filters);
         if (emojiFilters.size() == 0) {
            return filters;
         } else {
            int count = filters.length;
            InputFilter[] result = new InputFilter[filters.length - emojiFilters.size()];
            int source = 0;
            int target = 0;

            while(source < count) {
               if (emojiFilters.indexOfKey(source) < 0) {
                  result[target] = filters[source];
                  ++target;
               }

               ++source;
            }

            return result;
         }
      }

      /**
       * Removes one layer of wrapping. Any other method, including null, is returned unchanged.
       */
      private TransformationMethod unwrapTransformation(TransformationMethod method) {
         TransformationMethod original = method;
         if (method instanceof EmojiTransformationMethod) {
            original = ((EmojiTransformationMethod)method).getOriginal();
         }

         return original;
      }

      /**
       * Runs the view's current filters through getFilters so the view ends up with or without the
       * emoji filter, matching the current flag.
       */
      private void updateFilters() {
         InputFilter[] filters = this.textView.getFilters();
         this.textView.setFilters(this.getFilters(filters));
      }

      // Password fields are left unwrapped so their masking is kept
      private TransformationMethod wrapTransformation(TransformationMethod method) {
         return method instanceof EmojiTransformationMethod ? method : (method instanceof PasswordTransformationMethod ? method : new EmojiTransformationMethod(method));
      }

      @Override
      InputFilter[] getFilters(InputFilter[] filters) {
         return !this.enabled ? this.removeEmojiFilters(filters) : this.addEmojiFilter(filters);
      }

      @Override
      public boolean isEnabled() {
         return this.enabled;
      }

      @Override
      void setAllCaps(boolean allCaps) {
         // Only turning all-caps on re-applies the transformation. Turning it off leaves the view
         // untouched here.
         if (allCaps) {
            this.updateTransformationMethod();
         }

      }

      @Override
      void setEnabled(boolean enabled) {
         // The flag is set first because both updates below read it to decide between wrapping and
         // unwrapping.
         this.enabled = enabled;
         this.updateTransformationMethod();
         this.updateFilters();
      }

      @Override
      TransformationMethod getTransformationMethod(TransformationMethod method) {
         return this.enabled ? this.wrapTransformation(method) : this.unwrapTransformation(method);
      }

      /**
       * Changes only the flag, without touching the view. DisabledHelper uses this while
       * EmojiCompat is unconfigured, so the value takes effect on later delegated calls.
       */
      void setEnabledInternal(boolean enabled) {
         this.enabled = enabled;
      }

      /**
       * Reads the view's current transformation and writes back its wrapped or unwrapped form.
       */
      void updateTransformationMethod() {
         this.textView.setTransformationMethod(this.getTransformationMethod(this.textView.getTransformationMethod()));
      }
   }

   // Delegates to the enabled helper only once EmojiCompat is configured
   private static class DisabledHelper extends EmojiTextViewHelper.TextViewHelperBase {
      /**
       * Created eagerly, which also creates its EmojiFilter for the view, even while EmojiCompat
       * is unconfigured.
       */
      private final EmojiTextViewHelper.EnabledHelper enabledHelper;

      DisabledHelper(TextView textView) {
         this.enabledHelper = new EmojiTextViewHelper.EnabledHelper(textView);
      }

      /**
       * Checked on every call, so delegation starts as soon as EmojiCompat becomes configured,
       * with no need to rebuild the helper.
       */
      private boolean isEmojiUnavailable() {
         return !EmojiCompat.isConfigured();
      }

      @Override
      InputFilter[] getFilters(InputFilter[] filters) {
         return this.isEmojiUnavailable() ? filters : this.enabledHelper.getFilters(filters);
      }

      @Override
      public boolean isEnabled() {
         // Reports the recorded flag even while unconfigured, including values stored through
         // setEnabledInternal.
         return this.enabledHelper.isEnabled();
      }

      @Override
      void setAllCaps(boolean allCaps) {
         if (!this.isEmojiUnavailable()) {
            this.enabledHelper.setAllCaps(allCaps);
         }
      }

      @Override
      void setEnabled(boolean enabled) {
         // While unconfigured, only the flag is stored, so the view's filters and transformation
         // stay as they are.
         if (this.isEmojiUnavailable()) {
            this.enabledHelper.setEnabledInternal(enabled);
         } else {
            this.enabledHelper.setEnabled(enabled);
         }

      }

      @Override
      TransformationMethod getTransformationMethod(TransformationMethod method) {
         return this.isEmojiUnavailable() ? method : this.enabledHelper.getTransformationMethod(method);
      }
   }

   /**
    * Every base method throws a NullPointerException. Both subclasses override all five methods.
    */
   static class TextViewHelperBase {
      InputFilter[] getFilters(InputFilter[] filters) {
         throw null;
      }

      public boolean isEnabled() {
         throw null;
      }

      void setAllCaps(boolean allCaps) {
         throw null;
      }

      void setEnabled(boolean enabled) {
         throw null;
      }

      TransformationMethod getTransformationMethod(TransformationMethod method) {
         throw null;
      }
   }
}
