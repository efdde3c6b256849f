/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): the picture settings of a camera ("Camera.Param").
 */
package com.lib.funsdk.support.config;

public class CameraParam extends BaseConfig {
    private boolean PictureFlip;
    private boolean PictureMirror;
    private boolean BLCMode;
    public int Night_nfLevel;

    public CameraParam() {
        super("Camera.Param");
    }

    public boolean getPictureFlip() {
        return PictureFlip;
    }

    public void setPictureFlip(boolean flip) {
        PictureFlip = flip;
    }

    public boolean getPictureMirror() {
        return PictureMirror;
    }

    public void setPictureMirror(boolean mirror) {
        PictureMirror = mirror;
    }

    public boolean getBLCMode() {
        return BLCMode;
    }

    public void setBLCMode(boolean blcMode) {
        BLCMode = blcMode;
    }
}
