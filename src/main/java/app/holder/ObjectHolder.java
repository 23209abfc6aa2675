package app.holder;

import app.common.Preconditions;

import app.resource.Resource;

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
