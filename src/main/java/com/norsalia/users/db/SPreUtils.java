/*
 * Wraps one private SharedPreferences file. setParam picks the typed put from the runtime class of
 * the value, and getParam picks the typed get from the default it is given. A key must be read
 * back with the type it was saved as, since reading it as another type throws ClassCastException.
 */
package com.norsalia.users.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public class SPreUtils {

    private static final String FILE_NAME = "norsalia_data";

    /** 保存数据，按值的类型存放 */
    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any value that is not an Integer, Boolean, Float or Long is stored as its
            // toString(), and null is stored as "". E.g. a Double 1.5 comes back only as the
            // string "1.5".
            editor.putString(key, object == null ? "" : object.toString());
        }
        // apply writes to disk in the background, but the new value is visible to getParam at
        // once.
        editor.apply();
    }

    /** 读取数据，按默认值的类型读取；默认值也可以是类型本身，如 String.class */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Passing Integer.class uses 0 as the default, while an Integer uses itself; Boolean.class
        // gives false, and Float and Long give 0.
        if (defaultObject == Integer.class || defaultObject instanceof Integer) {
            return sp.getInt(key, defaultObject instanceof Integer ? (Integer) defaultObject : 0);
        } else if (defaultObject == Boolean.class || defaultObject instanceof Boolean) {
            return sp.getBoolean(key, defaultObject instanceof Boolean && (Boolean) defaultObject);
        } else if (defaultObject == Float.class || defaultObject instanceof Float) {
            return sp.getFloat(key, defaultObject instanceof Float ? (Float) defaultObject : 0f);
        } else if (defaultObject == Long.class || defaultObject instanceof Long) {
            return sp.getLong(key, defaultObject instanceof Long ? (Long) defaultObject : 0L);
        }
        // Any other default, String.class included, reads a string; a default that is not a String
        // becomes "".
        return sp.getString(key, defaultObject instanceof String ? (String) defaultObject : "");
    }
}
