/*
 * Runs the app-lock screen as a form, swapping child fragments in R.id.container: a guide, the
 * main lock list, the initial password screen and the change-password screen. It also walks the
 * user through usage access, overlay and, on API 33+, notification permission before starting
 * AppLockService. onCreateView shows the guide when no password exists. Otherwise it shows the
 * main fragment plus whichever permission prompt is still missing, and initPswdFinish and onResume
 * repeat that check later. Permission dialogs send the user to system settings, where AppOps
 * callbacks and onActivityResult close them. YMApplication.isShowing is shared state that keeps a
 * second permission dialog from opening while one is up.
 */
package com.tools.photoplus.forms;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.vellaria.ad.view.NativeView;
import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.applock.AccessibilityDialog;
import com.tools.photoplus.applock.GuideFragment;
import com.tools.photoplus.applock.InitPswdFragment;
import com.tools.photoplus.applock.LockMainFragment;
import com.tools.photoplus.applock.OverlayDialog;
import com.tools.photoplus.applock.PermissionOpenTipActivity;
import com.tools.photoplus.applock.SetPswdFragment;
import com.tools.photoplus.applock.SettingDialog;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.helper.Functions;
import com.tools.photoplus.helper.PermissionUtils;
import com.tools.photoplus.helper.TCommUtil;
import com.tools.photoplus.service.AppLockService;

import java.util.List;

import unnamed.AppLockSettings;
import unnamed.ErrorReporter;
import unnamed.PermissionHelper;
import androidx.core.app.ActivityCompat;

public class FormAppLock extends Form {
    private static final String INIT_PSWD_FRAGMENT_TAG = "init_pswd";
    /**
     * Request codes for the settings screens and the notification request; onActivityResult
     * branches only on the overlay and usage-access codes.
     */
    private static final int REQUEST_CODE_ACCESS = 1002;
    private static final int REQUEST_CODE_NOTI = 1003;
    private static final int REQUEST_CODE_OVERLAY = 1001;
    private static final int REQUEST_CODE_SETTING_NOTI = 1005;
    private NativeView nativeView;
    private View rootView;

    /**
     * POST_NOTIFICATIONS exists only from API 33, which is why onResume requests this array only
     * behind a TIRAMISU check.
     */
    private final String[] REQUIRED_PERMISSIONS =
            new String[]{
                    Manifest.permission.POST_NOTIFICATIONS
            };

    /**
     * Set by an AppOps callback once it has acted, so repeated change callbacks for one grant run
     * restart() only once; each dialog button click resets it to false.
     */
    private boolean isGoHome = false;
    private OverlayDialog overlayDialog;
    private AccessibilityDialog sccessibilityDialog;
    /**
     * True once this form instance has requested notification permission; onResume also needs it
     * before starting the lock service.
     */
    private boolean hasGoToAppDetails = false;
    /**
     * Listeners currently registered with AppOpsManager, kept so a new click can unregister the
     * previous one and onDestroy can release both.
     */
    private AppOpsManager.OnOpChangedListener accessOpListener;
    private AppOpsManager.OnOpChangedListener overlayOpListener;

