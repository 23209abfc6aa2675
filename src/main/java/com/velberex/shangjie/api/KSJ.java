package com.velberex.shangjie.api;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

/**
 * The envelope of every server answer: code 1 is success, message is the text to show, data the
 * payload.
 */
public class KSJ<T> implements Serializable {
	public int code;
	public String message;
	public T data;

	/**
	 * Gson for the old client: many older models extend KSJ and declare their own data field,
	 * which hides this one; Gson refuses a class with two fields of one name, so for those classes
	 * KSJ.data is left out.
	 */
	public static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
		private final Gson ownData = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
			@Override
			public boolean shouldSkipField(FieldAttributes f) {
				return f.getDeclaringClass() == KSJ.class && f.getName().equals("data");
			}

			@Override
			public boolean shouldSkipClass(Class<?> clazz) {
				return false;
			}
		}).create();

		@Override
		public <X> TypeAdapter<X> create(Gson gson, TypeToken<X> type) {
			for (Class<?> c = type.getRawType(); c != null && c != KSJ.class && KSJ.class.isAssignableFrom(c); c = c.getSuperclass()) {
				try {
					c.getDeclaredField("data");
					return ownData.getAdapter(type);
				} catch (NoSuchFieldException e) {
					// look further up
				}
			}
			return null;
		}
	}).create();
}
