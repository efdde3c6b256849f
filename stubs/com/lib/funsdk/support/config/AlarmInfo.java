/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): an alarm that a camera reported.
 */
package com.lib.funsdk.support.config;

public class AlarmInfo {
    private String Id;
    private String Pic;

    public String getId() {
        return Id;
    }

    public String getPic() {
        return Pic;
    }
}
