package com.gallaren.tuya.bean;

/**
 * One change of a data point, as the Tuya log request lists it: when (yyyy-MM-dd HH:mm:ss) and the
 * value it took, as text.
 */
public class TuyaDpsLog {
    private String timeStr;
    private String value;

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
