/*
 * Stand-in for React Native (a host program that can't run on the JVM): a JS promise.
 */
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);
}
