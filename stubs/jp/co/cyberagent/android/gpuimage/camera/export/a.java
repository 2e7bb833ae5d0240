// Stand-in for the beauty-camera library's types under their minified names: the capture-state and
// preview-ratio enums and the callbacks that BeautyCameraGLSurfaceView reports to.
package jp.co.cyberagent.android.gpuimage.camera.export;

public final class a {

    private a() {
    }

    /** What a capture does: a single photo, continuous photos, or the continuous preview mode. */
    public enum o {
        STATE_TAKE_PHOTO,
        STATE_CONTINUOUS_PHOTO,
        STATE_CONTINOUS_RECORD
    }

    /** Preview aspect ratio. */
    public enum p {
        Ratio_four2three
    }

    /** Capture callback (setCameraCaptureCallBack): a shot starting and its JPEG data. */
    public interface q {
        void onPrepareTakePhoto(boolean success);

        void handleTakePhoto(byte[] data);
    }

    /** Camera operation callback (setCameraOperateCallBack): open, switch and flash results. */
    public interface r {
        void onCameraOpenFailed(String error, Exception e);

        void switchCameraFinish();

        void onInitCamFlashModeFinished();
    }

    /** Preview frame-rate listener: frames drawn per second. */
    public interface FpsListener {
        void onFpsCount(int fps);
    }
}
