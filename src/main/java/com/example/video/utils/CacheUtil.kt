package com.example.video.utils

import android.content.Context
import com.example.YKTApplication
import com.google.gson.Gson

/**
 * Keeps objects as JSON in the app's preferences. The store is SpUtil's ("ykt_config"), so what is
 * saved here is read back with SpUtil.getString.
 */
object CacheUtil {

    @JvmStatic
    fun saveString(key: String, value: Any?) {
        YKTApplication.instance.getSharedPreferences("ykt_config", Context.MODE_PRIVATE)
            .edit().putString(key, Gson().toJson(value)).apply()
    }
}
