/*
 * Stores a value as an Intent extra, choosing the putExtra overload by the value's runtime type. A
 * null key or null data is ignored without error. Boolean, String, Integer, Long, Double, Float
 * and arrays of each are accepted; any other type throws IllegalArgumentException.
 */
package com.example.myapplication.utils.tools;

import android.content.Intent;

/**
 * 类描述: Intent工具类<br>
 */
public class IntentUtility {

    /**
     * 新界面Intent传值
     *
     * @param key  键
     * @param data 传递数据
     */
    public static void setValueToIntent(Intent intent, String key, Object data) {
        if (key == null || data == null) {
            return;
        }
        if (data instanceof Boolean) {
            intent.putExtra(key, (Boolean) data);
        } else if (data instanceof Boolean[]) {
            // Boolean[] is not boolean[], so this branch and the other boxed-array branches use
            // the Serializable overload; read them back with getSerializableExtra.
            intent.putExtra(key, (Boolean[]) data);
        } else if (data instanceof String) {
            // String and String[] match their own overloads exactly, so they read back with
            // getStringExtra and getStringArrayExtra.
            intent.putExtra(key, (String) data);
        } else if (data instanceof String[]) {
            intent.putExtra(key, (String[]) data);
        } else if (data instanceof Integer) {
            // Not unboxed: this goes through the Serializable overload. The stored Integer still
            // reads with getIntExtra.
            intent.putExtra(key, (Integer) data);
        } else if (data instanceof Integer[]) {
            intent.putExtra(key, (Integer[]) data);
        } else if (data instanceof Long) {
            intent.putExtra(key, (Long) data);
        } else if (data instanceof Long[]) {
            intent.putExtra(key, (Long[]) data);
        } else if (data instanceof Double) {
            intent.putExtra(key, (Double) data);
        } else if (data instanceof Double[]) {
            intent.putExtra(key, (Double[]) data);
        } else if (data instanceof Float) {
            intent.putExtra(key, (Float) data);
        } else if (data instanceof Float[]) {
            intent.putExtra(key, (Float[]) data);
        } else {
            throw new IllegalArgumentException("Not support data Type!");
        }
    }
}
