/*
 * Builds a GsonBuilder that already skips fields marked GsonIgnore in both serialisation and
 * deserialisation; callers add further settings and call create themselves.
 */
package com.example.myapplication.utils.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.GsonBuilder;

public final class GsonKt {

	/**
	 * @Description 创建Gson的时候添加忽略字段的代码抽出来
	 */
	public static final GsonBuilder newGsonBuilder() {
		GsonBuilder builder = new GsonBuilder();
		ExclusionStrategy[] strategies = new ExclusionStrategy[] { new IgnoreAnnotationExclusionStrategy() };

		for (int i = 0; i < strategies.length; ++i) {
			ExclusionStrategy strategy = strategies[i];
			// 序列化和反序列化都使用该排除策略
			builder.setExclusionStrategies(strategy);
		}

		return builder;
	}
}
