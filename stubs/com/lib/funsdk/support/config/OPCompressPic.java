/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): the thumbnail request of a recorded file.
 */
package com.lib.funsdk.support.config;

public class OPCompressPic {
}
