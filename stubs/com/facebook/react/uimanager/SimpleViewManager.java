/*
 * Stand-in for React Native (a host program that can't run on the JVM): a view manager whose views
 * have no children from JS.
 */
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