    /**
     * Stops at the first entry not granted and returns false; returns true only when every listed
     * permission is granted.
     */
    private boolean allPermissionsGranted() {
        for (int i = 0; i < REQUIRED_PERMISSIONS.length; i++) {
            if (PermissionHelper.checkSelfPermission(
                    getContext(), REQUIRED_PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Treats the last element of the child manager's fragment list as the topmost fragment;
     * returns null when no child is attached.
     */
    private Fragment getTopFragment() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments.size() > 0) {
            return fragments.get(fragments.size() - 1);
        }
        return null;
    }

    /**
     * Removes this form from the parent manager and then asks for the main form;
     * commitAllowingStateLoss lets the removal run even after the activity has saved its state.
     */
    private void goMain() {
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                .remove(this)
                .commitAllowingStateLoss();
        sendMessage(Event.FORM_MAIN);
    }

    /**
     * True when the system would show a rationale for any required permission, meaning an earlier
     * request was denied but not blocked; onResume uses it to choose the request code.
     */
    private boolean hasLastRequestChance() {
        for (int i = 0; i < REQUIRED_PERMISSIONS.length; i++) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), REQUIRED_PERMISSIONS[i])) {
                return true;
            }
        }
        return false;
    }

    private void removeFragment(Fragment fragment) {
        getChildFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                .remove(fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Called from an AppOps callback after access changes and closes whichever permission dialog
     * is open; the isDetached check skips this once the form has left its activity.
     */
    private void restart() {
        if (isDetached()) return;
        Functions.safeFunction(
                () -> {
                    if (sccessibilityDialog != null && sccessibilityDialog.isShowing()) {
                        sccessibilityDialog.dismiss();
                    }
                    if (overlayDialog != null && overlayDialog.isShowing()) {
                        overlayDialog.dismiss();
                    }
                });
    }

    /**
     * Opens a non-cancelable dialog whose button sends the user to the usage-access settings
     * screen. Setting YMApplication.isShowing here also blocks showOverlay until the flag is
     * cleared again.
     */
    private void showAccessibility() {
        if (YMApplication.isShowing) return;
        try {
            YMApplication.isShowing = true;
            FBEvent.logFabricEvent("showDialog", "show", "AccessibilityDialog");
            AccessibilityDialog.Builder builder = new AccessibilityDialog.Builder(getContext());
            sccessibilityDialog = builder.create();
            sccessibilityDialog.setCanceledOnTouchOutside(false);
            sccessibilityDialog.setCancelable(false);
            builder.setOnClickListener(
                    (dialog, which) -> {
                        try {
                            isGoHome = false;

                            FBEvent.logFabricEvent("showDialog", "click", "AccessibilityDialog");
                            final AppOpsManager appOps =
                                    (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
                            // Unregister the watcher from an earlier click so repeated clicks do
                            // not stack callbacks.
                            if (accessOpListener != null) appOps.stopWatchingMode(accessOpListener);
                            appOps.startWatchingMode(
                                    AppOpsManager.OPSTR_GET_USAGE_STATS,
                                    getContext().getPackageName(),
                                    accessOpListener = new AppOpsManager.OnOpChangedListener() {
                                        @Override
                                        public void onOpChanged(String op, String packageName) {
                                            // React only to changes for this package, and only
                                            // once usage access actually lets PermissionUtils read
                                            // the top package.
                                            if (!TextUtils.isEmpty(packageName)
                                                    && packageName.equalsIgnoreCase(getContext().getPackageName())) {
                                                if (isDetached()) return;
                                                if (!PermissionUtils.canGetTopPackage(getContext())) {
                                                    return;
                                                }

                                                if (isGoHome) return;
                                                isGoHome = true;

                                                // Unregister from inside the callback so later op
                                                // changes for this package are ignored.
                                                appOps.stopWatchingMode(this);
                                                restart();
                                            }
                                        }

                                    });

                            // The package: URI targets this app's entry; FLAG_ACTIVITY_NO_HISTORY
                            // keeps the settings screen off the back stack once the user leaves
                            // it.
                            Intent intent =
                                    new Intent(
                                            Settings.ACTION_USAGE_ACCESS_SETTINGS,
                                            Uri.parse("package:" + getActivity().getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivityForResult(intent, REQUEST_CODE_ACCESS);

                            PermissionOpenTipActivity.start(getContext());

                        } catch (Exception e) {
                            // If the package-specific intent throws, retry with the plain
                            // usage-access settings action without a URI.
                            try {
                                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                startActivityForResult(intent, REQUEST_CODE_ACCESS);
                                PermissionOpenTipActivity.start(getContext());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                    });
            sccessibilityDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * Same pattern as showAccessibility for the draw-over-other-apps permission: the button opens
     * ACTION_MANAGE_OVERLAY_PERMISSION for this package, and the result comes back under
     * REQUEST_CODE_OVERLAY.
     */
    private void showOverlay() {
        if (YMApplication.isShowing) return;
        try {
            FBEvent.logFabricEvent("showDialog", "show", "OverlayDialog");
            YMApplication.isShowing = true;
            OverlayDialog.Builder builder = new OverlayDialog.Builder(getContext());
            overlayDialog = builder.create();
            overlayDialog.setCanceledOnTouchOutside(false);
            overlayDialog.setCancelable(false);
            builder.setOnClickListener(
                    (dialog, which) -> {
                        try {
                            isGoHome = false;
                            final AppOpsManager appOps =
                                    (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);

                            if (overlayOpListener != null) appOps.stopWatchingMode(overlayOpListener);
                            appOps.startWatchingMode(
                                    AppOpsManager.OPSTR_GET_USAGE_STATS,
                                    getContext().getPackageName(),
                                    overlayOpListener = new AppOpsManager.OnOpChangedListener() {
                                        @Override
                                        public void onOpChanged(String op, String packageName) {
                                            if (!TextUtils.isEmpty(packageName)
                                                    && packageName.equalsIgnoreCase(getContext().getPackageName())) {
                                                if (isDetached()) {
                                                    return;
                                                }
                                                // The callback acts only when the overlay permission
                                                // now checks as granted.
                                                if (!PermissionUtils.checkOverlayWindow(getContext())) {
                                                    return;
                                                }

                                                if (isGoHome) return;
                                                isGoHome = true;

                                                appOps.stopWatchingMode(this);
                                                restart();
                                            }
                                        }

                                    });

                            Intent intent =
                                    new Intent(
                                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + getContext().getPackageName()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivityForResult(intent, REQUEST_CODE_OVERLAY);
                            FBEvent.logFabricEvent("showDialog", "click", "OverlayDialog");
                        } catch (Exception e) {
                            e.printStackTrace();
                            ErrorReporter.getInstance().report(e);
                        }
                    });
            overlayDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(e);
        }
    }

    /**
     * Adds rather than replaces, so SetPswdFragment sits over the current child; onMessage can
     * then remove it on back and reveal the fragment beneath.
     */
    public void changePswd() {
        getChildFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                .add(R.id.container, new SetPswdFragment())
                .commitAllowingStateLoss();
    }

    /**
     * A zero animation id means this form supplies no enter or exit animation of its own.
     */
    @Override
    public int getAnimEnter(boolean isForward) {
        return 0;
    }

    @Override
    public int getAnimExit() {
        return 0;
    }

    @Override
    public int getStatusColor() {
        return -10763009;
    }

    /**
     * Runs after the first password is set. In accessibility mode it ensures overlay permission,
     * then starts the service if lock is enabled. Otherwise it asks for usage access when
     * TCommUtil.hasModule allows it, or shows a not-supported toast.
     */
    public void initPswdFinish() {
        if (AppLockSettings.isAccessibilityMode()) {

            if (!PermissionUtils.checkOverlayWindow(getContext())) {
                showOverlay();
            } else {
                if (AppLockSettings.isLockEnabled()) {
                    FBEvent.addFbEvent("startAppLock");
                    AppLockService.startService(getActivity());
                }
            }

        } else {
            if (TCommUtil.hasModule(getContext())) {
                showAccessibility();
            } else {
                Toast.makeText(getContext(), getText(R.string.not_support), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * resultCode is ignored; each branch re-reads the permission or mode state once the user
     * returns from a settings screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_OVERLAY:
                try {

                    // Starting the service, clearing isShowing and dismissing the dialog all
                    // require both the overlay grant and lock being enabled.
                    if (PermissionUtils.checkOverlayWindow(getContext())) {
                        if (AppLockSettings.isLockEnabled()) {
                            FBEvent.addFbEvent("startAppLock");
                            AppLockService.startService(getContext());
                            YMApplication.isShowing = false;
                            if (overlayDialog != null) overlayDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case REQUEST_CODE_ACCESS:
                try {

                    // For usage access, the accessibility-mode flag decides whether the dialog is
                    // closed, rather than a fresh permission check.
                    if (AppLockSettings.isAccessibilityMode()) {
                        YMApplication.isShowing = false;
                        if (sccessibilityDialog != null) {
                            sccessibilityDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorReporter.getInstance().report(e);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Tab buttons pass K_FROM_TAB with the target form event; this form's own onValue treats that
     * marker as a cue for the slide-in animation.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
            {
                MessageCenter.sendMessage(Event.REQ_FORM_BACK);
                break;
            }

            case R.id.btn_setting:
            {
                showSettings();
                break;
            }

            case R.id.tab_album: {
                sendMessage(Event.FORM_MAIN, "K_FROM_TAB");
                break;
            }
            case R.id.tab_security: {
                sendMessage(Event.FORM_SECURITY, "K_FROM_TAB");
                break;
            }

            case R.id.tab_me: {
                sendMessage(Event.FORM_ME, "K_FROM_TAB");
                break;
            }

            default:
                break;
        }
    }

    /**
     * Animation ids chosen by onValue; both start as fade_out.
     */
    int anim_exit = R.anim.fade_out;
    int anim_enter = R.anim.fade_out;

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is cached across calls, so the layout and form type are set only the
        // first time. The container's old child views are cleared on every call before a new
        // fragment is placed in it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.form_applock, null);
            setFormtype(FormType.FORM_ONLY);
        }
        try {
            FrameLayout frameLayout = rootView.findViewById(R.id.container);
            frameLayout.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        NLog.i("FormAppLock onCreateView....");
        // Cleared on each view creation so the permission dialogs below are allowed to show.
        YMApplication.isShowing = false;

        // With a password: show the lock list, then ask for usage access first and overlay second.
        // The service starts only with both granted and lock enabled. Without a password: show the
        // guide.
        if (AppLockSettings.hasPassword()) {
            FBEvent.logFabricEvent("enterAppLock", "key", "hasPswd");
            showMain();

            if (PermissionUtils.canGetTopPackage(getContext())) {
                if (!PermissionUtils.checkOverlayWindow(getContext())) {
                    showOverlay();
                } else {
                    if (AppLockSettings.isLockEnabled()) {

                        AppLockService.startService(getActivity());
                    }
                }

            } else {
                if (TCommUtil.hasModule(getContext())) {
                    showAccessibility();
                } else {
                    Toast.makeText(getContext(), getText(R.string.not_support), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            FBEvent.logFabricEvent("enterAppLock", "key", "showguide");
            showGuide();
        }

        nativeView = rootView.findViewById(R.id.native_view);

        // The ad view is revealed on the first ad only when payType is not 3; with payType 3 the
        // view is hidden and no ad is loaded.
        nativeView.setCallback(new NativeView.NoOpCallback(){
            @Override
            public void onFirstShowAd() {
                super.onFirstShowAd();
                if (RP.Data.user.payType == 3) {
                    return;
                }
                nativeView.setVisibility(View.VISIBLE);
            }
        });
        if (RP.Data.user.payType != 3) {
            nativeView.loadAdNow();
        } else {
            nativeView.setVisibility(View.GONE);
        }
        FBEvent.addFbEvent("enterAppLock");
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both permission dialogs are dismissed and their op watchers released here.
        if (overlayDialog != null) overlayDialog.dismiss();
        if (sccessibilityDialog != null) sccessibilityDialog.dismiss();
        AppOpsManager appOps = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
        if (accessOpListener != null) appOps.stopWatchingMode(accessOpListener);
        if (overlayOpListener != null) appOps.stopWatchingMode(overlayOpListener);
    }

    /**
     * Back closes a topmost SetPswdFragment, otherwise leaves the whole form. Once the view exists
     * every message returns true, before that false.
     */
    @Override
    public boolean onMessage(Event type, Object obj) {
        if (rootView == null) return false;
        switch (type) {
            case REQ_FORM_BACK: {
                NLog.i("FormAppLock: onMessage Back");
                Fragment fragment = getTopFragment();
                if (fragment instanceof SetPswdFragment) {
                    removeFragment(fragment);
                } else {
                    goMain();
                }
                break;
            }
        }
        return true;
    }

    @Override
    public void onPermissionResoult(int requestCode, String[] permissions, int[] grantResults) {
        super.onPermissionResoult(requestCode, permissions, grantResults);
    }

    /**
     * Re-checks permissions each time the form resumes, for example on return from a settings
     * screen. Without overlay but with a password and usage access, it reopens the overlay dialog.
     * With overlay granted it closes that dialog and then handles notification permission on API
     * 33+.
     */
    @Override
    public void onResume() {
        super.onResume();
        NLog.i("FormAppLock onResume. ");

        if (!PermissionUtils.checkOverlayWindow(getContext())) {
            if (AppLockSettings.hasPassword() && PermissionUtils.canGetTopPackage(getContext())) {
                showOverlay();
            }
        } else {
            if (overlayDialog != null) overlayDialog.dismiss();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && !NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {

                String[] request = REQUIRED_PERMISSIONS;

                // Requested once per form instance; the resume after they are allowed starts
                // the lock service.
                if (!hasGoToAppDetails) {
                    hasGoToAppDetails = true;
                    // With a rationale still available the code is REQUEST_CODE_NOTI, otherwise
                    // REQUEST_CODE_SETTING_NOTI.
                    requestPermissions(request, hasLastRequestChance() ? REQUEST_CODE_NOTI : REQUEST_CODE_SETTING_NOTI);
                }
            } else {
                // Runs on every later resume with notifications enabled, after the one-time
                // request has been made.
                if (hasGoToAppDetails && AppLockSettings.isLockEnabled()) {
                    AppLockService.startService(getActivity());
                }
            }
        }
    }

    /**
     * Closes the settings dialog so it does not stay up over whatever replaces this form.
     */
    @Override
    public void onStop() {
        super.onStop();
        NLog.i("FormAppLock onStop");
        if (settingDialog != null) {
            if (settingDialog.isShowing()) settingDialog.dismiss();
        }
    }

    /**
     * K_FROM_TAB selects slide_in_bottom; any other value, including null, goes back to fade_out.
     */
    @Override
    public void onValue(Object obj) {
        if ("K_FROM_TAB".equals(obj)) {
            anim_enter = R.anim.slide_in_bottom;
        } else {
            anim_enter = R.anim.fade_out;
        }
    }

    /**
     * Hides the settings button and replaces any child with the guide, so no earlier fragment
     * stays beneath it.
     */
    public void showGuide() {
        showSetButton(false);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.container, new GuideFragment())
                .commitAllowingStateLoss();
    }

    /**
     * Added under INIT_PSWD_FRAGMENT_TAG on top of the current child instead of replacing it.
     */
    public void showInitPswd() {
        InitPswdFragment fragment = new InitPswdFragment();
        getChildFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                .add(R.id.container, fragment, INIT_PSWD_FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * Replace rather than add, so the guide or any earlier main fragment is dropped.
     */
    public void showMain() {

        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.container, new LockMainFragment())
                .commitAllowingStateLoss();
    }

    /**
     * Needs rootView to be inflated already, so it can be called only after onCreateView has run
     * once.
     */
    public void showSetButton(boolean b) {
        rootView.findViewById(R.id.btn_setting).setVisibility(b ? View.VISIBLE : View.GONE);
    }

    private SettingDialog settingDialog;

    /**
     * Builds a fresh dialog on each call and keeps it in settingDialog so onStop can dismiss it;
     * its change-password entry calls changePswd.
     */
    public void showSettings() {
        try {
            SettingDialog.Builder builder = new SettingDialog.Builder(getContext());

            builder.setChangePswdClickListener(
                    (dialog, which) -> {
                        try {
                            changePswd();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

            settingDialog = builder.create();
            settingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
