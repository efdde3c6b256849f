/*
 * Stand-in for React Native (a host program that can't run on the JVM): a module on the JS side
 * that native code calls.
 */
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
