package com.tools.photoplus.service;

import android.accessibilityservice.AccessibilityService;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.tools.photoplus.R;

import java.util.List;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * Reacts to window changes in package-installer screens and looks for nodes whose text is this
 * app's name.
 */
public class AppAccessibilityService extends AccessibilityService {
    public static final String ACCESSIBILITY_SERVICE_NAME = "com.vellaria.applock.privacy.guard/com.vellaria.applock.module.service.AppAccessibilityService";
    private CharSequence preUI = null;

    @Override
    public void onInterrupt() {

    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Events without a source node are dropped, because the node search starts from that node.
        if (event == null || event.getSource() == null) {
            return;
        }
        CharSequence packageName = event.getPackageName();
        CharSequence className = event.getClassName();
        if (packageName == null || className == null) {
            return;
        }
        String ui = packageName.toString() + className.toString();

        //确保切换到dialog时执行一次此方法
        if(TextUtils.equals(preUI,ui)){
            return;
        }
        preUI = ui;

        // Only package-installer windows go further, and never this app's own windows.
        if(!packageName.toString().toLowerCase().contains("packageinstaller")){
            return;
        }

        if (packageName.toString().contentEquals(getPackageName())) {
            return;
        }

        // Only uninstaller activities or plain alert dialogs are searched.
        if (!(className.toString().toLowerCase().contains("uninstalleractivity") || className.toString().contentEquals("android.app.AlertDialog"))) {
            return;
        }

        findNodeByString(event, getString(R.string.app_name), false);
        findNodeByString(event, getString(R.string.app_name), false);
    }

    private boolean shouldHandleEvent(CharSequence packageName,CharSequence className) {
        if(className==null){
            return false;
        }
        if("com.android.systemui".contentEquals(packageName)){
            if(TextUtils.indexOf(className,"statusbar")>=0){
                return true;
            }

            if(TextUtils.indexOf(className,"FrameLayout")>=0){
                return true;
            }
        }

        if("com.google.android.packageinstaller".contentEquals(packageName)){
            if(TextUtils.indexOf(className,"permission.ui")>=0){
                return true;
            }
        }

        if(TextUtils.indexOf(className,"android.inputmethodservice")>=0){
            return true;
        }
        if(TextUtils.indexOf(className,"android.app.Dialog")>=0){
            return true;
        }

        return false;
    }

    /**
     * Returns the first node whose text equals str, ignoring case; with checkEnable set, disabled
     * nodes are skipped. Returns null when there is no source node or no match.
     */
    private AccessibilityNodeInfoCompat findNodeByString(AccessibilityEvent event, String str, boolean checkEnable) {
        if (event != null && event.getSource() != null) {
            List<AccessibilityNodeInfoCompat> ls = AccessibilityNodeInfoCompat.wrap(event.getSource()).findAccessibilityNodeInfosByText(str);
            if (ls != null && !ls.isEmpty()) {
                if (checkEnable) {
                    for (AccessibilityNodeInfoCompat node : ls) {
                        if (node.isEnabled() && node.getText() != null) {
                            if (node.getText().toString().equalsIgnoreCase(str)) {
                                return node;
                            }
                        }
                    }
                } else {
                    for (AccessibilityNodeInfoCompat node : ls) {
                        if (node.getText() != null) {
                            if (node.getText().toString().equalsIgnoreCase(str)) {
                                return node;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }
}
