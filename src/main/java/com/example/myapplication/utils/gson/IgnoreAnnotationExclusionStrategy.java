/*
 * Tells Gson to skip any field carrying the runtime GsonIgnore annotation, treats null attributes
 * as unannotated, and never skips a whole class.
 */
package com.example.myapplication.utils.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public final class IgnoreAnnotationExclusionStrategy implements ExclusionStrategy {

	@Override
	public boolean shouldSkipField(FieldAttributes fieldAttributes) {
		GsonIgnore annotation;
		if (fieldAttributes == null) {
			annotation = null;
		} else {
			annotation = fieldAttributes.getAnnotation(GsonIgnore.class);
		}

		return annotation != null;
	}

	@Override
	public boolean shouldSkipClass(Class<?> clazz) {
		return false;
	}
}
