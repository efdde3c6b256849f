package com.gallaren.dongshun.bean;

/**
 * One recording of a Dongshun camera, as the media server lists it: start and end time
 * (yyyy-MM-dd HH:mm:ss), and whether it is the one playing.
 */
public class DSFunDevRecordBean {
    private String startTime;
    private String endTime;
    private boolean itemSelected;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setItemSelected(boolean itemSelected) {
        this.itemSelected = itemSelected;
    }
}
