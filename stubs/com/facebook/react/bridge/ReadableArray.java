/*
 * Stand-in for React Native (a host program that can't run on the JVM): an array that comes from JS.
 */
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    String getString(int index);

    int getInt(int index);

    boolean getBoolean(int index);

    double getDouble(int index);

    ReadableMap getMap(int index);
}
