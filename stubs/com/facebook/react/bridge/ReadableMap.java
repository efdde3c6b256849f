/*
 * Stand-in for React Native (a host program that can't run on the JVM): a map that comes from JS.
 */
package com.facebook.react.bridge;

public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    int getInt(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    ReadableMap getMap(String name);

    ReadableArray getArray(String name);
}
