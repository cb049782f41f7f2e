/*
 * Reads and writes strings and booleans in the shared "ykt_config" preferences file, looking the
 * file up again on each call.
 */
package com.example.myapplication.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.YKTApplication;

/**
 * 本地配置存储（与 SPUtils、CacheUtil 共用 "ykt_config"）。
 */
public class SpUtil {

    private static SharedPreferences sp() {
        return YKTApplication.instance.getSharedPreferences("ykt_config", Context.MODE_PRIVATE);
    }

    /** 没有保存过时返回 "" */
    public static String getString(String key) {
        // A key stored as another type, such as a boolean saved by saveBoolean, makes this throw
        // ClassCastException.
        return sp().getString(key, "");
    }

    public static void saveString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
