/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): where pictures and recordings go, in
 * the app's files folder (set when FunSupport starts).
 */
package com.lib.funsdk.support;

import java.io.File;

public class FunPath {
    /** Folder of temporary pictures. */
    public static String PATH_CAPTURE_TEMP;

    static File root;

    public static String getCapturePath() {
        return new File(new File(root, "capture"), System.currentTimeMillis() + ".jpg").getPath();
    }

    public static String getRecordPath() {
        return new File(new File(root, "record"), System.currentTimeMillis() + ".mp4").getPath();
    }

    /** Makes the temporary folder of one device. */
    public static String onCreateSptTempPath(String sn) {
        File folder = new File(new File(root, "temp"), sn);
        folder.mkdirs();
        return folder.getPath();
    }
}
