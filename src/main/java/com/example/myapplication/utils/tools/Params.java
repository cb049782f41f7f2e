/*
 * Fluent builder that collects name/value pairs in insertion order. build() starts an empty list.
 * Each put overload boxes its value and appends a NameValue unless the name or value is empty.
 * Duplicate names are kept as separate entries.
 */
package com.example.myapplication.utils.tools;

import java.util.ArrayList;

public class Params {

    public static class NameValue {

        public final String name;
        public final Object value;

        public NameValue(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }


    /**
     * Boxed numbers and booleans are never null, so only an empty name drops them; a null name
     * passes, because "".equals(null) is false.
     */
    private Params appendToParamsArray(String name, Object value) {
        if (value != null && !"".equals(name) && !"".equals(value)) {
            nameValueArray.add(new NameValue(name, value));
        }
        return this;
    }

    public static Params build() {
        return new Params();
    }

    public Params put(String name, double value) {
        return appendToParamsArray(name, value);
    }

    public Params put(String name, float value) {
        return appendToParamsArray(name, value);
    }

    public Params put(String name, int value) {
        return appendToParamsArray(name, value);
    }

    public Params put(String name, long value) {
        return appendToParamsArray(name, value);
    }

    public Params put(String name, String value) {
        return appendToParamsArray(name, value);
    }

    public Params put(String name, boolean value) {
        return appendToParamsArray(name, value);
    }

    /**
     * Callers read the pairs straight from this public list, in the order they were put.
     */
    public final ArrayList<NameValue> nameValueArray = new ArrayList<>();

}
