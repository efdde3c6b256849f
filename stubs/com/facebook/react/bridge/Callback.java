/*
 * Stand-in for React Native (a host program that can't run on the JVM): a JS callback.
 */
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
