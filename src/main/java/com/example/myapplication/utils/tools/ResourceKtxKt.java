/*
 * Static helpers that resolve colors and strings through an application context. The context comes
 * from Utils.getApp() and is captured once in the static initializer on first use of the class.
 * The app instance must therefore be available before any helper is called.
 */
package com.example.myapplication.utils.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.blankj.utilcode.util.Utils;

public final class ResourceKtxKt {

    @SuppressLint("all")
    private static final Context ctx;

    public static final int colorRes(int resId) {
        Resources resources = ctx.getResources();
        int color;
        // The two-argument getColor exists from API 23; the null theme means no theme attributes
        // are resolved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = resources.getColor(resId, null);
        } else {
            color = resources.getColor(resId);
        }
        return color;
    }

    public static final String stringRes(int resId) {
        return ctx.getString(resId);
    }

    public static final String stringRes(int resId, Object... formatArgs) {
        return ctx.getString(resId, formatArgs);
    }

    static {
        ctx = Utils.getApp().getApplicationContext();
    }

}
