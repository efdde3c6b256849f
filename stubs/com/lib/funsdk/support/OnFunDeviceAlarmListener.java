/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): a device's alarms.
 */
package com.lib.funsdk.support;

import com.lib.funsdk.support.config.AlarmInfo;
import com.lib.funsdk.support.models.FunDevice;

import java.util.List;

public interface OnFunDeviceAlarmListener {
    void onDeviceAlarmReceived(FunDevice funDevice, AlarmInfo alarmInfo);

    void onDeviceLanAlarmReceived(FunDevice funDevice, AlarmInfo alarmInfo);

    void onDeviceAlarmSearchSuccess(FunDevice funDevice, List<AlarmInfo> infos);

    void onDeviceAlarmSearchFailed(FunDevice funDevice, int errCode);
}
