/*
 * Small Android helpers: dp-to-pixel conversion from screen density and Glide image loading into
 * an ImageView, either plain, circle-cropped or with 5 dp rounded corners. There are also request
 * parameter maps carrying a "ver" entry, a single-string Bundle and a JSON request body for
 * OkHttp.
 */
package com.example.myapplication.utils;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.example.YKTApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Utils {

    public static int dip2px(int dpValue) {
        final float scale = YKTApplication.instance.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel, so 5 dp at density 2.75 is
        // 13.75, plus 0.5 is 14.25, giving 14.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void setImageUrl(Activity activity, ImageView imageView, final String url) {

        // Glide.with(activity) ties this load to that activity's lifecycle, while the other
        // loaders use the application context.
        RequestBuilder request = Glide.with(activity).asDrawable();
        // 设置加载地址
        request = request.load(url);
        request.into(imageView);
    }

    public static void loadCircleImage(String url, ImageView imageView) {
        RequestBuilder request = Glide.with(YKTApplication.instance).asDrawable();
        request = request.load(url);
        request = request.apply(new RequestOptions().transform(new CircleCrop()));
        request.into(imageView);
    }

    public static void loadRoundImage(String url, ImageView imageView) {
        RequestBuilder request = Glide.with(YKTApplication.instance).asDrawable();
        request = request.load(url);
        request = request.apply(new RequestOptions().transform(new MyRoundedCorners(Utils.dip2px(5))));
        request.into(imageView);
    }


    public static  Map<String,String> getMap(){
        Map<String,String> map = new HashMap <>();
        map.put("ver","1.0");
        return map;
    }

    public static  Map<String,String> refreshMap(Map<String,String> map){
        // Writes into and returns the caller's own map, overwriting any existing "ver".
        map.put("ver","1.0");
        return map;
    }


    public static Bundle putBundle(String k, String v) {
        Bundle bundle = new Bundle();
        bundle.putString(k,v);
        return bundle;
    }


    public static RequestBody getRequestBody(Object obj) {
        // This is a default Gson, so fields marked GsonIgnore are still serialised here.
        String jsonStr = new Gson().toJson(obj);
        return RequestBody.create(MediaType.parse(
                "application/json;charset=UTF-8"), jsonStr);

    }

}
