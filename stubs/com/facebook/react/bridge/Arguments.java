/*
 * Stand-in for React Native (a host program that can't run on the JVM): makes the maps and arrays
 * that go to JS.
 */
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableMap();
    }

    public static WritableArray createArray() {
        return new WritableArray();
    }
}
