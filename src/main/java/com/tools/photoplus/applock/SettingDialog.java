/*
 * Shows a bottom-anchored settings sheet for the app lock. Each switch image starts from the
 * stored value in AppLockSettings. The Builder inflates the layout, binds the views to its fields,
 * and wires the listeners. Each switch row flips the stored setting and its image from the stored
 * value, not from the image. It then disables itself for 500 ms so rapid taps do not toggle twice.
 * The lock row also starts or stops AppLockService and logs an event, and the change-password row
 * hands the dialog to a listener the caller supplies.
 */
package com.tools.photoplus.applock;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tools.photoplus.R;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.service.AppLockService;

import unnamed.AppLockSettings;

public class SettingDialog extends Dialog {

    public SettingDialog(Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
    }

    /**
     * Zero decor padding plus MATCH_PARENT width lets the sheet span the screen edge to edge, and
     * Gravity.BOTTOM anchors it low with a slide animation. Nothing changes if there is no window.
     */
    private void setBottomLayout() {
        Window win = getWindow();
        if (win != null) {
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.Animation_Bottom);
        }
    }

    /**
     * Each create() call inflates a new layout and rebinds these view fields, so they always refer
     * to the most recent dialog.
     */
    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener changePswdClickListener;
        private TextView txtChangePswd;
        private RelativeLayout switchLockLayout;
        private ImageView switchLock;
        private RelativeLayout switchVibrateLayout;
        private ImageView switchVibrate;
        private RelativeLayout switchScreenOffLayout;
        private ImageView switchScreenOff;
        private RelativeLayout switch3minutesLayout;
        private ImageView switch3minutes;
        private RelativeLayout switchHidePathLayout;
        private ImageView switchHidePath;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setChangePswdClickListener(DialogInterface.OnClickListener listener) {
            this.changePswdClickListener = listener;
            return this;
        }

        public SettingDialog create() {
            final SettingDialog dialog = new SettingDialog(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_applock_setting, null);
            txtChangePswd = layout.findViewById(R.id.txtChangePswd);
            switchLockLayout = layout.findViewById(R.id.switchLockLayout);
            switchLock = layout.findViewById(R.id.switchLock);
            switchVibrateLayout = layout.findViewById(R.id.switchVibrateLayout);
            switchVibrate = layout.findViewById(R.id.switchVibrate);
            switchScreenOffLayout = layout.findViewById(R.id.switchScreenOffLayout);
            switchScreenOff = layout.findViewById(R.id.switchScreenOff);
            switch3minutesLayout = layout.findViewById(R.id.switch3minutesLayout);
            switch3minutes = layout.findViewById(R.id.switch3minutes);
            switchHidePathLayout = layout.findViewById(R.id.switchHidePathLayout);
            switchHidePath = layout.findViewById(R.id.switchHidePath);

            // Each switch image mirrors the stored setting at creation time.
            if (AppLockSettings.isAppLockEnabled()) {
                switchLock.setImageResource(R.drawable.setting_on);
            } else {
                switchLock.setImageResource(R.drawable.setting_off);
            }
            if (AppLockSettings.isVibrateOn()) {
                switchVibrate.setImageResource(R.drawable.setting_on);
            } else {
                switchVibrate.setImageResource(R.drawable.setting_off);
            }
            if (AppLockSettings.isScreenOffEnabled()) {
                switchScreenOff.setImageResource(R.drawable.setting_on);
            } else {
                switchScreenOff.setImageResource(R.drawable.setting_off);
            }
            if (AppLockSettings.is3MinutesEnabled()) {
                switch3minutes.setImageResource(R.drawable.setting_on);
            } else {
                switch3minutes.setImageResource(R.drawable.setting_off);
            }
            if (AppLockSettings.isPathHidden()) {
                switchHidePath.setImageResource(R.drawable.setting_on);
            } else {
                switchHidePath.setImageResource(R.drawable.setting_off);
            }

            // The listener receives the dialog and BUTTON_POSITIVE, and the dialog is dismissed
            // only after it runs. If no listener was set, tapping the row does nothing.
            txtChangePswd.setOnClickListener(v -> {
                if (changePswdClickListener != null) {
                    changePswdClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    dialog.dismiss();
                }
            });

            // Disabling the row until the delayed re-enable absorbs repeated taps, so one burst of
            // taps toggles once.
            switchLockLayout.setOnClickListener(v -> {
                switchLockLayout.setEnabled(false);
                if (AppLockSettings.isAppLockEnabled()) {
                    switchLock.setImageResource(R.drawable.setting_off);
                    AppLockSettings.setAppLockEnabled(false);
                    // Turning the lock off also stops the service, and turning it on starts it.
                    // Each change logs an event with its own name.
                    AppLockService.stopService(context);
                    FBEvent.addFbEvent("stopAppLock");
                } else {
                    switchLock.setImageResource(R.drawable.setting_on);
                    AppLockSettings.setAppLockEnabled(true);
                    AppLockService.startService(context);
                    FBEvent.addFbEvent("startAppLock");
                }
                switchLockLayout.postDelayed(() -> switchLockLayout.setEnabled(true), 500);
            });

            // Vibration, screen-off, three-minute and hidden-path rows toggle in the same way,
            // each with its own 500 ms tap guard.
            switchVibrateLayout.setOnClickListener(v -> {
                switchVibrateLayout.setEnabled(false);
                if (AppLockSettings.isVibrateOn()) {
                    switchVibrate.setImageResource(R.drawable.setting_off);
                    AppLockSettings.setVibrate(false);
                } else {
                    switchVibrate.setImageResource(R.drawable.setting_on);
                    AppLockSettings.setVibrate(true);
                }
                switchVibrateLayout.postDelayed(() -> switchVibrateLayout.setEnabled(true), 500);
            });

            switchScreenOffLayout.setOnClickListener(v -> {
                switchScreenOffLayout.setEnabled(false);
                if (AppLockSettings.isScreenOffEnabled()) {
                    switchScreenOff.setImageResource(R.drawable.setting_off);
                    AppLockSettings.setScreenOffEnabled(false);
                } else {
                    switchScreenOff.setImageResource(R.drawable.setting_on);
                    AppLockSettings.setScreenOffEnabled(true);
                }
                switchScreenOffLayout.postDelayed(() -> switchScreenOffLayout.setEnabled(true), 500);
            });

            switch3minutesLayout.setOnClickListener(v -> {
                switch3minutesLayout.setEnabled(false);
                if (AppLockSettings.is3MinutesEnabled()) {
                    switch3minutes.setImageResource(R.drawable.setting_off);
                    AppLockSettings.set3MinutesEnabled(false);
                } else {
                    switch3minutes.setImageResource(R.drawable.setting_on);
                    AppLockSettings.set3MinutesEnabled(true);
                }
                switch3minutesLayout.postDelayed(() -> switch3minutesLayout.setEnabled(true), 500);
            });

            // The hidden-path value is read by the setup fragment when it builds its pattern view,
            // so a change applies to views built afterwards.
            switchHidePathLayout.setOnClickListener(v -> {
                switchHidePathLayout.setEnabled(false);
                if (AppLockSettings.isPathHidden()) {
                    switchHidePath.setImageResource(R.drawable.setting_off);
                    AppLockSettings.setPathHidden(false);
                } else {
                    switchHidePath.setImageResource(R.drawable.setting_on);
                    AppLockSettings.setPathHidden(true);
                }
                switchHidePathLayout.postDelayed(() -> switchHidePathLayout.setEnabled(true), 500);
            });

            // The content is set before the window layout is adjusted and the dialog is returned
            // unshown.
            dialog.setContentView(layout);
            dialog.setBottomLayout();
            return dialog;
        }
    }
}
