package com.example.myapplication.utils.gson;

import h.i.b.b_2;
import h.i.b.c;

public final class IgnoreAnnotationExclusionStrategy implements b_2 {

	@Override
	public boolean shouldSkipField(c fieldAttributes) {
		GsonIgnore annotation;
		// Null attributes are never skipped.
		if (fieldAttributes == null) {
			annotation = null;
		} else {
			annotation = fieldAttributes.a.getAnnotation(GsonIgnore.class);
		}

		return annotation != null;
	}

	@Override
	public boolean shouldSkipClass(Class<?> clazz) {
		// No class is excluded. Only fields marked GsonIgnore are.
		return false;
	}
}
