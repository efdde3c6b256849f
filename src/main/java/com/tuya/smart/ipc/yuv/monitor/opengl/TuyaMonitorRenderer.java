/*
 * Draws YUV video frames through GLProgram inside a GLSurfaceView and handles pan, pinch,
 * double-tap zoom and a tracking crop on top of them. updateFrameYUVData copies caller planes into
 * arrays the renderer owns and sets the video size. On the GL thread, onDrawFrame first lets
 * setViewport rebuild the orthographic projection when the view or video size changed, then moves
 * the tracking texture rectangle, and draws with the matrix from VaryTools. Touch input and the
 * public zoom methods change the same VaryTools scale and translation. onSurfaceCreated must build
 * the program before any frame is drawn, and drawing waits until a frame has set a nonzero video
 * size.
 */
package com.tuya.smart.ipc.yuv.monitor.opengl;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.ipc.yuv.monitor.api.MonitorConfig;
import com.tuya.smart.ipc.yuv.monitor.utils.DoubleClickCheck;
import com.tuya.smart.ipc.yuv.monitor.utils.VaryTools;

import java.math.BigDecimal;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL-thread callbacks and calls from other threads share these fields, so both sides synchronize
 * on this renderer instance.
 */
public class TuyaMonitorRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "TuyaMonitorRenderer";
    //模式标记：无
    private static final int NONE = 0;
    //模式标记：拖动模式
    private final static int DRAG = 1;
    //模式标记：缩放模式
    final static int ZOOM = 2;
    /**
     * Per-frame step, in texture units from 0 to 1, by which the tracking rect's width and height
     * move toward the target; a width gap of 0.1 closes in five frames.
     */
    private final static float SEI_SIZE_INCREMENT = 0.02f;
    /**
     * Greatest distance, in texture units, that the tracking rect's center moves toward the target
     * in one frame.
     */
    private final static float SEI_DIS_INCREMENT = 0.01f;
    //click的时间间隔
    private final static int CLICK_DURATION_TIME = ViewConfiguration.getDoubleTapTimeout();
    /**
     * Holds projection, camera, scale and translation; its final matrix is what drawFrame
     * receives.
     */
    private final VaryTools varyTools;
    private final Context mContext;
    /**
     * Set when the video size changes; together with surfaceChanged it makes the next setViewport
     * rebuild the projection.
     */
    private boolean mViewChange = false;

    /**
     * Luma plane size, width*height; each chroma plane is a quarter of it (4:2:0 planar layout).
     */
    private int yarraySize;
    private int uvarraySize;
    private GLProgram glProgram;
    /**
     * Arrays that keep this renderer's own copy of the last frame; the buffers below wrap them
     * after each copy.
     */
    private byte[] glYData;
    private byte[] glUData;
    private byte[] glVData;
    private ByteBuffer yBuffer;
    private ByteBuffer uBuffer;
    private ByteBuffer vBuffer;
    private float[] finalMatrix;

    private int mPinchedMode = NONE;

    /**
     * Finger spacing in pixels at the last pinch step that was applied.
     */
    private float mOrigDist = 0f;

    /**
     * Fit factor from setViewport: how much to zoom so the video fills the longer projection axis.
     */
    private float firstScale = 0f;

    /**
     * Current zoom level pushed to varyTools; scale(float) clamps it to the config's min and max.
     */
    private float mCurrentScale = 1f;

    private int mVideoWidth;
    private int mVideoHeight;
    private boolean surfaceChanged = false;

    /**
     * -1 means fit width (scaleMultipleWidthFull), -2 means fit height (scaleMultipleHeightFull),
     * any other value is a literal scale; setViewport reapplies it after each rebuild.
     */
    private float mScaleMode = -1.0f;
    private float scaleMultipleWidthFull;
    private float scaleMultipleHeightFull;

    private int mViewWidth = -1;
    private int mViewHeight = -1;

    /**
     * Degrees about the z axis; the angle is negated when applied to the matrix.
     */
    private float rotateAngle;

    /**
     * When positive, replaces the rounded width/height ratio of the decoded video in setViewport.
     */
    private float expectedScale = 0; //视频宽高比例，代表基本视频画面比例

    /**
     * Its isValid check must pass before a detected double tap is acted on.
     */
    private final DoubleClickCheck doubleClickCheck = new DoubleClickCheck(500);
    private OnRenderCallback mCallback;

    private boolean isRotate = false;

    /**
     * Target crop in normalized frame coordinates (0 to 1), written by setTrackingRect.
     */
    private RectF mTrackingRect = null;

    private boolean isTracking = false;

    private MonitorConfig config = new MonitorConfig();
    private boolean zoomSign;
    PointF zoomCenterPoint = new PointF();
    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();
    /**
     * Time in ms of the last ACTION_DOWN; set to -1 once a double tap is consumed.
     */
    private long touchDownTime = -1;

    private long lastSingleClickTime = -1;

    /**
     * Written only after a pinch step; both the zoom and drag branches skip moves that arrive
     * within 33 ms of it.
     */
    private long mLastZoomTime;

    /**
     * tracking rect show process record
     **/
    private long trackAnimationStartTime = 0;

    /**
     * True while the texture rect is animating to mTrackingRect over 500 ms after tracking starts
     * or stops.
     */
    private boolean isTrackAnimating = false;
    /**
     * Whether the first tracking frame since setTrackingStatus has been seen.
     */
    private boolean enterTracking = false;

    /**
     * rect animation frame
     **/
    private final RectF mAnimatingRect = new RectF();  // 在动画阶段临时保存矩形位置

    /**
     * original rect
     **/
    private RectF mOriginRect = null;  // 用于记录动画开始时的矩形位置
    /**
     * Scratch rects reused each frame so no allocation happens while drawing; the callback gets
     * the same positioningRect instance every time.
     */
    private final RectF mSEICurRect = new RectF();
    private final RectF mSEIIncRect = new RectF();
    private final RectF positioningRect = new RectF();

    /**
     * onZoomFree receives (scale, scale) from a pinch but (scale mode, scale) from a double tap or
     * setScaleFactor, so its first argument differs by source.
     */
    public interface OnRenderCallback {
        void onRender();

        void onMove(boolean edgeMove);

        void onZoomFree(float scaleX, float scaleY);

        void onPositioningFrameUpdate(RectF rect);
    }

    /**
     * Holds one callback; registering again replaces the previous one.
     */
    public void registorRenderCallback(OnRenderCallback callback) {
        this.mCallback = callback;
    }

    public void setConfig(@NonNull MonitorConfig config) {
        this.config = config;
    }

    public @NonNull
    MonitorConfig getConfig() {
        return config;
    }

    /**
     * The context is used only to read display rotation in isPortrait.
     */
    public TuyaMonitorRenderer(Context context) {
        mContext = context;
        varyTools = new VaryTools();
    }

    /**
     * A new program is built each time the surface is created, because GL objects do not outlive
     * their context.
     */
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {

        glProgram = new GLProgram();
        glProgram.buildProgram();

    }


    /**
     * Saves the view size and flags surfaceChanged so the next setViewport rebuilds the
     * projection; the scale mode resets to width-fit in portrait and height-fit in landscape.
     */
    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        synchronized (this) {
            mViewWidth = width;
            mViewHeight = height;
            surfaceChanged = true;
            gl10.glViewport(0, 0, width, height);
            setScaleFactor(isPortrait() ? -1.0f : -2.0f);
        }

    }

    /**
     * Zeroing the video size makes onDrawFrame return early and makes the next updateVideoSize
     * reallocate all buffers; zoom returns to 1.
     */
    public void surfaceDestroyed() {

        synchronized (this) {
            mVideoWidth = 0;
            mVideoHeight = 0;
            glYData = null;
            glUData = null;
            glVData = null;
            yBuffer = null;
            uBuffer = null;
            vBuffer = null;

            mCurrentScale = 1.0f;
            // firstScale is normally nonzero here, so this applies scale 1 to varyTools.
            scale(mCurrentScale);


        }

    }


    /**
     * setViewport takes the lock itself before the frame lock is entered; tracking adjusts the
     * texture coordinates before the draw, and the positioning frame is computed afterwards from
     * the resulting matrix.
     */
    @Override
    public void onDrawFrame(GL10 gl10) {
        setViewport();
        synchronized (this) {
            // A zero size means no frame has arrived yet, or the surface was destroyed and the
            // buffers are null.
            if (mVideoWidth == 0 || mVideoHeight == 0) {
                return;
            }
            checkFeatureTracking();
            finalMatrix = varyTools.getFinalMatrix();
            if (isRotate) {
                Matrix.rotateM(finalMatrix, 0, -rotateAngle, 0, 0, 1);
            }
            glProgram.drawFrame(yBuffer, uBuffer, vBuffer, mVideoWidth, mVideoHeight, finalMatrix,isTracking);
            // 在矩阵变换得出最终的左上角和右下角后
            calculatePositioningFrame();
        }
    }

    /**
     * Uses GLES20 directly, so it must run on the GL thread. The clear runs before the color is
     * set, so it uses the clear color set earlier.
     */
    public void clearRenderer() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
    }

    /**
     * Rotations 0 and 180 count as portrait.
     */
    private boolean isPortrait() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getRotation() != Surface.ROTATION_90 && display.getRotation() != Surface.ROTATION_270;
    }

    /**
     * Rebuilds the projection only when the sizes are known and the view or video size changed.
     * sHW is the video width/height ratio and aspectRatio is the view's long side over its short
     * side, both rounded to two decimals.
     */
    private void setViewport() {
        synchronized (this) {

            // mViewWidth starts at -1 and passes the zero test, but surfaceChanged stays false
            // until onSurfaceChanged, so nothing runs before it.
            if (mVideoWidth == 0 || mVideoHeight == 0 || mViewWidth == 0 || mViewHeight == 0 || (!mViewChange && !surfaceChanged)) {
                return;
            }

            // For 1920x1080 this is 1.777…, which rounds to 1.78.
            float sHW = (float) mVideoWidth / (float) mVideoHeight;

            sHW = roundTo2Decimals(sHW);
            if (expectedScale > 0 && expectedScale != sHW) {
                sHW = expectedScale;
            }
            // Always at least 1; a 1080x2340 view gives 2.17.
            float aspectRatio = mViewWidth > mViewHeight
                    ? roundTo2Decimals((float) mViewWidth / mViewHeight)
                    : roundTo2Decimals((float) mViewHeight / mViewWidth);


            // Yields 1 for 90 and 270 degrees and 0 for 0 and 180; the int cast truncates the
            // angle first.
            int pivotRotate = (int) rotateAngle / 90 % 2;
            // Portrait view: x stays at [-1,1] and the y range stretches. For 16:9 video in
            // 1080x2340, y spans ±(1.78*2.17)=±3.86, so the image keeps its 1.78 ratio, and
            // firstScale 3.86 is the zoom that fills the height.
            if (mViewHeight > mViewWidth) {
                //垂直方向 锁定图像的最大宽度
                if (isRotate && pivotRotate == 1) {
                    if (aspectRatio >= sHW) {
                        varyTools.ortho(-1, 1, -(aspectRatio / sHW), (aspectRatio / sHW), -1, 1);
                        firstScale = 1 / sHW * aspectRatio;
                    } else {
                        varyTools.ortho(-(sHW / aspectRatio), (sHW / aspectRatio), -1, 1, -1, 1);
                        firstScale = 1 / aspectRatio * sHW;
                    }
                } else {
                    if (sHW >= 1.0f) {
                        varyTools.ortho(-1, 1, -(sHW * aspectRatio), (sHW * aspectRatio), -1, 1);
                        firstScale = sHW * aspectRatio;
                    } else {
                        // Portrait video: s is height/width. With sHW rounded to 0.56, s is 1.79;
                        // in a 2.17 view aspectRatio ≥ s, so y spans ±1.21.
                        float s = 1f / sHW;

                        L.i(TAG, "setViewport: aspectRatio=" + aspectRatio + " sHW=" + s);
                        if (aspectRatio >= s) {
                            varyTools.ortho(-1, 1, -(aspectRatio / s), (aspectRatio / s), -1, 1);
                            firstScale = 1 / s * aspectRatio;
                        } else {
                            varyTools.ortho(-(s / aspectRatio), (s / aspectRatio), -1, 1, -1, 1);
                            firstScale = 1 / aspectRatio * s;
                        }
                    }
                }

                // In portrait the width already fits, so fill-height needs firstScale.
                scaleMultipleWidthFull = 1.0f;
                scaleMultipleHeightFull = firstScale;

            } else {

                // Landscape view wider than the video: x spans ±aspect/sHW. For a 2340x1080 view
                // and 16:9 video that is ±1.22, so firstScale is 1.22 and mCurrentScale becomes
                // 0.82.
                if (aspectRatio >= sHW) {
                    if (isRotate && pivotRotate == 1) {
                        varyTools.ortho(-aspectRatio * sHW, aspectRatio * sHW, -1, 1, -1, 1);
                        firstScale = sHW * aspectRatio;
                        mCurrentScale = 1 / firstScale;
                    } else {
                        varyTools.ortho(-(aspectRatio / sHW), (aspectRatio / sHW), -1, 1, -1, 1);
                        mCurrentScale = 1 / aspectRatio * sHW;
                        firstScale = 1 / mCurrentScale;
                    }
                    scaleMultipleWidthFull = firstScale;
                    scaleMultipleHeightFull = 1.0f;

                } else {

                    if (isRotate && pivotRotate == 1) {
                        varyTools.ortho(-(sHW / aspectRatio), (sHW / aspectRatio), -1, 1, -1, 1);

                    } else {
                        varyTools.ortho(-1, 1, -(sHW / aspectRatio), (sHW / aspectRatio), -1, 1);

                    }
                    firstScale = 1 / aspectRatio * sHW;

                    scaleMultipleWidthFull = 1.0f;
                    scaleMultipleHeightFull = firstScale;
                }

            }

            // Cleared only after the ortho has been updated, so a skipped rebuild is retried on
            // the next frame.
            surfaceChanged = false;

            // Camera at z=1 looking at the origin with +y up.
            varyTools.setCamera(0, 0, 1f, 0f, 0f, 0f, 0f, 1f, 0f);


            finalMatrix = varyTools.getFinalMatrix();
            if (isRotate) {
                Matrix.rotateM(finalMatrix, 0, -rotateAngle, 0, 0, 1);
            }
            // Stores the combined projection·camera matrix, with rotation, as the baseline for
            // later transforms.
            varyTools.setFirstMatrixCurrent(finalMatrix);
        }
        // Runs outside the lock and reapplies the stored mode with the new fit values; it changes
        // varyTools only if the resolved scale differs from mCurrentScale.
        setScaleFactor(mScaleMode);
        mViewChange = false;
    }

    /**
     * Called with the lock held from updateFrameYUVData; reallocates only when the size really
     * changes. 1280x720 gives 921600 luma and 230400 bytes per chroma plane.
     */
    protected void updateVideoSize(final int width, int height) {
        if (width <= 0 || height <= 0) {
            L.e(TAG, "illegal video size");
            return;
        }

        if (width != mVideoWidth || height != mVideoHeight) {
            L.i(TAG, "videoSize changed width: " + width + " height: " + height);
            mVideoWidth = width;
            mVideoHeight = height;
            mViewChange = true;
            // The *4/4 terms evaluate to width and height, so this is width*height.
            yarraySize = width * 4 / 4 * (height * 4 / 4);
            uvarraySize = yarraySize / 4;
            glYData = new byte[yarraySize];
            glUData = new byte[uvarraySize];
            glVData = new byte[uvarraySize];
            yBuffer = ByteBuffer.allocate(yarraySize);
            uBuffer = ByteBuffer.allocate(uvarraySize);
            vBuffer = ByteBuffer.allocate(uvarraySize);
        }
    }

    /**
     * This method to update the frame every time.
     */
    public void updateFrameYUVData(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        if (width * height > 15000000) {
            L.e(TAG, "illegal video size: pixel>15000000");
            return;
        }
        synchronized (this) {
            updateVideoSize(width, height);
            try {
                // The buffers stay null when no valid size has ever been set, for example a first
                // frame with a zero dimension.
                if (yBuffer == null || uBuffer == null || vBuffer == null) {
                    mViewChange = false;
                    L.i(TAG, "render return");
                    return;
                }
                ((Buffer) yBuffer).clear();
                ((Buffer) uBuffer).clear();
                ((Buffer) vBuffer).clear();
                // Rows are taken as tightly packed: the stride equals the declared width.
                int stride = width;
                // Rows and columns are trimmed down to multiples of 4. For width 1282, 1280 bytes
                // are copied per row, 2 are skipped, and the destination offset still advances by
                // 1282, so the stride layout is kept.
                height = height / 4 * 4;
                width = width / 4 * 4;

                int offset = 0;
                for (int i = 0; i < height; i++) {
                    y.get(glYData, offset, width);
                    ((Buffer) y).position(((Buffer) y).position() + stride - width);
                    offset += stride;
                }
                offset = 0;
                // Chroma has half the rows and half the columns of luma.
                for (int i = 0; i < height / 2; i++) {
                    u.get(glUData, offset, width / 2);
                    v.get(glVData, offset, width / 2);
                    ((Buffer) u).position(((Buffer) u).position() + stride / 2 - width / 2);
                    ((Buffer) v).position(((Buffer) v).position() + stride / 2 - width / 2);
                    offset += stride / 2;
                }

                // New wrappers over the reused arrays each frame; drawFrame reads these.
                yBuffer = ByteBuffer.wrap(glYData, 0, yarraySize);
                uBuffer = ByteBuffer.wrap(glUData, 0, uvarraySize);
                vBuffer = ByteBuffer.wrap(glVData, 0, uvarraySize);


            } catch (Exception e) {
                e.printStackTrace();
                L.i(TAG, "BufferUnderflowException: " + e);
            }
        }
    }

    /**
     * Ignored unless tracking is on. Turns a pixel box into a normalized crop with the video's
     * aspect ratio and 1.3x the box height. For 1920x1080 and box (800,400)-(1000,600): center
     * (900,500), size 462.2x260, giving left 0.348, top 0.343, right 0.589, bottom 0.583.
     */
    public void setTrackingRect(int left, int top, int right, int bottom) {
        if (!isTracking) return;
        if (mTrackingRect == null) {
            mTrackingRect = new RectF();
        }
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;

        float newHeight = (bottom - top) * 1.3f;
        float newWidth = (float) mVideoWidth / mVideoHeight * newHeight;
        // If the padded box exceeds the frame in either dimension, the crop is the whole frame.
        if (newWidth > mVideoWidth || newHeight > mVideoHeight) {
            mTrackingRect.left = 0;
            mTrackingRect.top = 0;
            mTrackingRect.right = 1;
            mTrackingRect.bottom = 1;
            // 如果任一维度超过视频尺寸，直接使用整个画面
            return;
        }
        float halfWidth = newWidth / 2;
        float halfHeight = newHeight / 2;
        // Clamps the center so the crop stays inside the frame.
        float cxSafe = Math.min(Math.max(cx, halfWidth), mVideoWidth - halfWidth);
        float cySafe = Math.min(Math.max(cy, halfHeight), mVideoHeight - halfHeight);


        mTrackingRect.left = (cxSafe - halfWidth) / mVideoWidth;
        mTrackingRect.top = (cySafe - halfHeight) / mVideoHeight;
        mTrackingRect.right = (cxSafe + halfWidth) / mVideoWidth;
        mTrackingRect.bottom = (cySafe + halfHeight) / mVideoHeight;
    }

    /**
     * Get distance between two touch movements
     */
    @SuppressLint("FloatMath")
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Synchronized on the same monitor as drawing, so transforms never change in the middle of a
     * frame. The current point is converted to GL coordinates before any branch uses it.
     */
    synchronized public void processTouchEvent(MotionEvent event) {
        toOpenGLCoordinate(currentPoint, event.getX(), event.getY());

        int maskedEvent = event.getAction() & MotionEvent.ACTION_MASK;
        // zoomSign survives only moves and pointer-ups, so the pointer-up onZoomFree fires only if
        // a pinch step happened since the last other action.
        if (maskedEvent != MotionEvent.ACTION_MOVE && maskedEvent != MotionEvent.ACTION_POINTER_UP) {
            zoomSign = false;
        }

        switch (maskedEvent) {
            case MotionEvent.ACTION_POINTER_UP:

                if (mCallback != null && mPinchedMode == ZOOM && zoomSign) {
                    mCallback.onZoomFree(mCurrentScale, mCurrentScale);
                }
                // After a pinch ends, the remaining finger does not drag until the next
                // ACTION_DOWN sets DRAG.
                mPinchedMode = NONE;
                break;
            case MotionEvent.ACTION_DOWN:

                mPinchedMode = DRAG;
                downPoint.set(currentPoint);
                touchDownTime = System.currentTimeMillis();

                break;
            case MotionEvent.ACTION_MOVE:
                // 双指缩放
                if (mPinchedMode == ZOOM) {
                    if (System.currentTimeMillis() - mLastZoomTime < 33) {
                        return;
                    }
                    if (event.getPointerCount() == 1) {
                        return;
                    }
                    float newDist = spacing(event);
                    // Both the spacing and its change must exceed 10 px. Going from 200 to 230
                    // gives a step of 1.15, which multiplies mCurrentScale before scale() clamps
                    // it; the pivot is the pinch center.
                    if (newDist > 10f && Math.abs(newDist - mOrigDist) > 10f) {
                        float tempScale = newDist / mOrigDist;
                        mCurrentScale *= tempScale;
                        mOrigDist = newDist;
                        scale(tempScale, zoomCenterPoint);
                        if (mCallback != null) {
                            mCallback.onZoomFree(mCurrentScale, mCurrentScale);
                        }
                    }
                    zoomSign = true;
                    L.d("IOTCamera", "newDist(" + newDist + ") / origDist(" + mOrigDist + ") = zoom scale(" + mCurrentScale + ")");
                    mLastZoomTime = System.currentTimeMillis();
                } else if (mPinchedMode == DRAG) {
                    if (System.currentTimeMillis() - mLastZoomTime < 33) {
                        return;
                    }

                    //拖动
                    //prevent down just slightly when enter ZOOM mode
                    if (downPoint.equals(currentPoint)) {
                        return;
                    }

                    // The boolean from translate is passed to onMove unchanged.
                    boolean edgeMove = varyTools.translate(currentPoint.x - downPoint.x, currentPoint.y - downPoint.y, 0);
                    if (mCallback != null) {
                        mCallback.onMove(edgeMove);
                    }
                }
                if (mCallback != null) {
                    mCallback.onRender();
                }
                downPoint.set(currentPoint);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // ZOOM is set even when spacing is 10 px or less; mOrigDist and the pinch center
                // then keep their earlier values.
                float newDist = spacing(event);
                if (newDist > 10f) {
                    mPinchedMode = ZOOM;
                    mOrigDist = newDist;
                    float centerX = (event.getX(0) + event.getX(1)) / 2;
                    float centerY = (event.getY(0) + event.getY(1)) / 2;
                    toOpenGLCoordinate(zoomCenterPoint, centerX, centerY);

                    L.d("IOTCamera", "Action_Pointer_Down -> origDist(" + mOrigDist + ")");
                }

                mPinchedMode = ZOOM;
                break;
            case MotionEvent.ACTION_UP:

                // A press no longer than the timeout counts as a tap. A second tap whose release
                // comes within the timeout of the previous one is a double tap at the release
                // point, and the reset keeps a third tap from chaining.
                long touchUpTime = System.currentTimeMillis();
                if (touchUpTime - touchDownTime <= CLICK_DURATION_TIME) {
                    if (config.isSupportDoubleClick()) {
                        if (touchUpTime - lastSingleClickTime <= CLICK_DURATION_TIME) {
                            if (doubleClickCheck.isValid()) {
                                setOnDoubleTap(currentPoint);
                            }
                            lastSingleClickTime = -1;
                            touchDownTime = -1;

                        } else {
                            lastSingleClickTime = touchUpTime;
                        }
                    }
                }

                if (mCallback != null) {
                    mCallback.onRender();
                }
                mPinchedMode = NONE;
                break;
        }
    }

    /**
     * Maps view pixels to [-1,1] with y flipped: in a 1080-wide view x=810 gives 0.5, and y=0
     * gives 1.
     */
    private void toOpenGLCoordinate(PointF pointF, float x, float y) {
        pointF.x = (x / (float) mViewWidth) * 2.0f - 1.0f;
        pointF.y = -((y / (float) mViewHeight) * 2.0f - 1.0f);
    }

    /**
     * Applies mCurrentScale, clamped to the config range, as an absolute scale. scaleDelta is used
     * only when firstScale is 0, where it becomes firstScale and zoom resets to 1, or when
     * surfaceChanged is set, where it becomes mCurrentScale after this call has applied the old
     * value.
     */
    private void scale(float scaleDelta) {

        if (!config.isScalable()) {
            return;
        }

        this.mCurrentScale = Math.min(this.mCurrentScale, config.getMaxScaleFactor());
        this.mCurrentScale = Math.max(this.mCurrentScale, config.getMinScaleFactor());

        if (this.firstScale == 0f && scaleDelta > 0) {
            this.firstScale = scaleDelta;
            mCurrentScale = 1f;
            varyTools.scale(mCurrentScale, mCurrentScale, 0);
        } else {
            varyTools.scale(mCurrentScale, mCurrentScale, 0);
            if (surfaceChanged) {
                mCurrentScale = scaleDelta;
            }
        }
    }

    /**
     * Keeps the pivot fixed on screen: shifts by -(new/old - 1)*(pivot - translation). Zooming 1→2
     * about x=0.5 with no translation shifts by -0.5.
     */
    private void scale(float scaleDelta, PointF touchPointF) {
        if (!config.isScalable()) {
            return;
        }
        float[] lastScale = varyTools.getScale();
        scale(scaleDelta);

        float[] newScale = varyTools.getScale();

        float translationX = -((newScale[0] / lastScale[0]) - 1) * (touchPointF.x - varyTools.getTranslate()[0]);
        float translationY = -((newScale[1] / lastScale[1]) - 1) * (touchPointF.y - varyTools.getTranslate()[1]);

        varyTools.translate(translationX, translationY, 0);
    }

    /**
     * Toggles zoom: above 1 it returns to 1; otherwise it fills the screen (height-fit in
     * portrait, width-fit in landscape), animating over 300 ms.
     */
    private void setOnDoubleTap(PointF touchPointF) {
        if (!config.isScalable()) {
            return;
        }

        if (mCurrentScale > 1.0f) {
            mCurrentScale = 1.0f;
            mScaleMode = isPortrait() ? -1.0f : -2.0f;
        } else {
            if (isPortrait()) {
                mScaleMode = -2.0f;
                mCurrentScale = scaleMultipleHeightFull;
            } else {
                mScaleMode = -1.0f;
                mCurrentScale = scaleMultipleWidthFull;
            }
        }
        if (mCallback != null) {
            mCallback.onZoomFree(mScaleMode, mCurrentScale);
        }

        if (touchPointF != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(300L);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // Captured once when the listener is created, so these hold the state at the start
                // of the animation.
                final float[] lastTranslate = varyTools.getTranslate();
                final float[] lastScale = varyTools.getScale();

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    synchronized (TuyaMonitorRenderer.this) {
                    float progress = (float) animation.getAnimatedValue();

                    // Linear interpolation: from 1 toward 3.86, progress 0.5 gives 2.43.
                    float finalScale = lastScale[0] + (mCurrentScale - lastScale[0]) * progress;

                    // Zooming in: each step rescales about the tap point relative to the previous
                    // step's scale.
                    if (mCurrentScale != 1f) {
                        float[] lastScale = varyTools.getScale();
                        varyTools.scale(finalScale, finalScale, 0);

                        float[] newScale = varyTools.getScale();

                        float translationX = -((newScale[0] / lastScale[0]) - 1) * (touchPointF.x - varyTools.getTranslate()[0]);
                        float translationY = -((newScale[1] / lastScale[1]) - 1) * (touchPointF.y - varyTools.getTranslate()[1]);
                        varyTools.translate(translationX, translationY, 0);
                    } else {
                        varyTools.scale(finalScale, finalScale, 0);
                        // Zooming out to 1: the translation eases linearly to zero; translate
                        // takes a delta, so the current offset is subtracted.
                        float translationX = lastTranslate[0] * (1 - progress) - varyTools.getTranslate()[0];
                        float translationY = lastTranslate[1] * (1 - progress) - varyTools.getTranslate()[1];
                        varyTools.translate(translationX, translationY, 0);
                    }
                    }
                }
            });
            valueAnimator.start();
        } else {
            varyTools.scale(mCurrentScale, mCurrentScale, 0);
        }
    }

    public void setScaleFactor(float scaleMode) {
        setScaleFactor(scaleMode, null);
    }

    /**
     * Resolves -1 and -2 to the fit values; other values are used as they are. The mode is stored
     * even when the scale does not change. The pivot's coordinates are halved before conversion,
     * and the caller's PointF is changed in place.
     */
    public void setScaleFactor(float scaleMode, PointF touchPointF) {
        if (!config.isScalable()) {
            return;
        }
        mScaleMode = scaleMode;
        L.d(TAG, "setExactScaleFactor: " + mScaleMode);
        if (scaleMode == -1.0f) {

            scaleMode = scaleMultipleWidthFull;

        } else if (scaleMode == -2.0f) {

            scaleMode = scaleMultipleHeightFull;
        }

        // Exact float comparison; an equal scale only logs.
        if (mCurrentScale != scaleMode) {
            L.d(TAG, "setExactScaleFactor real: " + scaleMode);
            mCurrentScale = scaleMode;

            float[] lastScale = varyTools.getScale();
            varyTools.scale(mCurrentScale, mCurrentScale, 0);

            if (touchPointF != null) {
                touchPointF.x /= 2;
                touchPointF.y /= 2;
                toOpenGLCoordinate(touchPointF, touchPointF.x, touchPointF.y);


                float translationX = -(varyTools.getScale()[0] / lastScale[0] - 1) * (touchPointF.x - varyTools.getTranslate()[0]);
                float translationY = -(varyTools.getScale()[1] / lastScale[1] - 1) * (touchPointF.y - varyTools.getTranslate()[1]);
                varyTools.translate(translationX, translationY, 0);

            }

            if (mCallback != null) {
                mCallback.onZoomFree(mScaleMode, mCurrentScale);
            }

        } else {
            L.d(TAG, "setExactScaleFactor ignore: " + scaleMode);
        }
    }

    public float getScaleFactor() {

        return mCurrentScale;
    }


    /**
     * Any nonzero angle enables rotation. onDrawFrame applies it every frame, but the projection
     * is rebuilt only on a view or video size change.
     */
    public void setRotation(float aRotateAngle) {
        this.rotateAngle = aRotateAngle;
        isRotate = aRotateAngle != 0;
    }

    public float getRotation() {
        return rotateAngle;
    }

    /**
     * Entering clears enterTracking so the next frame starts the entry animation. Leaving resets
     * the target to the full frame and starts the exit animation while isTracking is false.
     */
    public void setTrackingStatus(boolean enterTracking) {
        isTracking = enterTracking;
        this.enterTracking = false;
        if (!enterTracking) {
            isTrackAnimating = true;
            initDefaultTrackingRect();
        }
    }

    /**
     * Runs per frame on the GL thread with the lock held and edits the program's
     * texture-coordinate buffer in place, laid out as in updateVerticesT.
     */
    private void checkFeatureTracking() {

        FloatBuffer vertices = glProgram.getVerticesT();

        // 处理退出跟踪的动画逻辑
        if (isTrackAnimating && mTrackingRect != null) {
            if (mOriginRect == null) {
                trackAnimationStartTime = System.currentTimeMillis();
                mOriginRect = new RectF(
                        vertices.get(0),  // left
                        vertices.get(1),  // top
                        vertices.get(4),  // right
                        vertices.get(3)   // bottom
                );
                return;
            } else if (System.currentTimeMillis() - trackAnimationStartTime <= 500) {
                // 在500ms内进行动画
                float progress = (float) (System.currentTimeMillis() - trackAnimationStartTime) / 500L;
                L.d(TAG, "progress:" + progress);
                // 从原始位置到目标位置进行插值计算
                mAnimatingRect.left = mOriginRect.left + (mTrackingRect.left - mOriginRect.left) * progress;
                mAnimatingRect.top = mOriginRect.top + (mTrackingRect.top - mOriginRect.top) * progress;
                // Right and bottom come from the animated left/top plus an interpolated size.
                mAnimatingRect.right = mAnimatingRect.left + mOriginRect.width() + (mTrackingRect.width() - mOriginRect.width()) * progress;
                mAnimatingRect.bottom = mAnimatingRect.top + mOriginRect.height() + (mTrackingRect.height() - mOriginRect.height()) * progress;

                updateVerticesT(mAnimatingRect);
                return;
            } else {
                // 动画结束，重置状态
                mOriginRect = null;
                updateVerticesT(mTrackingRect);
                isTrackAnimating = false;
            }
        }
        if (!isTracking) return;

        // 处理进入跟踪的动画逻辑
        if (mTrackingRect == null) {
            return;
        }
        // The first tracking frame only starts the animation; the start rect is captured on the
        // next frame.
        if (!enterTracking) {
            enterTracking = true;
            isTrackAnimating = true;
        } else {
            // 获取当前 SEI 的矩形框  ，直接取的顶点数据和一个矩形数据是一样的
            mSEICurRect.set(
                    vertices.get(0),  // left
                    vertices.get(1),  // top
                    vertices.get(4),  // right
                    vertices.get(3)   // bottom
            );

            // 计算中心点偏移距离和大小差异
            float cx = mSEICurRect.centerX();
            float cy = mSEICurRect.centerY();
            float targetCx = mTrackingRect.centerX();
            float targetCy = mTrackingRect.centerY();
            float distance = calculatePointDistance(cx, cy, targetCx, targetCy);

            float sizeDiffW = mTrackingRect.width() - mSEICurRect.width();
            float sizeStep = 0;
            if (Math.abs(sizeDiffW) > SEI_SIZE_INCREMENT)
                sizeStep = ((SEI_SIZE_INCREMENT * sizeDiffW) / Math.abs(sizeDiffW));

            // 检查是否需要平滑移动，宽高使用相同的增量
            if (distance > SEI_DIS_INCREMENT || sizeStep != 0) {
                float moveX = distance > SEI_DIS_INCREMENT ? ((targetCx - cx) / distance) * SEI_DIS_INCREMENT : 0;
                float moveY = distance > SEI_DIS_INCREMENT ? ((targetCy - cy) / distance) * SEI_DIS_INCREMENT : 0;

                // 计算新的中心位置和大小
                float newCx = cx + moveX;
                float newCy = cy + moveY;

                // The step comes from the width difference but is added to both width and height.
                float newWidth = mSEICurRect.width() + sizeStep;
                float newHeight = mSEICurRect.height() + sizeStep;

                // 更新 SEI 矩形框
                float newLeft = newCx - (newWidth / 2);
                float newRight = newCx + (newWidth / 2);
                float newTop = newCy - (newHeight / 2);
                float newBottom = newCy + (newHeight / 2);

                mSEIIncRect.set(newLeft, newTop, newRight, newBottom);

                updateVerticesT(mSEIIncRect);
            }
        }
    }

    /**
     * Absolute puts leave the buffer position unchanged. Order: (left,top), (left,bottom),
     * (right,bottom), (right,top).
     */
    private void updateVerticesT(RectF rectF) {
        FloatBuffer vertices = glProgram.getVerticesT();
        // 最终，要修改的设置texcoord;
        vertices.put(0, rectF.left);
        vertices.put(1, rectF.top);
        vertices.put(2, rectF.left);
        vertices.put(3, rectF.bottom);
        vertices.put(4, rectF.right);
        vertices.put(5, rectF.bottom);
        vertices.put(6, rectF.right);
        vertices.put(7, rectF.top);
    }

    // 辅助方法：计算两点之间距离
    private float calculatePointDistance(float cx1, float cy1, float cx2, float cy2) {
        float dx = cx2 - cx1;
        float dy = cy2 - cy1;
        return (float) (Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2)));
    }

    /**
     * Resets the target to the whole frame; does nothing if no rect exists yet.
     */
    private void initDefaultTrackingRect() {
        if (mTrackingRect != null) {
            mTrackingRect.left = 0f;
            mTrackingRect.top = 0f;
            mTrackingRect.right = 1f;
            mTrackingRect.bottom = 1f;
        }
    }

    /**
     * 根据当前矩阵的平移计算定位框，并回调通知。
     */
    private void calculatePositioningFrame() {
        float[] matrix = varyTools.getMatrixCurrent();

        // 更新 RectF 的坐标
        positioningRect.set(0.258f, 0.258f, 0.742f, 0.742f);
        float cxDelta = matrix[12] / matrix[0];
        float cyDelta = matrix[13] / matrix[5];
        positioningRect.offset(-cxDelta / 2, cyDelta / 2);
        if (mCallback != null) {
            mCallback.onPositioningFrameUpdate(positioningRect);
        }
    }


    public void setExpectedVideoWH(int expectedWidth, int expectedVideoHeight) {
        if (expectedWidth > 0 && expectedVideoHeight > 0) {
            // 期望的宽高比例暂不生效
        }


    }

    /**
     * Rounds the exact binary value half-up to two places: 16/9 gives 1.78 and 4/3 gives 1.33, so
     * nearly equal ratios compare equal in setViewport.
     */
    public static float roundTo2Decimals(double value) {
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

}
