// Stand-in for the beauty-camera library's camera helper (minified name) that works out the preview
// rotation from the camera's mounting angle and the display rotation.
package unnamed;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

public final class CameraOrientationUtil {

    private CameraOrientationUtil() {
    }

    /**
     * Degrees to pass to the preview's display orientation for the front or back camera, so the
     * preview is upright on the activity's current display rotation.
     */
    @SuppressWarnings("deprecation")
    public static int getDisplayOrientation(Activity activity, boolean front) {
        int degrees = 0;
        if (activity != null) {
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
                default: degrees = 0; break;
            }
        }
        // Phones mount the back sensor at 90 and the front one at 270; used when no camera answers.
        int orientation = front ? 270 : 90;
        int wanted = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == wanted) {
                    orientation = info.orientation;
                    break;
                }
            }
        } catch (RuntimeException e) {
            // camera service not reachable: keep the usual mounting angle
        }
        if (front) {
            // the front preview is mirrored
            return (360 - (orientation + degrees) % 360) % 360;
        }
        return (orientation - degrees + 360) % 360;
    }
}
