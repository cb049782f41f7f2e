/*
 * Keeps one static ApiService for the callback-style requests and rebuilds it only when
 * Constant.BASE_URL differs from the URL it was built with.
 */
package com.example.myapplication.utils;

import android.os.Handler;
import android.os.Looper;

import com.example.myapplication.constant.Constant;
import com.example.myapplication.net.http.ApiService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 访问 Constant.BASE_URL 的 ApiService（每次调用时读取 BASE_URL，地址不变时复用同一个实例及其连接池）。
 */
public class RetrofitUtil {

    private static String baseUrl;
    private static ApiService service;

    /**
     * synchronized keeps two threads from building and storing different instances at once.
     */
    public static synchronized ApiService apiService() {
        if (service != null && Constant.BASE_URL.equals(baseUrl)) {
            return service;
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // 回调在主线程执行（Retrofit 在 Android 上的默认做法；在 JVM 上它不会自己这样做）
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        baseUrl = Constant.BASE_URL;
        service = retrofit.create(ApiService.class);
        return service;
    }
}
