/*
 * Full-screen dialog built through a Builder from a layout resource, with click handlers bound to
 * views by id. A static reference holds the most recently created dialog. Creating a new one first
 * dismisses the previous one, and isFShowing and fdimiss act on that one dialog from anywhere.
 * Each instance can carry an integer tag and an optional Timer that dismiss cancels.
 */
package com.tools.photoplus.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.tools.photoplus.R;
import com.tools.photoplus.common.NLog;

import java.util.Timer;
import java.util.Vector;

public class FDialog  extends Dialog {

    /**
     * Copied from Builder.setTag in create, so code holding fdialog can tell which dialog it is.
     */
    public int tag;

    public interface ViewInitListener{
         void ViewInit(View view);
    }

    /**
     * Reset to false on each create; nothing in this class sets it to true.
     */
    public static boolean user_close ;
    /**
     * Only the last dialog returned by create. A dialog built directly with a constructor is not
     * tracked here.
     */
    public static FDialog fdialog;

    public static boolean isFShowing() {
        return (fdialog!=null && fdialog.isShowing());
    }

    /**
     * Does nothing when no dialog was created or it is already hidden; exceptions from dismiss are
     * logged.
     */
    public static void fdimiss() {
        try {
            if (fdialog != null) {
                if (fdialog.isShowing()) {
                    fdialog.dismiss();
                }
            }
        }catch (Exception e){
            NLog.e(e);
        }
    }

    /**
     * Owned by the dialog: dismiss cancels it, so tasks scheduled on it stop when the dialog
     * closes.
     */
    public Timer timer;

    /**
     * Cancels and clears the timer on this dialog before closing. Exceptions are logged
     * rather than thrown.
     */
    @Override
    public void dismiss() {
        try {
            if (timer != null) {
                timer.cancel();
            }
            timer = null;
            super.dismiss();
        }catch (Exception e){
            NLog.e(e);
        }
    }

    /**
     * Runs the task on a new thread on each call; the thread is not tied to the dialog's lifetime.
     */
    public void setRunable(Runnable runnable){
        new Thread(runnable).start();
    }

    /**
     * Pairs a view id with the listener for clicks on that view. create passes the dialog as the
     * dialog and the id as which.
     */
    public static class ButtonListener{
        private int viewid;
        private DialogInterface.OnClickListener listener;
        public ButtonListener(int viewid, OnClickListener listener) {
            this.viewid = viewid;
            this.listener = listener;
        }


    }

    public static class Builder{
        private Context context;
        /**
         * Listeners are attached in the order they were added. A second entry for the same id
         * replaces the first, because a view keeps one click listener.
         */
        private Vector<ButtonListener> buttons = new Vector<ButtonListener>();
        private int layout;
        ViewInitListener viewListener;
        DialogInterface.OnDismissListener onDismissListener;
        private  int tag;
        /**
         * Defaults to false, so back presses do not close the dialog unless this is set.
         */
        private boolean cancelable = false;

        public Builder(Context context){
            this.context= context;
        }

        public Builder addButtonListener( int viewid, final DialogInterface.OnClickListener listener){
            ButtonListener l = new ButtonListener(viewid, listener);
            buttons.add(l);
            return this;
        }

        public Builder setContentView(int layout){
            this.layout=layout;
            return this;
        }

        public Builder setInitListener(ViewInitListener listener)
        {
            this.viewListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable){
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnDimissListener(DialogInterface.OnDismissListener listener)
        {
            this.onDismissListener = listener;
            return this;
        }

        public Builder setTag(int tag){
            this.tag = tag;
            return this;
        }

        /**
         * The context must be an Activity, because create casts it to reach the window manager.
         */
        @SuppressLint("InflateParams")
        public FDialog create(){
            // Hides the previously tracked dialog before this one replaces it in fdialog.
            fdimiss();
            FDialog.user_close=false;
            final FDialog dialog = new FDialog(context, R.style.MyDialog);
            // The layout must be set first. Every registered id must exist in it, because
            // findViewById's result is used without a null check.
            View view = View.inflate(context,this.layout,null);
            for(final ButtonListener bl: buttons){
                view.findViewById(bl.viewid).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NLog.i("fdialog click button:%s", v);
                        bl.listener.onClick(dialog, bl.viewid);
                    }
                });
            }
            if(onDismissListener!=null){
                dialog.setOnDismissListener(onDismissListener);
            }

            dialog.setCancelable(cancelable);

            // Runs before setContentView, so the listener can fill or adjust views while the view
            // is still detached.
            if(this.viewListener!=null){
                this.viewListener.ViewInit(view);
            }
            dialog.setContentView(view);

            //*************************************调整dialog背景大小**************************************
            android.view.Window window = dialog.getWindow();
            ((Activity)context).getWindowManager().getDefaultDisplay();
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
              // -1 is MATCH_PARENT, so the window fills the screen in both directions.
              lp.height = -1;
              lp.width = -1;
               lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);

            // Lets the dialog window draw the system bar backgrounds itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            fdialog = dialog;
            fdialog.tag = this.tag;
            return dialog;
        }
    }


    public FDialog(Context context) {
        super(context);
    }

    public FDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public FDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
