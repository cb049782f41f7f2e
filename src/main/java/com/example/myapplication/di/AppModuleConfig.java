package com.example.myapplication.di;

import app.di.koin.definitions.GsonDefinition;
import app.di.koin.definitions.HttpApiDefinition;

import com.example.myapplication.net.http.HttpApi;

import j.m_2;
import j.s.b.l_2;
import j.s.c.k_2;
import j.s.c.s;

import o.a.c.h.c;
import o.a.c.j.d_2;
import o.a.c.l.a;
import o.a.c.o.b_2;

/**
 * Registers the Gson and HttpApi singletons in the app module.
 */
public final class AppModuleConfig extends k_2 implements l_2 {
    public static final AppModuleConfig INSTANCE = new AppModuleConfig();

    public AppModuleConfig() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        a module = (a) o;
        GsonDefinition gsonDefinition = GsonDefinition.INSTANCE;
        c kind = c.Singleton;
        o.a.c.n.b_2 rootQualifier = b_2.b;
        j.o.j_2 secondaryTypes = j.o.j_2.f;
        o.a.c.h.a gsonBean = new o.a.c.h.a<>(rootQualifier, s.a(h.i.b.k_2.class), null, gsonDefinition, kind, secondaryTypes);
        String beanName = h.k.a.a.r.a.g0(gsonBean.b, null, rootQualifier);
        d_2 provider = new d_2<>(gsonBean);
        module.a(beanName, provider, false);
        if (module.a_4) {
            module.b.add(provider);
        }
        HttpApiDefinition httpApiDefinition = HttpApiDefinition.INSTANCE;
        o.a.c.h.a httpApiBean = new o.a.c.h.a<>(rootQualifier, s.a(HttpApi.class), null, httpApiDefinition, kind, secondaryTypes);
        String beanName2 = h.k.a.a.r.a.g0(httpApiBean.b, null, rootQualifier);
        d_2 provider2 = new d_2<>(httpApiBean);
        module.a(beanName2, provider2, false);
        if (module.a_4) {
            module.b.add(provider2);
        }
        return m_2.a;
    }
}
