/*
 * A one-argument Kotlin function that Koin runs on a Module to fill it. It creates two singleton
 * bean definitions in the root scope, one for Gson built by GsonDefinition and one for HttpApi
 * built by HttpApiDefinition. Each definition is wrapped in a SingleInstanceFactory and saved
 * under an index key made from its class, no name qualifier and the root scope qualifier. If the
 * module was created with the start flag, both factories are also added to its eager list.
 */
package com.example.myapplication.di;

import app.di.koin.definitions.GsonDefinition;
import app.di.koin.definitions.HttpApiDefinition;

import com.example.myapplication.net.http.HttpApi;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.Kind;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.registry.ScopeRegistry;

/**
 * Registers the Gson and HttpApi singletons in the app module.
 */
public final class AppModuleConfig extends Lambda implements Function1 {
    public static final AppModuleConfig INSTANCE = new AppModuleConfig();

    public AppModuleConfig() {
        // The 1 is the lambda's arity, which matches the single Module argument of invoke.
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        Module module = (Module) o;
        GsonDefinition gsonDefinition = GsonDefinition.INSTANCE;
        Kind kind = Kind.Singleton;
        org.koin.core.qualifier.StringQualifier rootQualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        // With no secondary types, each bean can be found only by its primary class.
        java.util.List secondaryTypes = kotlin.collections.CollectionsKt.emptyList();
        org.koin.core.definition.BeanDefinition gsonBean = new org.koin.core.definition.BeanDefinition<>(rootQualifier, Reflection.getOrCreateKotlinClass(com.google.gson.Gson.class), null, gsonDefinition, kind, secondaryTypes);
        String gsonKey = org.koin.core.definition.BeanDefinitionKt.indexKey(gsonBean.getPrimaryType(), null, rootQualifier);
        SingleInstanceFactory gsonFactory = new SingleInstanceFactory<>(gsonBean);
        // Passing false means an existing mapping under the same key is not overridden.
        module.saveMapping(gsonKey, gsonFactory, false);
        // Eager instances are built when Koin starts, not on first lookup.
        if (module.get_createdAtStart()) {
            module.getEagerInstances().add(gsonFactory);
        }
        HttpApiDefinition httpApiDefinition = HttpApiDefinition.INSTANCE;
        org.koin.core.definition.BeanDefinition httpApiBean = new org.koin.core.definition.BeanDefinition<>(rootQualifier, Reflection.getOrCreateKotlinClass(HttpApi.class), null, httpApiDefinition, kind, secondaryTypes);
        String httpApiKey = org.koin.core.definition.BeanDefinitionKt.indexKey(httpApiBean.getPrimaryType(), null, rootQualifier);
        SingleInstanceFactory httpApiFactory = new SingleInstanceFactory<>(httpApiBean);
        module.saveMapping(httpApiKey, httpApiFactory, false);
        if (module.get_createdAtStart()) {
            module.getEagerInstances().add(httpApiFactory);
        }
        // Returns Unit because the Kotlin lambda type returns nothing.
        return Unit.INSTANCE;
    }
}
