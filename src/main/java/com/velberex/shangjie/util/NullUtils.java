package com.velberex.shangjie.util;

import java.util.Collection;
import java.util.Map;

public class NullUtils {

	/**
	 * 校验对象是否为null
	 * @param text 需要判断的对象
	 * @return 返回布尔值 true 为null，false则反
	 */
	public static Boolean isNull(Object text){
		// These helpers return boxed Boolean; unboxing the result is always safe because it is
		// never null.
		return text == null;
	}
	public static Boolean isNotNull(Object text){
		return text != null;
	}
	
	/**
	 * 校验字符串是否null或者""字符串
	 * @param text 需要判断的字符串
	 * @return 返回布尔值 true 为null或者空串，false则反
	 */
	public static Boolean isEmpty(String text){
		// The null check comes first so trim() is never reached on null. Whitespace-only text such
		// as "  " counts as empty.
		return isNull(text) || text.trim().length() == 0;
	}
	
	public static Boolean isNotEmpty(String text){
		return isNotNull(text) && text.trim().length() > 0;
	}
	
	/**
	 * 校验集合是否null或者空集合
	 * @param collection 需要判断的集合
	 * @return 返回布尔值 true 为null或者空集合，false则反
	 */
	public static Boolean isEmpty(Collection<?> collection){
		// The null test must short-circuit before size() or isEmpty() is called.
		return isNull(collection) || collection.size() == 0;
	}
	
	public static Boolean isNotEmpty(Collection<?> collection){
		return isNotNull(collection) && collection.size() > 0;
	}
	/**
	 * 校验数组是否null或者空数组
	 * @param array 需要判断的数组
	 * @return 返回布尔值 true 为null或者空数组，false则反
	 */
	public static Boolean isEmpty(Object[] array){
		return isNull(array) || array.length == 0;
	}
	public static Boolean isNotEmpty(Object[] array){
		return isNotNull(array) && array.length > 0;
	}
	/**
	 * 校验Map集合是否null或者空Map集合
	 * @param map 需要判断的Map集合
	 * @return 返回布尔值 true 为null或者空Map集合，false则反
	 */
	public static Boolean isEmpty(Map<?,?> map){
		return isNull(map) || map.isEmpty();
	}
	public static Boolean isNotEmpty(Map<?,?> map){
		return isNotNull(map) && !map.isEmpty();
	}
}
