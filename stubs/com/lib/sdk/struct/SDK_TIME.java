/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): a local date and time in a search by
 * time.
 */
package com.lib.sdk.struct;

public class SDK_TIME {
    public int st_0_year;
    public int st_1_month;
    public int st_2_day;
    public int st_4_hour;
    public int st_5_minute;
    public int st_6_second;
}
