package com.example.myapplication.utils.gson;

import h.i.b.b_2;
import h.i.b.l_2;

import j.s.c.j_2;

public final class GsonKt {

	/**
	 * @Description 创建Gson的时候添加忽略字段的代码抽出来
	 */
	public static final l_2 newGsonBuilder() {
		// A builder is returned so callers can add settings before building.
		l_2 builder_2 = new l_2();
		b_2[] strategies = new b_2[] { new IgnoreAnnotationExclusionStrategy() };

		for (int i = 0; i < strategies.length; ++i) {
			b_2 strategy = strategies[i];
			// 序列化和反序列化都使用该排除策略
			builder_2.a = builder_2.a.f(strategy, true, true);
		}

		j_2.d(builder_2, "newGsonBuilder");
		return builder_2;
	}
}
