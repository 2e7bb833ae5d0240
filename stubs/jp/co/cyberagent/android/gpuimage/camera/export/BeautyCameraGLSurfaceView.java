// Stand-in for the beauty-camera library's preview view: a plain black view whose camera opening
// reports onCameraOpenFailed and whose photo taking delivers one solid grey frame of the capture size.
package jp.co.cyberagent.android.gpuimage.camera.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;

@SuppressWarnings("deprecation")
public class BeautyCameraGLSurfaceView extends View {

    private a.q captureCallBack;
    private a.r operateCallBack;
    private boolean frontCamera = true;
    private int captureWidth;
    private int captureHeight;

    public BeautyCameraGLSurfaceView(Context context) {
        this(context, null);
    }

    public BeautyCameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setCameraCaptureCallBack(a.q callBack) {
        captureCallBack = callBack;
    }

    public void setCameraOperateCallBack(a.r callBack) {
        operateCallBack = callBack;
    }

    // Preview, capture and filter settings: a camera would apply them; here there is none.

    public void setAutoFocusCallBack(Camera.AutoFocusMoveCallback callBack) {
    }

    public void setCaptureState(a.o state) {
    }

    public void setPreviewRatio(a.p ratio) {
    }

    public void changePreviewRatio(a.p ratio) {
    }

    public void setCaptureSize(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }

    public void setSurfaceSize(int width, int height) {
    }

    public void setCamDisplayOrientation(int degrees) {
    }

    public void setSoundOn(boolean on) {
    }

    public void setUseAutoFocus(boolean use) {
    }

    public void setSoftVirtualOpen(boolean open) {
    }

    public void setFilterLevel(float level) {
    }

    public void setSoftenLevel(float level) {
    }

    public void setBeautyLevels(float red, float green, float blue) {
    }

    public void setIsTakingPhoto(boolean taking) {
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /** The open camera; always null, as there is no camera device. */
    public Camera getCamera() {
        return null;
    }

    /** Preview size of the open camera; 0 while none is open. */
    public int getPreviewWidth() {
        return 0;
    }

    public int getPreviewHeight() {
        return 0;
    }

    /** Opens the current camera: with no device this reports onCameraOpenFailed. */
    public void openCamera() {
        reportFailure("camera open failed: no camera device");
    }

    /** Starts the preview of the open camera; nothing to start without one. */
    public void startPreview() {
    }

    /** Stops the preview and releases the camera. */
    public void releaseCamera() {
    }

    /** Sets the flash of the front or back camera; needs an open camera. */
    public void initFlashMode(boolean front, boolean flashOn) {
    }

    /** Switches between front and back camera and opens the other one. */
    public void switchCamera() {
        frontCamera = !frontCamera;
        releaseCamera();
        openCamera();
    }

    /** Takes a photo: a plain grey frame of the capture size, as JPEG, on the main thread. */
    public void takePhoto() {
        if (captureCallBack != null) {
            captureCallBack.onPrepareTakePhoto(true);
            Bitmap frame = Bitmap.createBitmap(captureWidth, captureHeight, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            final a.q callBack = captureCallBack;
            post(() -> callBack.handleTakePhoto(jpeg.toByteArray()));
        }
    }

    /** Called when the reader of a captured frame buffer is done with it. */
    public void finishRead() {
    }

    private void reportFailure(String message) {
        if (operateCallBack != null) {
            operateCallBack.onCameraOpenFailed(message, new RuntimeException(message));
        }
    }
}
