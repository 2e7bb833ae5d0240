/*
 * Progress overlay for an import or encryption run, shown inside ActController.instance's
 * msgpanel. show inflates a layout into the panel, keeps its progress bar and three text views in
 * the static instance, and can let a tap dismiss it; setProgress then refreshes those views from a
 * ProgressInfo while the overlay is visible. hide removes the view, hides the panel and drops all
 * references, after which setProgress does nothing.
 */
package com.tools.photoplus.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tools.photoplus.ActController;
import com.tools.photoplus.R;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.model.ProgressInfo;

/*
 *  导入进度 对话框.
 */
public class PopImportProgress {

    static PopImportProgress instance;
    public FrameLayout layout;
    View view;
    ProgressBar progressBar;
    TextView text_bottom_left;
    TextView text_bottom_right;
    TextView text_top;
    /**
     * String resource used as a format string, with the total count as its argument, to build the
     * top text.
     */
    int progress_stringid;

    public static void cancel() {
        hide();
    }

    public static void hide() {
        if (instance != null) {
            if (instance.layout != null && instance.view.getParent() != null) {
                instance.layout.removeView(instance.view);
                instance.layout.setVisibility(View.GONE);
            }
            instance.view = null;
            instance.layout = null;
            instance.text_bottom_left = null;
            instance.text_bottom_right = null;
            instance.text_top = null;
            instance.progressBar = null;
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

    public interface OnDismissListener {
        void onDismissed();
    }
    public static void show(final OnDismissListener listener, boolean cancelAble) {
        // Default overload: uses the standard import-progress layout and the file-encrypting
        // string.
        show(R.layout.dialog_improt_progress, listener, cancelAble, R.string.file_encrypt_ing);
    }


    /**
     * layoutId must contain the four view ids looked up below, because setProgress uses those
     * views without null checks.
     */
    public static void show(int layoutId, final OnDismissListener listener, boolean cancelAble, int progress_stringid) {
        PopImportProgress dialog = new PopImportProgress();
        instance = dialog;
        instance.progress_stringid = progress_stringid;

        instance.layout = (FrameLayout) ActController.instance.findViewById(R.id.msgpanel);
        instance.view = View.inflate(ActController.instance, layoutId, null);
        instance.layout.addView(instance.view);

        instance.text_top = instance.view.findViewById(R.id.text_import_progress_top);
        instance.text_bottom_left = instance.view.findViewById(R.id.text_import_progress_bottom_left);
        instance.text_bottom_right = instance.view.findViewById(R.id.text_import_progress_bottom_right);
        instance.progressBar = instance.view.findViewById(R.id.progress_import_progress_center);

        // When cancelAble is false no click handler is set, so the overlay stays until hide or
        // cancel is called.
        if (cancelAble) {
            instance.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                    if (listener != null) {
                        listener.onDismissed();
                    }
                }
            });
        }

        instance.layout.setVisibility(View.VISIBLE);
    }

    public static void setProgress(ProgressInfo info) {
        // isShowing already covers a null instance and a hidden panel; a null info is ignored.
        if (instance != null && isShowing() && info != null) {
            String des = String.format(YMApplication.getInstance().getString(instance.progress_stringid), info.count);
            instance.progressBar.setMax(info.count);
            instance.progressBar.setProgress(info.getProgress());
            instance.text_top.setText(des);
            // Integer percent of progress over count, e.g. progress 3 of count 8 gives 300 / 8 =
            // 37%; count must be positive.
            instance.text_bottom_left.setText(info.getProgress() * 100 / info.count + "%");
            instance.text_bottom_right.setText(String.format("%d/%d", info.getProgress(), info.count));
        }
    }

}
