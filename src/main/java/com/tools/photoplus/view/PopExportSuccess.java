/*
 * Export-success notice shown in ActController.instance's msgpanel. show first hides any earlier
 * notice, then inflates a new one; tapping the panel or the I-know button hides it, and the switch
 * stores through RP.Data whether this notice should stop appearing. Unlike the sibling popups,
 * isShowing does not check the panel's visibility.
 */
package com.tools.photoplus.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.tools.photoplus.ActController;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;

public class PopExportSuccess {

    static PopExportSuccess instance;
    public FrameLayout layout;
    View view;

    public static void hide() {
        if(instance != null) {
            if(instance.layout != null && instance.view.getParent() != null) {
                instance.layout.removeView(instance.view);
                instance.layout.setVisibility(View.GONE);
            }
            instance.view	= null;
            instance.layout = null;
            instance = null;
        }
    }

    public static boolean isShowing() {
        if(instance != null
            && instance.layout != null
                && instance.view != null) {
            return true;
        }
        return false;
    }

    public static void show()  {
        hide();
        instance = new PopExportSuccess();

        instance.layout = (FrameLayout) ActController.instance.findViewById(R.id.msgpanel);
        instance.view = View.inflate(ActController.instance, R.layout.dialog_export_success, null);
        instance.layout.addView(instance.view);
        // The click listener goes on the shared panel rather than the view, and it is removed
        // before hiding so the panel does not keep it after this notice is gone.
        instance.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(instance != null && instance.layout != null) {
                    instance.layout.setOnClickListener(null);
                    hide();
                }
            }
        });
        Switch btn_switch = instance.view.findViewById(R.id.switch_never);
        btn_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on every click and writes the current checked state, so turning the switch
                // off again also stores false.
                RP.Data.setExportDialogAppearNever(btn_switch.isChecked());
            }
        });
        TextView btn_iknow = instance.view.findViewById(R.id.btn_iknow);
        btn_iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        instance.layout.setVisibility(View.VISIBLE);
    }
}
