/*
 * Encryption progress dialog with a minimize button and a caller listener, managed through one
 * static instance. createOne dismisses any showing dialog, stores the listener and builds a
 * full-screen, non-cancelable window with an animation style; the caller then shows it.
 * setProgress rewrites the progress text, and end plays the ending Lottie animation and dismisses
 * when it finishes. The minimize button closes the dialog at once and passes true to the listener.
 * fdimiss clears the instance and the listener, but only while the dialog is showing.
 */
package com.tools.photoplus.view;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tools.photoplus.ActController;
import com.tools.photoplus.R;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.ProgressInfo;

import unnamed.CrashReporter;

public class DialogEncrytProgress2  extends Dialog {
    TextView  text_progress ;
    LottieAnimationView lottie_end;
    LottieAnimationView lottie_ing;

    /**
     * Listener of the current dialog, set in createOne; here only the minimize button calls it.
     */
    public static DatabaseManager.BoolListener blistener;

    public DialogEncrytProgress2(Context context) {
        super(context);
    }

    public DialogEncrytProgress2(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DialogEncrytProgress2(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Current dialog shared by the static methods; fdimiss resets it to null.
     */
    static DialogEncrytProgress2 fdialog;
    public static DialogEncrytProgress2 createOne(DatabaseManager.BoolListener l) {
        // Any showing dialog closes first, which also clears the old listener before the new one
        // is stored.
        fdimiss();
        blistener = l;
        DialogEncrytProgress2 dg = new DialogEncrytProgress2(ActController.instance, R.style.FDialogA);
        View view = View.inflate(ActController.instance, R.layout.dialog_encrypting2, null);
        dg.text_progress = (TextView)view.findViewById(R.id.text_encrypt_progress);
        dg.lottie_end = (LottieAnimationView)view.findViewById(R.id.lottie_end);
        dg.lottie_ing = (LottieAnimationView)view.findViewById(R.id.lottie_ing);

        Button btn_min = view.findViewById(R.id.btn_import_min);
        btn_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records an event through FBEvent before closing.
                FBEvent.addFbEvent("导入过程", "点击最小化");

                // The listener is copied first because fdimiss sets blistener to null; reading the
                // field afterwards would skip the callback.
                DatabaseManager.BoolListener l = blistener;

                fdimiss();
                if(l != null){
                    // The listener receives true after the dialog has already closed.
                    l.block(true);
                }

            }
        });


        dg.setCancelable(false);
        dg.setContentView(view);

        Window dialogWindow = dg.getWindow();
        ActController.instance.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        // The layout params and the window both get the same animation style for showing and
        // hiding.
        lp.windowAnimations = R.style.fdialoganimation;
        dialogWindow.setWindowAnimations(R.style.fdialoganimation);
        dialogWindow.setAttributes(lp);
        fdialog = dg;


        return dg;
    }

    public static void setProgress(ProgressInfo info){
        // Updates are dropped until the dialog has been shown, and again after it is dismissed.
        if(fdialog == null || !fdialog.isShowing())
            return;
        fdialog.text_progress.setText(String.format(ActController.instance.getString(R.string.encrypt_ing_msg), info.getProgress(), info.count));
    }

    /**
     * No-op without a dialog. The dialog closes when the ending animation ends. Exceptions here
     * are caught and passed to CrashReporter.recordException.
     */
    public static void  end(ProgressInfo info){
        if(fdialog == null)
            return;

        try {
            // The running animation is hidden and the ending one shown; the dialog closes from
            // onAnimationEnd, not here.
            fdialog.lottie_ing.setVisibility(View.GONE);
            fdialog.lottie_end.setVisibility(View.VISIBLE);
            fdialog.lottie_end.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    NLog.i("animation end...");
                    // This dismissal also clears fdialog and blistener, so the listener is never
                    // called on this path.
                    fdimiss();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            // The completion message is optional: a null info skips it, but the animation still
            // plays.
            if(info!=null && fdialog.text_progress!=null) {
                fdialog.text_progress.setText(String.format(ActController.instance.getString(R.string.encrypt_end_tip), info.count));
            }
            fdialog.lottie_end.playAnimation();
        } catch (Exception e){
            CrashReporter.getInstance().recordException(e);
        }

    }

    public static void fdimiss(){
         try {
             if (fdialog != null && fdialog.isShowing()) {
                     fdialog.dismiss();
                     fdialog = null;
                 blistener = null;
             }
         }catch (Exception i){
             NLog.e(i);
         }
    }
}
