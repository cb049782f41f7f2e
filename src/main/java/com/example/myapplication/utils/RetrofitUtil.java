package com.example.myapplication.utils;

import android.os.Handler;
import android.os.Looper;

import com.example.myapplication.constant.Constant;
import com.example.myapplication.net.http.ApiService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建访问 Constant.BASE_URL 的 ApiService（每次调用时读取 BASE_URL）。
 */
public class RetrofitUtil {

    public static ApiService apiService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // 回调在主线程执行（Retrofit 在 Android 上的默认做法；在 JVM 上它不会自己这样做）
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit.create(ApiService.class);
    }
}
