/*
 * Stand-in for the Tuya camera SDK's video monitor (no registry serves it): the monitor's matrices.
 * The final matrix is projection (ortho) x camera (setCamera) x the picture's own matrix, which
 * holds its scale and its translation in GL units; a translation stops where the picture's edge
 * meets the view's, measured against the unzoomed final matrix (setFirstMatrixCurrent).
 */
package com.tuya.smart.ipc.yuv.monitor.utils;

import android.opengl.Matrix;

public class VaryTools {
    private final float[] projection = new float[16];
    private final float[] camera = new float[16];
    private final float[] current = new float[16];
    private float[] first;

    public VaryTools() {
        Matrix.setIdentityM(projection, 0);
        Matrix.setIdentityM(camera, 0);
        Matrix.setIdentityM(current, 0);
    }

    public void ortho(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(projection, 0, left, right, bottom, top, near, far);
    }

    public void setCamera(float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ,
                          float upX, float upY, float upZ) {
        Matrix.setLookAtM(camera, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ);
    }

    public float[] getFinalMatrix() {
        float[] view = new float[16];
        float[] result = new float[16];
        Matrix.multiplyMM(view, 0, projection, 0, camera, 0);
        Matrix.multiplyMM(result, 0, view, 0, current, 0);
        return result;
    }

    public void setFirstMatrixCurrent(float[] matrix) {
        first = matrix.clone();
    }

    /** Sets the picture's scale (z is flat and stays). */
    public void scale(float x, float y, float z) {
        current[0] = x;
        current[5] = y;
        keepInside();
    }

    /** Moves the picture; true when it met an edge. */
    public boolean translate(float x, float y, float z) {
        current[12] += x;
        current[13] += y;
        return keepInside();
    }

    private boolean keepInside() {
        boolean edge = false;
        for (int axis = 0; axis < 2; axis++) {
            float fit = first == null ? 1f : Math.abs(first[axis * 5]);
            float limit = Math.max(0f, current[axis * 5] - 1f / fit);
            float t = current[12 + axis];
            if (Math.abs(t) > limit) {
                current[12 + axis] = Math.copySign(limit, t);
                edge = true;
            }
        }
        return edge;
    }

    public float[] getScale() {
        return new float[]{current[0], current[5]};
    }

    public float[] getTranslate() {
        return new float[]{current[12], current[13]};
    }

    public float[] getMatrixCurrent() {
        return current;
    }
}
