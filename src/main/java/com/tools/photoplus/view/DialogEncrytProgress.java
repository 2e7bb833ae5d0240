/*
 * Full-screen, non-cancelable encryption progress dialog with two Lottie animations, managed
 * through one static instance. createOne dismisses any showing dialog and builds a new one, which
 * the caller then shows. setProgress rewrites the progress text. end hides the running animation,
 * plays the ending one, shows a completion message and dismisses the dialog when that animation
 * finishes.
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
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tools.photoplus.ActController;
import com.tools.photoplus.R;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.model.ProgressInfo;

public class DialogEncrytProgress   extends Dialog {
     /**
      * Views are found in createOne; end swaps lottie_ing for lottie_end.
      */
     TextView  text_progress ;
     LottieAnimationView lottie_end;
     LottieAnimationView lottie_ing;

    public DialogEncrytProgress(Context context) {
        super(context);
    }

    public DialogEncrytProgress(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DialogEncrytProgress(Context context, int theme) {
        super(context, theme);
    }


    /**
     * The current dialog. fdimiss dismisses it but keeps the reference, so later setProgress calls
     * are dropped by the isShowing check while end would still act on it.
     */
    static DialogEncrytProgress  fdialog;
    public static DialogEncrytProgress createOne() {
        // Closing any showing dialog first keeps at most one on screen.
        fdimiss();

        DialogEncrytProgress dg = new DialogEncrytProgress(ActController.instance, R.style.MyDialog);
        View view = View.inflate(ActController.instance, R.layout.dialog_encrypting, null);
        dg.text_progress = (TextView)view.findViewById(R.id.text_encrypt_progress);
        dg.lottie_end = (LottieAnimationView)view.findViewById(R.id.lottie_end);
        dg.lottie_ing = (LottieAnimationView)view.findViewById(R.id.lottie_ing);
        dg.setCancelable(false);
        dg.setContentView(view);

        Window dialogWindow = dg.getWindow();
        ActController.instance.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        fdialog = dg;


        return dg;
    }

    public static void setProgress(ProgressInfo info){
        // Updates are dropped until the caller has shown the dialog.
        if(fdialog == null || !fdialog.isShowing())
            return;
        fdialog.text_progress.setText(String.format(ActController.instance.getString(R.string.encrypt_ing_msg), info.getProgress(), info.count));
    }

    /**
     * Must follow createOne, since fdialog is used without a null check. The message is set right
     * after playback starts, so it shows during the ending animation.
     */
    public static void  end(ProgressInfo info){
        fdialog.lottie_ing.setVisibility(View.GONE);
        fdialog.lottie_end.setVisibility(View.VISIBLE);
        // Dismissal waits for the ending animation to finish; cancel and repeat are ignored, so a
        // cancelled animation leaves the dialog open.
        fdialog.lottie_end.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                NLog.i("animation end...");
                fdimiss();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        fdialog.lottie_end.playAnimation();
        fdialog.text_progress.setText(String.format(ActController.instance.getString(R.string.encrypt_end_tip), info.count));
        // Moves the completion message to the bottom of its own text view.
        fdialog.text_progress.setGravity(Gravity.BOTTOM|Gravity.CENTER);
    }

    public static void fdimiss(){
         try {
             if (fdialog != null && fdialog.isShowing()) {
                 fdialog.dismiss();
             }
         }catch (Exception i){
             NLog.e(i);
         }
    }
}
