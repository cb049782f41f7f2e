/*
 * Reads and writes plain strings in the shared "ykt_config" preferences file.
 */
package com.example.myapplication.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.YKTApplication;

/**
 * 本地配置存储（与 SpUtil、CacheUtil 共用 "ykt_config"）。
 */
public class SPUtils {

    private static SharedPreferences sp() {
        // Android caches preferences per file name, so looking the file up on each call returns
        // the same instance.
        return YKTApplication.instance.getSharedPreferences("ykt_config", Context.MODE_PRIVATE);
    }

    /** 没有保存过时返回 null */
    public static String get(String key) {
        return sp().getString(key, null);
    }

    public static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
