/*
 * Declares one callback per device setting change, each passing the new flag, position, mode or
 * time value to the implementer; none returns a value.
 */
package com.gallaren.xiongmai.MyInterface;

public interface ParameterCallBack {
    void enableDetectMotion(boolean b,int pos);
    void flipCamera(Boolean hFlip, Boolean vFlip);//镜像翻转
    void networkPmsTime(boolean b,int time);//自动待机
    void recordMode(int recordMode);
    void linkDevice(boolean b);
    void setLabaValue(int pos);
    void enableDetectBlind(boolean checked);
    void enableHumanDetection(boolean pos);
    void oneKeyConfig();

}
