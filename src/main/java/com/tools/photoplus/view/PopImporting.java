/*
 * Import overlay in the activity's msgpanel showing a percentage and a cancel button. show
 * inflates the view and wires cancel, and setProgress updates the percentage text while the
 * overlay is visible. Cancelling hides the overlay and sets the "#bigvideo_cancel" global value in
 * FlowBox to "true"; removeCancel resets it to an empty string.
 */
package com.tools.photoplus.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tools.photoplus.R;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.common.FlowBox;

/*
 *  导入进度 对话框.
 */
public class PopImporting {

    static PopImporting instance;
    public FrameLayout layout;
    TextView text_progress;
    View view;

    public static void cancel() {
        // Unlike the cancel button, this path also calls DialogAdEncrytProgress.fdimiss().
        FlowBox.setGlobalValue("#bigvideo_cancel","true");
        //这里调用一遍 关闭对话框以防万一
        DialogAdEncrytProgress.fdimiss();
        hide();
    }

    public static void hide() {
        if (instance != null) {
            // Detaches only while the view still has a parent, so repeated hide calls leave the
            // panel alone.
            if (instance.layout != null && instance.view.getParent() != null) {
                instance.layout.removeView(instance.view);
                instance.layout.setVisibility(View.GONE);
            }
            instance.view = null;
            instance.layout = null;
            instance.text_progress = null;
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

    public static void show( Activity activity ) {

        instance = new PopImporting();
        instance.layout = activity.findViewById(R.id.msgpanel);
        instance.view = View.inflate(activity, R.layout.view_import_progress, null);
        instance.layout.addView(instance.view);

        instance.text_progress = instance.view.findViewById(R.id.text_sync_percent);

        View btnCancel = instance.view.findViewById(R.id.btn_import_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button hides first and then sets the flag; the value stays "true" until
                // removeCancel clears it.
                hide();
                FlowBox.setGlobalValue("#bigvideo_cancel","true");
            }
        });
        instance.layout.setVisibility(View.VISIBLE);
    }
    public static void setProgress(int percent) {
        if (instance != null && isShowing() ) {
            // For percent 42 this gives the import_percent string, a space and 42%.
            String des = String.format("%s %d%s", YMApplication.getInstance().getString(R.string.import_percent), percent, "%");
            instance.text_progress.setText(des);
        }
    }

    public static void removeCancel(){
        FlowBox.setGlobalValue("#bigvideo_cancel","");
    }
}
