/*
 * Stand-in for React Native (a host program that can't run on the JVM): a native module.
 */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
