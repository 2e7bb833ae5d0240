/*
 * Full-screen, non-cancelable encryption progress dialog that also holds ad container views,
 * managed through one static instance. createOne builds the dialog, or returns the one already
 * showing, and stores the caller's listener; the caller then shows it. setProgress updates a text
 * line and a numbered progress bar, and end writes a completion message and dismisses at once.
 * fdimiss clears both the instance and the listener, but only while the dialog is showing.
 */
package com.tools.photoplus.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tools.photoplus.ActController;
import com.tools.photoplus.R;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.ProgressInfo;

import unnamed.CrashReporter;

public class DialogAdEncrytProgress  extends Dialog {
    TextView  text_progress ;
    NumberProgressBar  numProBar;
    ViewGroup adParent;
    ViewGroup adContainer;
    ViewGroup dlgView;

    /**
     * Set by createOne and cleared by fdimiss; being public and static, it is shared by all
     * instances and readable from outside.
     */
    public static DatabaseManager.BoolListener blistener;

    public DialogAdEncrytProgress(Context context) {
        super(context);
    }

    public DialogAdEncrytProgress(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DialogAdEncrytProgress(Context context, int theme) {
        super(context, theme);
    }


    /**
     * The current dialog; setProgress, end and fdimiss all act on it rather than on an instance.
     */
    static DialogAdEncrytProgress  fdialog;
    public static DialogAdEncrytProgress createOne(DatabaseManager.BoolListener l) {
        // A showing dialog is reused and the new listener is ignored; one created but not yet
        // shown is replaced.
        if (fdialog != null && fdialog.isShowing()) {
            return fdialog;
        }
        NLog.s("----------  DialogAdEncrytProgress createOne()");
        blistener = l;
        DialogAdEncrytProgress dg = new DialogAdEncrytProgress(ActController.instance, R.style.FDialogA);
        View view = View.inflate(ActController.instance, R.layout.dialog_ad_encrypting, null);
        dg.text_progress = (TextView)view.findViewById(R.id.processtextview);
        dg.numProBar = (NumberProgressBar)view.findViewById(R.id.progress);
        dg.dlgView = view.findViewById(R.id.dlgcontainer);
        dg.setCancelable(false);
        dg.setContentView(view);

        Window dialogWindow = dg.getWindow();
        ActController.instance.getWindowManager().getDefaultDisplay();
        // Match-parent width and height make the window cover the screen, and the style supplies
        // its show and hide animation.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT; // 高度
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        lp.windowAnimations = R.style.fdialoganimation;
        dialogWindow.setWindowAnimations(R.style.fdialoganimation);
        dialogWindow.setAttributes(lp);
        fdialog = dg;

        // Ad holder views are only looked up and stored here; fdialog is already dg, so both
        // assignments go to the new dialog.
        dg.adParent = view.findViewById(R.id.adcontainer1);
        fdialog.adContainer = (FrameLayout) view.findViewById(R.id.adcontainer);


        return dg;
    }

    public static void setProgress(ProgressInfo info){
        // Updates are dropped until the caller has shown the dialog, and again after it is
        // dismissed.
        if(fdialog == null || !fdialog.isShowing())
            return;


        fdialog.text_progress.setText(String.format(ActController.instance.getString(R.string.encrypt_ing_msg), info.getProgress(), info.count));
        // Percentage of done over total: 3 of 12 gives 3*100*1.0/12 = 25.0, cast to 25; the 1.0
        // forces floating-point division before truncation.
        fdialog.numProBar.setProgress(
                (int)(info.getProgress()*100*1.0/info.count)
        );

    }

    /**
     * No-op without a dialog. Exceptions from setText or dismissal are caught and passed to
     * CrashReporter.recordException.
     */
    public static void  end(ProgressInfo info){
        if(fdialog == null)
            return;
        try {
            if(info!=null && fdialog.text_progress!=null) {
                fdialog.text_progress.setText(String.format(ActController.instance.getString(R.string.encrypt_end_tip), info.count));
            }
            fdimiss();
        } catch (Exception e){
            CrashReporter.getInstance().recordException(e);
        }

    }

    public static void fdimiss(){
         try {
             if (fdialog != null && fdialog.isShowing()) {
                     fdialog.dismiss();
                     // Clearing both references lets the next createOne build a fresh dialog and
                     // drops the old listener.
                     fdialog = null;
                 blistener = null;
             }
         }catch (Exception i){
             NLog.e(i);
         }
    }


}
