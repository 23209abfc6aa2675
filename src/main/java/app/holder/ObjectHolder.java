/*
 * A Glide Resource that holds one non-null object. recycle does nothing, the size is always
 * reported as 1, and the resource class is taken from the runtime class of the held value.
 */
package app.holder;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public class ObjectHolder<T> implements Resource<T> {
   protected final T value;

   public ObjectHolder(T value) {
      this.value = Preconditions.checkNotNull(value);
   }

   @Override
   public void recycle() {
   }

   @Override
   public Class<T> getResourceClass() {
      return (Class<T>) value.getClass();
   }

   @Override
   public final T get() {
      return this.value;
   }

   @Override
   public final int getSize() {
      return 1;
   }
}
