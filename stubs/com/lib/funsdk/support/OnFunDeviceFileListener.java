/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): a device's recorded files: the file list and downloads.
 */
package com.lib.funsdk.support;

import com.lib.funsdk.support.models.FunDevice;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;

public interface OnFunDeviceFileListener {
    void onDeviceFileListChanged(FunDevice funDevice);

    void onDeviceFileListChanged(FunDevice funDevice, H264_DVR_FILE_DATA[] datas);

    void onDeviceFileListGetFailed(FunDevice funDevice);

    void onDeviceFileDownProgress(int size, int downSize, int filePos);

    void onDeviceFileDownStart(boolean isVideo, int filePos);

    void onDeviceFileDownCompleted(FunDevice funDevice, String errMsg, int filePos);
}
