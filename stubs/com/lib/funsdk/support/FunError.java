/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): the text of an error code that the cameras answer with.
 */
package com.lib.funsdk.support;

import standin.Cameras;

public class FunError {
    public static String getErrorStr(int code) {
        switch (code) {
            case 0:
                return "OK";
            case Cameras.NOT_FOUND:
                return "No such device or item";
            case Cameras.WRONG_PASSWORD:
                return "Wrong user name or password";
            case Cameras.NOT_LOGGED_IN:
                return "Device not logged in";
            case Cameras.NO_CONFIG:
                return "No such config";
            default:
                return "Error " + code;
        }
    }
}
