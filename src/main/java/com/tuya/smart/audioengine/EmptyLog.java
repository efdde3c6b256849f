package com.tuya.smart.audioengine;

import com.tuya.smart.audioengine.toolkit.api.ILog;

/**
 * The logger used when none is set: it logs nothing.
 */
public class EmptyLog implements ILog {
}
