package com.example.myapplication.utils.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;

import com.blankj.utilcode.util.Utils;

import e.h.b.b.h_2;

import j.s.c.j_2;

import java.util.Arrays;

public final class ResourceKtxKt {

    /**
     * Holds the application context, not an activity, so the static field keeps no screen alive.
     */
    @SuppressLint("all")
    private static final Context ctx;

    public static final int colorRes(int resId) {
        Resources resources = ctx.getResources();
        ThreadLocal<TypedValue> typedValueCache = h_2.a_4;
        int color;
        // API 23 added getColor with a Theme argument. Passing null uses no theme, and older
        // devices fall back to the one-argument form.
        if (Build.VERSION.SDK_INT >= 23) {
            color = resources.getColor(resId, null);
        } else {
            color = resources.getColor(resId);
        }
        return color;
    }

    public static final String stringRes(int resId) {
        String str = ctx.getString(resId);
        j_2.d(str, "ctx.getString(resId)");
        return str;
    }

    public static final String stringRes(int resId, Object... formatArgs) {
        j_2.e(formatArgs, "formatArgs");
        // A copy of the varargs array is passed as the format arguments.
        String str = ctx.getString(resId, Arrays.copyOf(formatArgs, formatArgs.length));
        j_2.d(str, "ctx.getString(resId, *formatArgs)");
        return str;
    }

    static {
        Context applicationContext = Utils.a().getApplicationContext();
        j_2.d(applicationContext, "getApp().applicationContext");
        ctx = applicationContext;
    }

}
