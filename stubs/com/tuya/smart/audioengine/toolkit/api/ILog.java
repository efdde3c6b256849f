/* Stand-in for the Tuya audio engine toolkit (part of the Tuya camera SDK; no registry serves it): the engine's logger. */
package com.tuya.smart.audioengine.toolkit.api;

public interface ILog {
}
