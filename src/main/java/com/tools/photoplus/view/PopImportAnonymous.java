/*
 * Tip in the activity's msgpanel that suggests binding an email after an anonymous import. show
 * does nothing once the stored "notshowanonymous" flag is true; otherwise it inflates the tip into
 * the panel, wires its buttons and makes the panel visible. hide removes the view, hides the panel
 * and clears the static instance, and isShowing needs that instance plus a visible panel.
 */
package com.tools.photoplus.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;

import com.tools.photoplus.R;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.flows.UserData;

public class PopImportAnonymous {

    static PopImportAnonymous instance;
    public FrameLayout layout;
    View view;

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
        void onOk();
        void onDismissed();
    }

    public static void show(Activity activity,OnDismissListener listener) {

        // Reads the flag written by the switch below, from the same preferences returned by
        // UserData.getPreference.
        SharedPreferences preference = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
        boolean b = preference.getBoolean("notshowanonymous",false);
        if (b) {
            NLog.i("绑定提示显示过不再显示");
            return;
        }

        instance = new PopImportAnonymous();
        instance.layout = activity.findViewById(R.id.msgpanel);
        instance.view = View.inflate(activity, R.layout.dialog_anonymous_import_tip, null);
        instance.layout.addView(instance.view);

        instance.view.findViewById(R.id.btn_security_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the tip without calling the listener.
                hide();
            }
        });

        //防止穿透
        instance.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        instance.view.findViewById(R.id.to_bind_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides before onOk, so the listener runs with the tip already removed.
                hide();
                listener.onOk();
            }
        });

        Switch never = instance.view.findViewById(R.id.switch_never);
        never.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change to checked is stored and unchecking writes nothing, so once the
                // flag is true, later show calls no longer display the tip.
                if(isChecked) {
                    SharedPreferences preference = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
                    SharedPreferences.Editor editor = preference.edit();
                    editor.putBoolean("notshowanonymous",isChecked);
                    editor.apply();
                }
            }
        });

        instance.layout.setVisibility(View.VISIBLE);
    }
}
