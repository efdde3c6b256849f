/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): a recorded file as the app lists it.
 */
package com.lib.funsdk.support.models;

import com.lib.funsdk.support.config.OPCompressPic;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;

import standin.Cameras;

public class FunFileData {
    private final H264_DVR_FILE_DATA data;

    public FunFileData(H264_DVR_FILE_DATA data, OPCompressPic picture) {
        this.data = data;
    }

    public H264_DVR_FILE_DATA getFileData() {
        return data;
    }

    public String getFileName() {
        return data.fileName;
    }

    public int getFileType() {
        return data.fileType;
    }

    public int getStreamType() {
        return data.streamType;
    }

    public String getBeginDateStr() {
        return Cameras.format(data.begin, "yyyy-MM-dd");
    }

    public String getBeginTimeStr() {
        return Cameras.format(data.begin, "HH:mm:ss");
    }

    public String getEndDateStr() {
        return Cameras.format(data.end, "yyyy-MM-dd");
    }

    public String getEndTimeStr() {
        return Cameras.format(data.end, "HH:mm:ss");
    }
}
