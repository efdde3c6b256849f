/* Stand-in for the Tuya audio engine toolkit (part of the Tuya camera SDK; no registry serves it): loads the engine's native libraries. */
package com.tuya.smart.audioengine.toolkit.api;

public interface ILibLoader {
    void loadLibrary(String soLib);
}
