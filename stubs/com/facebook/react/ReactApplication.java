/*
 * Stand-in for React Native (a host program that can't run on the JVM): the application that hands
 * the host its packages.
 */
package com.facebook.react;

import java.util.List;

public interface ReactApplication {
    List<ReactPackage> getPackages();
}
