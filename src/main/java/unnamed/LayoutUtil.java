package unnamed;

import android.os.Build;
import android.view.WindowManager;

/**
 * Window layout helpers.
 */
public class LayoutUtil {

    /** Sets how the window is laid out around a display cutout (API 28+, ignored below). */
    public static void setCutoutMode(WindowManager.LayoutParams params, int mode) {
        if (params != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = mode;
        }
    }
}
