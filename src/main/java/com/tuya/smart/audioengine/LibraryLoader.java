/*
 * Implements ILibLoader by passing the library name straight to System.loadLibrary.
 */
package com.tuya.smart.audioengine;

import com.tuya.smart.audioengine.toolkit.api.ILibLoader;

public class LibraryLoader implements ILibLoader {
    @Override
    public void loadLibrary(String soLib) {
        System.loadLibrary(soLib);
    }
}
