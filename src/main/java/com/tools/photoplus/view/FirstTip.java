/*
 * Shows a tip overlay in the current activity's msgpanel frame half a second after show is called,
 * but only if the main form is still on top. It darkens the status bar while the tip is visible.
 * The tip closes on a tap or when hide is called, and both paths restore the status bar colour
 * saved when the tip appeared.
 */
package com.tools.photoplus.view;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.tools.photoplus.ActController;
import com.tools.photoplus.R;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.forms.FormMain;

public class FirstTip {
    private static final String TAG = "FirstTip";
    static View btnTips;
    /**
     * Status bar colour from before the tip changed it. hide restores this value, while the click
     * handler uses its own captured copy.
     */
    private static int tipLastColor;

    public static void show(){
        // Posted to the main looper, so show can be called from any thread. The 500 ms delay
        // passes before the FormMain check runs.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // a form opened over the home screen in the meantime gets no tip about the home screen
                if (!(ActController.instance.top() instanceof FormMain)) {
                    return;
                }
                final FrameLayout layout = (FrameLayout) ActController.instance.findViewById(R.id.msgpanel);
                final View view = View.inflate(ActController.instance, R.layout.view_import_tip, null);

                layout.addView(view);
                layout.setVisibility(View.VISIBLE);
                // notify 变色
                final int lastcolor = UICommon.last_statusbar_color;
                tipLastColor = lastcolor;
                // The status bar takes colorOverlay of the saved colour and 0x66000000 until the
                // tip closes.
                UICommon.setStatusbarColor( UICommon.colorOverlay(lastcolor, 0x66000000 ));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Log.i(TAG, "first tip onClick ");
                        // Unlike hide, a tap hides the whole panel even if other children remain.
                        layout.removeView(view );
                        layout.setVisibility(View.GONE);
                        UICommon.setStatusbarColor(lastcolor);
                    }
                });

            }
        },500);
    }

    public static void hide(){
        try {
            FrameLayout layout = (FrameLayout) ActController.instance.findViewById(R.id.msgpanel);
            // Finds the tip by its layout root id, so only a tip added by show is found.
            View view = layout.findViewById(R.id.layout_import_tip);
            if(view != null){
                NLog.i("+++ view != null, remove view");
                layout.removeView(view);
                UICommon.setStatusbarColor(tipLastColor);
                // The panel stays visible while other children remain. hide restores the
                // status bar color.
                if( layout.getChildCount() == 0 ) {
                    NLog.i("+++ ok");
                    layout.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            // Any exception while finding or removing the tip is logged, not thrown.
            NLog.e(e);
        }

    }
}
