/*
 * Stand-in for React Native (a host program that can't run on the JVM): the application that hands
 * the host its ReactNativeHost.
 */
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
