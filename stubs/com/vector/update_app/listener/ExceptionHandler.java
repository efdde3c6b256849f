/*
 * Stand-in for the AppUpdate library (com.vector.update_app, not served): takes what went wrong
 * during an update check.
 */
package com.vector.update_app.listener;

public interface ExceptionHandler {
    void onException(Exception e);
}
