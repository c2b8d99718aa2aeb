package com.welmedex.piceditor.app.convert;

/**
 * Converts loosely typed values, such as manifest meta-data, to the type a caller asks for.
 */
public class Convert {

    /**
     * Null stays null and a value of the asked type is returned as is; otherwise its text is
     * parsed. Example: the meta-data Integer 10 asked as String gives "10".
     */
    public static <T> T convertTo(Object value, Class<T> clazz) {
        if (value == null || clazz.isInstance(value)) {
            return clazz.cast(value);
        }
        String text = value.toString();
        Object result;
        if (clazz == String.class) {
            result = text;
        } else if (clazz == Integer.class) {
            result = Integer.valueOf(text);
        } else if (clazz == Float.class) {
            result = Float.valueOf(text);
        } else if (clazz == Boolean.class) {
            result = Boolean.valueOf(text);
        } else {
            throw new IllegalArgumentException("cannot convert " + value.getClass().getName() + " to " + clazz.getName());
        }
        return clazz.cast(result);
    }
}
