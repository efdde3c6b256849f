package com.gallaren.tuya.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One recording of a Tuya camera, as its day's list gives it: start and end (seconds since 1970),
 * and whether it is the one playing.
 */
public class TimePieceBean {
    private int startTime;
    private int endTime;
    private boolean itemSelected;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /** The recording's time of day, HH:mm:ss-HH:mm:ss. */
    public String getPlayTime() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        return format.format(new Date(startTime * 1000L)) + "-" + format.format(new Date(endTime * 1000L));
    }

    public void setItemSelected(boolean itemSelected) {
        this.itemSelected = itemSelected;
    }
}
