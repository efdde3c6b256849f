/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): the camera's limits on human detection
 * rules; its callers only read it from JSON and hand it on.
 */
package com.lib.sdk.bean;

import java.io.Serializable;

public class ChannelHumanRuleLimitBean implements Serializable {
}
