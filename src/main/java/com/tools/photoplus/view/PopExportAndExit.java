/*
 * Overlay tip in the activity's msgpanel frame with close, export-and-close and cancel actions.
 * show inflates the view into the panel, wires each button to hide and then report to the
 * listener, and makes the panel visible; hide removes the view, hides the panel and clears the
 * static instance. isShowing needs a live instance whose panel is visible.
 */
package com.tools.photoplus.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.tools.photoplus.R;

public class PopExportAndExit {

    static PopExportAndExit instance;
    public FrameLayout layout;
    View view;

    public static void cancel() {
        hide();
    }

    public static void hide() {
        if (instance != null) {
            // Detaches only when the view is still in a parent, so calling hide twice, or after
            // the view was removed, does nothing to the panel.
            if (instance.layout != null && instance.view.getParent() != null) {
                instance.layout.removeView(instance.view);
                instance.layout.setVisibility(View.GONE);
            }
            instance.view = null;
            instance.layout = null;
            instance = null;
        }
    }

    public static boolean isShowing() {
        if (instance != null
                && instance.layout != null
                && instance.view != null
                && instance.layout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    public interface OnClickListener {
        void onClose();

        void onExportClose();

        void onCancel();
    }

    public static void show(Activity activity, OnClickListener listener) {
        instance = new PopExportAndExit();
        instance.layout = activity.findViewById(R.id.msgpanel);
        instance.view = View.inflate(activity, R.layout.dialog_anonymous_export_tip, null);
        instance.layout.addView(instance.view);
        instance.view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button hides first, so instance is already null when the listener runs, and
                // the listener may show another overlay.
                hide();
                listener.onClose();
            }
        });
        // Tapping the backdrop closes the tip without telling the listener.
        instance.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        instance.view.findViewById(R.id.btn_export_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                listener.onExportClose();
            }
        });
        instance.view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                listener.onCancel();
            }
        });
        instance.layout.setVisibility(View.VISIBLE);
    }
}
