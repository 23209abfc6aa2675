/*
 * Null and blank checks returning boxed Booleans; blank means null or nothing left after trim, so
 * "  " is blank.
 */
package app.util;

/**
 * 字符串判断工具
 */
public class StringUtils {
    public static Boolean isBlank(String s) {
        return isNull(s) || s.trim().length() == 0;
    }

    public static Boolean isNotBlank(String s) {
        return isNotNull(s) && s.trim().length() > 0;
    }

    public static Boolean isNull(Object o){
        return o == null;
    }

    public static Boolean isNotNull(Object o){
        return o != null;
    }
}
