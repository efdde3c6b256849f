/*
 * Stand-in for FunSDK (the XiongMai camera SDK, not served): the surface that the SDK draws video
 * on. The cameras here send no frames, so it stays empty.
 */
package com.video.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class GLSurfaceView20 extends GLSurfaceView {
    public GLSurfaceView20(Context context) {
        super(context);
    }
}
