/*
 * Stores the device API level, Build.VERSION.SDK_INT, under the variable named by the sdkint
 * parameter when isNull does not reject that name.
 */
package com.tools.photoplus.flows;

import android.os.Build;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

public class SDKUtil extends FlowPoint {
    final static String key_sdkint = "sdkint";

    @Override
    public void run(FlowBox box) throws Exception {
        String sdkParam = params.get(key_sdkint);
        if (!isNull(sdkParam))
            box.setValue(sdkParam, Build.VERSION.SDK_INT);
        box.notifyFlowContinue();
    }
}
