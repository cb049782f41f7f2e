package com.example.myapplication.utils;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.example.YKTApplication;

import h.e.a.c;
import h.e.a.h_2;
import h.e.a.m.p.b.i_2;
import h.e.a.q.d_2;
import h.i.b.k_2;

import java.util.HashMap;
import java.util.Map;

import m.a0;
import m.i0;

public class Utils {

    public static int dip2px(int dpValue) {
        final float scale = YKTApplication.x.getResources().getDisplayMetrics().density;
        // +0.5f rounds to the nearest pixel, e.g. 5 dp at density 2.75 gives 13.75 + 0.5, which
        // becomes 14.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void setImageUrl(Activity activity, ImageView imageView, final String url) {

        // This one takes the activity. The other loaders use the application context.
        h_2 request = c.e(activity).m();
        // 设置加载地址
        request.m = url;
        request.o = true;
        request.g(imageView);
    }

    public static void loadCircleImage(String mUrl, ImageView mImgAvater) {
        h_2 request = c.f(YKTApplication.x).m();
        request.m = mUrl;
        request.o = true;
        request.b(new d_2().u(new i_2(), true));
        request.g(mImgAvater);
    }

    public static void loadRoundImage(String mUrl, ImageView mImgAvater) {
        h_2 request = c.f(YKTApplication.x).m();
        request.m = mUrl;
        request.o = true;
        // A 5 dp corner radius, converted to pixels.
        request.b(new d_2().u(new MyRoundedCorners(Utils.dip2px(5)), true));
        request.g(mImgAvater);
    }


    public static  Map<String,String> getMap(){
        Map<String,String> map = new HashMap <>();
        // Every request map starts with "ver" set to "1.0".
        map.put("ver","1.0");
        return map;
    }

    public static  Map<String,String> refreshMap(Map<String,String> map){
        // Changes and returns the same map, overwriting any existing "ver".
        map.put("ver","1.0");
        return map;
    }


    public static Bundle putBundle(String k, String v) {
        Bundle bundle = new Bundle();
        bundle.putString(k,v);
        return bundle;
    }


    public static i0 getRequestBody(Object obj) {
        // The object is serialized to JSON and sent with a UTF-8 JSON content type.
        String jsonStr = new k_2().g(obj);
        a0.a mediaType = a0.c;
        return i0.c(a0.a.b(
                "application/json;charset=UTF-8"), jsonStr);

    }

}
