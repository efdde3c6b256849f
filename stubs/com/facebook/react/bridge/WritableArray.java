/*
 * Stand-in for React Native (a host program that can't run on the JVM): a plain array that goes to
 * or comes from JS.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WritableArray implements ReadableArray {
    private final List<Object> values = new ArrayList<>();

    public WritableArray(Object... values) {
        this.values.addAll(Arrays.asList(values));
    }

    public void pushMap(ReadableMap map) {
        values.add(map);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public String getString(int index) {
        return (String) values.get(index);
    }

    @Override
    public int getInt(int index) {
        return ((Number) values.get(index)).intValue();
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) values.get(index);
    }

    @Override
    public double getDouble(int index) {
        return ((Number) values.get(index)).doubleValue();
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) values.get(index);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
