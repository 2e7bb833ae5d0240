/*
 * Checks whether one permission, named through getVarString from the permissioin parameter, is
 * granted, and stores 1 or 0 under the result variable.
 */
package com.tools.photoplus.flows;

import android.content.pm.PackageManager;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

import androidx.core.content.PermissionChecker;

/**
 * 判断权限是否已授权
 */
public class PermUtil extends FlowPoint {
    final String key_permission = "permissioin";
    final String key_result = "result";

    @Override
    public void run(FlowBox box) throws Exception {
        String permission = box.getVarString(params.get(key_permission));
        // Only PERMISSION_GRANTED maps to 1; both denial results PermissionChecker can return,
        // including the app-op one, give 0.
        int result = PermissionChecker.checkSelfPermission(box
                .getContext(), permission) ==PackageManager.PERMISSION_GRANTED ? 1 : 0;

        box.setValue(params.get(key_result), result);
        box.notifyFlowContinue();
    }
}
