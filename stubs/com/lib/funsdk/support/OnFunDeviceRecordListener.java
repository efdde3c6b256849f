/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): a device's recordings found by time.
 */
package com.lib.funsdk.support;

import com.lib.funsdk.support.models.FunDevRecordFile;

import java.util.List;

public interface OnFunDeviceRecordListener {
    void onRequestRecordListSuccess(List<FunDevRecordFile> files);

    void onRequestRecordListFailed(Integer errCode);
}
