/*
 * Stand-in for React Native (a host program that can't run on the JVM): a failed view operation.
 */
package com.facebook.react.uimanager;

public class IllegalViewOperationException extends RuntimeException {
    public IllegalViewOperationException(String message) {
        super(message);
    }
}
