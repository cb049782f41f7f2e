/*
 * Holds the Koin module built from AppModuleConfig and a factory that creates Gson with the app's
 * settings.
 */
package com.example.myapplication.di;

import com.example.myapplication.utils.gson.GsonKt;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import org.koin.dsl.ModuleDSLKt;

public final class ModulesKt {
    /**
     * The false is the start flag, so AppModuleConfig adds no factories to the eager list and each
     * bean is created on first lookup.
     */
    private static final org.koin.core.module.Module appModule = ModuleDSLKt.module(false, AppModuleConfig.INSTANCE);

    public static final org.koin.core.module.Module getAppModule() {
        return appModule;
    }

    public static final Gson provideGson() {
        GsonBuilder builder = GsonKt.newGsonBuilder();
        // Accepts loosely formed JSON, writes null fields as JSON null, leaves characters such as
        // < and > unescaped, and formats dates with the pattern shown.
        builder.setLenient();
        builder.serializeNulls();
        builder.disableHtmlEscaping();
        builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        return builder.create();
    }
}
