package com.example.myapplication.utils.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;

import com.blankj.utilcode.util.Utils;


import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class ResourceKtxKt {

    /**
     * Holds the application context, not an activity, so the static field keeps no screen alive.
     */
    @SuppressLint("all")
    private static final Context ctx;

    public static final int colorRes(int resId) {
        Resources resources = ctx.getResources();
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
        Intrinsics.checkNotNullExpressionValue(str, "ctx.getString(resId)");
        return str;
    }

    public static final String stringRes(int resId, Object... formatArgs) {
        Intrinsics.checkNotNullParameter(formatArgs, "formatArgs");
        // A copy of the varargs array is passed as the format arguments.
        String str = ctx.getString(resId, Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkNotNullExpressionValue(str, "ctx.getString(resId, *formatArgs)");
        return str;
    }

    static {
        Context applicationContext = Utils.getApp().getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApp().applicationContext");
        ctx = applicationContext;
    }

}
