/*
 * Manages device-admin status for the app's uninstall receiver and looks up the device's Google
 * account name. active opens the system screen that asks the user to grant admin, showing an
 * explanation string. isActive queries DevicePolicyManager, and cancel revokes the admin. Every
 * method catches its exceptions, logs them and reports them to the crash reporter instead of
 * rethrowing. As a result, a failure looks like "nothing happened", false or null to the caller.
 */
package com.tools.photoplus.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Patterns;

import com.tools.photoplus.ActController;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.service.UninstallDeviceReceiver;

import java.util.regex.Pattern;

import unnamed.CrashReporter;

/**
 * All three admin methods build the same component, this app's UninstallDeviceReceiver, so
 * isActive and cancel only see the admin that active requested.
 */
public class AdminUtil {
    /**
     * This only opens the request. The user decides on the system screen whether admin is granted,
     * so isActive is the way to learn the outcome.
     */
    public static void active(Context context) {
        Intent intent;
        //ComponentName 代表 Android 设备上的一个组件
        ComponentName who;
        // Failures such as startActivity from a context that cannot start this activity are caught
        // below, so the caller never sees them.
        try {
            who = new ComponentName(context, UninstallDeviceReceiver.class);
            intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            //将 who 组件添加到 Intent
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, who);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, context.getResources().getString(R.string.uninstall_protect_1));
            //调用系统激活界面
            context.startActivity(intent);
        } catch (Exception e) {
            NLog.e(e);
            CrashReporter.getInstance().report(e);
        }

    }

    /**
     * Revoking works without a user prompt, but it only affects this app's own receiver component.
     */
    public static void cancel(Context context) {
        //ComponentName 代表 Android 设备上的一个组件
        ComponentName who;
        try {
            who = new ComponentName(context, UninstallDeviceReceiver.class);
            //获取系统 DevicePolicyManager 类
            DevicePolicyManager packagePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            //禁用 admin 应用
            packagePolicyManager.removeActiveAdmin(who);
        } catch (Exception e) {
            NLog.e(e);
            CrashReporter.getInstance().report(e);
        }

    }

    /**
     * 获取Google帐号
     */
    public static String getGoogleAccount() {
        // Returns null when the permission is missing. That is the same result as having no
        // matching account or hitting an error, so callers cannot tell these cases apart.
        if (!RP.Permission.checkAccountPermission(ActController.instance)) {
            return null;
        }
        try {
            NLog.i("Admin account get ");
            Pattern p = Patterns.EMAIL_ADDRESS;
            Account[] accounts = AccountManager.get(ActController.instance).getAccounts();
            NLog.i("Admin account %d ", accounts.length);
            for (Account account : accounts) {
                NLog.i("Admin account:%s type:%s", account.name, account.type);
                String possibleName = account.name;
                // The first com.google account in the array order wins, and accounts of other
                // types are skipped. With zero accounts the loop ends and null is returned.
                if ("com.google".equals(account.type)) {
                    return possibleName;
                }

            }
        } catch (Exception ex) {
            NLog.e(ex);
            CrashReporter.getInstance().report(ex);
        }
        return null;
    }

    /**
     * Returns false both when admin is not granted and when the query throws. For example, a
     * missing policy service ends in false rather than a crash.
     */
    public static boolean isActive(Context context) {
        //ComponentName 代表 Android 设备上的一个组件
        ComponentName who;
        try {
            who = new ComponentName(context, UninstallDeviceReceiver.class);
            //获取系统 DevicePolicyManager 类
            DevicePolicyManager packagePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            //判断激活没有
            if (packagePolicyManager.isAdminActive(who)) {
                return true;
            }
        } catch (Exception e) {
            NLog.e(e);
            CrashReporter.getInstance().report(e);
        }
        return false;

    }

}
