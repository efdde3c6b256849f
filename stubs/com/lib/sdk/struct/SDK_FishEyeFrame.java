/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): a fisheye lens frame description
 * (the cameras here have none).
 */
package com.lib.sdk.struct;

public class SDK_FishEyeFrame {
}
