/*
 * Shows one loading overlay by inflating a layout into the activity's message panel. The overlay
 * is kept in a static instance, so any caller can update its tip text, hide it or pass key presses
 * to it. show must run before setInfo, hide or onKey can act; each checks the instance first and
 * does nothing, or returns false, once hide has cleared it. onKey lets a cancelable overlay be
 * dismissed and tells the dismiss callback false.
 */
package com.tools.photoplus.view;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tools.photoplus.R;
import com.tools.photoplus.common.NLog;

public class PopLoadding {

    public FrameLayout layout;
    View view;
    static PopLoadding instance;
    boolean mCanCancel;
    OnDismissDo mOnDismiss;
    public interface OnDismissDo{
        void onDismiss(boolean accept);
    }


    /**
     * True only while an instance exists with both views set and the panel visible; once hide
     * clears the fields this returns false.
     */
    public static boolean isShowing(){
        if( instance != null )
        {
            if(instance.layout != null && instance.view != null ){
                if( instance.layout.getVisibility() == View.VISIBLE)
                    return true;
            }
        }
        return false;
    }

    public static void setInfo(String s){
        if( instance != null )
        {
            if(isShowing() ){
                TextView info =  instance.view.findViewById(R.id.txt_loading_tip);
                info.setText(s);
                info.invalidate();
            }
        }
    }


    public static void hide(){

        if( instance != null ) {
            if( instance.layout != null && instance.view.getParent() != null  ){
                instance.layout.removeView(instance.view);
                // The panel is hidden only when no other child remains, so views added to the same
                // panel by other code stay visible.
                if( instance.layout.getChildCount() == 0 )
                    instance.layout.setVisibility( View.GONE );
            }

            // The dismiss callback is dropped here without being run, so a direct call to hide
            // never reaches onDismiss.
            instance.mCanCancel = true;
            instance.mOnDismiss = null;
            instance.view = null;
            instance.layout = null;
            instance = null;
        }
    }

    public static void show(Activity context , boolean cancel)
    {
        show(context , null,cancel );
    }
    public static void show(Activity context , OnDismissDo onDismiss   )
    {
        show(context , onDismiss,true );
    }

    public static void show(Activity context , OnDismissDo onDismiss  ,boolean cancel )
    {
        // A new instance replaces any earlier one, and hide afterwards removes only the view held
        // by this latest instance.
        instance = new PopLoadding();
        instance.mCanCancel = cancel;
        instance.mOnDismiss = onDismiss;
        instance.layout = context.findViewById(R.id.msgpanel);
        instance.view = View.inflate(  context , R.layout.view_pop_loading, null );


        instance.layout.addView( instance.view );
        instance.layout.setVisibility(View.VISIBLE);
    }

    public static boolean onKey( int keyCode , KeyEvent msg)
    {
        NLog.i("onkey %d" , keyCode);

        if( instance == null  )
            return false;

        // The callback is read before hide because hide nulls mOnDismiss; while an overlay exists
        // the key counts as handled even when it cannot be canceled.
        if( instance.mCanCancel) {
          OnDismissDo onDismiss = instance.mOnDismiss;
          hide();
          if( onDismiss != null )
            onDismiss.onDismiss(false);
        }
        return true;
    }
}
