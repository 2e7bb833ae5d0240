/*
 * Hosts the app lock screens and leads the user through the two permissions the lock service
 * needs: usage access first, then drawing over other apps. When both are granted and lock is
 * enabled, it starts AppLockService. onResume shows the guide fragment until the guide is
 * complete, then the main fragment, and then runs the permission checks. Each dialog's button
 * opens the matching system settings screen with a request code, and onActivityResult checks the
 * permission again when the user returns. The isShowing flag lets only one permission dialog exist
 * at a time.
 */
package com.tools.photoplus.applock;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.tools.photoplus.R;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.helper.PermissionUtils;
import com.tools.photoplus.helper.TCommUtil;
import com.tools.photoplus.service.AppLockService;

import unnamed.AppLockSettings;
import unnamed.CrashReporter;
import unnamed.DebugLog;

public class AppLockMainActivity extends NeedPswdActivity {
    private static final int MSG_GOT_PERMISSION = 1;
    Toolbar toolBar;
    /**
     * Request codes that tell the two settings screens apart in onActivityResult.
     */
    private static final int REQUEST_CODE_OVERLAY = 1001;
    private static final int REQUEST_CODE_ACCESS = 1002;
    private static final int TEST_INTERVAL_TIME = 20;
    private boolean isGettingAccess = false;
    private boolean isGettingOverlay = false;

    /**
     * True while a permission dialog is up; both show methods return early when it is set. It is
     * cleared only after the requested permission is confirmed, so a refused permission leaves the
     * dialog showing and the user can tap it again.
     */
    private boolean isShowing = false;

    private void setupActionBar() {
        // Any failure here, including a null action bar, is printed and ignored so the screen
        // still opens.
        try {
            toolBar.setTitle("");
            setSupportActionBar(toolBar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAccessibility() {
        if (isShowing) {
            return;
        }

        try {
            isShowing = true;

            AccessibilityDialog.Builder builder = new AccessibilityDialog.Builder(this);
            sccessibilityDialog = builder.create();
            sccessibilityDialog.setCanceledOnTouchOutside(false);
            sccessibilityDialog.setCancelable(false);

            // The listener is attached after create(); this works because the dialog's button
            // reads the builder's listener at click time.
            builder.setOnClickListener((dialogInterface, i) -> {
                try {
                    Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    startActivityForResult(intent, REQUEST_CODE_ACCESS);
                    PermissionOpenTipActivity.start(AppLockMainActivity.this);
                    isGettingAccess = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.getInstance().recordException(e);
                }
            });
            sccessibilityDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }
    }

    private OverlayDialog overlayDialog;

    private AccessibilityDialog sccessibilityDialog;

    private void showOverlay() {
        if (isShowing) {
            return;
        }
        DebugLog.trace("zzz showOverlay " + isShowing);
        try {
            isShowing = true;

            OverlayDialog.Builder builder = new OverlayDialog.Builder(this);
            overlayDialog = builder.create();
            overlayDialog.setCanceledOnTouchOutside(false);
            overlayDialog.setCancelable(false);

            builder.setOnClickListener((dialogInterface, i) -> {
                try {
                    // The package: URI targets this app's own overlay setting, and
                    // FLAG_ACTIVITY_NO_HISTORY keeps that settings screen off the back stack once
                    // the user leaves it.
                    Intent intent2 = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName()));
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivityForResult(intent2, REQUEST_CODE_OVERLAY);
                    isGettingOverlay = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.getInstance().recordException(e);
                }
            });
            overlayDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * The "entrance" value sits inside a nested Bundle under the "bundle" extra, so readers must
     * unwrap that bundle to find it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AppLockMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("entrance", "main");
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    public void changePswd() {
        SetPswdActivity.start(this);
    }

    /**
     * Runs the same chain as onResume once the initial password is set: usage access, then
     * overlay, then the service if lock is enabled. When TCommUtil.hasModule reports false, a
     * not-supported toast replaces the usage-access dialog.
     */
    public void initPswdFinish() {
        if (AppLockSettings.hasUsageAccess()) {
            if (!PermissionUtils.checkOverlayWindow(this)) {
                showOverlay();
            } else {
                if (AppLockSettings.isLockEnabled()) {
                    AppLockService.startService(this);
                }
            }
        } else {
            if (TCommUtil.hasModule(this)) {
                showAccessibility();
            } else {
                Toast.makeText(this, getText(R.string.not_support), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only if overlay permission is now granted; otherwise the dialog and the flag stay
        // as they were.
        if (requestCode == REQUEST_CODE_OVERLAY) {
            try {
                if (PermissionUtils.checkOverlayWindow(this)) {
                    if (AppLockSettings.isLockEnabled()) {
                        AppLockService.startService(this);
                    }
                    isShowing = false;
                    if (overlayDialog != null)
                        overlayDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.getInstance().recordException(e);
            }
        } else if (requestCode == REQUEST_CODE_ACCESS) {
            try {
                // onActivityResult runs before onResume, so when this path opens the overlay
                // dialog, onResume then finds isShowing set and does not open a second one.
                if (AppLockSettings.hasUsageAccess()) {
                    isShowing = false;
                    if (sccessibilityDialog != null) {
                        sccessibilityDialog.dismiss();
                    }

                    if (!PermissionUtils.checkOverlayWindow(this)) {
                        showOverlay();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.getInstance().recordException(e);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_main);

        toolBar = findViewById(R.id.tool_bar);
        setupActionBar();

        NLog.i("zzz applockmainactivity oncreate ");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Until the guide is completed, only the guide fragment is shown and no permission is
        // checked.
        if (AppLockSettings.isGuideCompleted()) {
            // Replaces the container on every resume, so the main fragment is created anew each
            // time.
            showMain();
            DebugLog.log("zzz onResume showMain");
            if (AppLockSettings.hasUsageAccess()) {
                if (!PermissionUtils.checkOverlayWindow(this)) {
                    DebugLog.log("zzz onResume showOverlay");
                    showOverlay();
                } else {
                    DebugLog.log("zzz onResume all permission permitted");
                    if (AppLockSettings.isLockEnabled()) {
                        AppLockService.startService(this);
                    }
                }
            } else {
                DebugLog.log("zzz onResume showUsage");
                if (TCommUtil.hasModule(this)) {
                    showAccessibility();
                } else {
                    Toast.makeText(this, getText(R.string.not_support), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            showGuide();
        }
    }

    /**
     * commitAllowingStateLoss lets the change run even after state was saved, but the change is
     * lost if the activity is later restored from that state.
     */
    public void showGuide() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new GuideFragment())
                .commitAllowingStateLoss();
    }

    /**
     * Unlike the other two, this adds the password fragment over whatever is already in the
     * container, sliding it in from the bottom.
     */
    public void showInitPswd() {
        InitPswdFragment initPswdFragment = new InitPswdFragment();
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                .add(R.id.container, initPswdFragment)
                .commitAllowingStateLoss();
    }

    public void showMain() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new LockMainFragment())
                .commitAllowingStateLoss();
    }
}
