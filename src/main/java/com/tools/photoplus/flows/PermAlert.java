/*
 * Asks the user for runtime permissions named in a box variable, either a comma-separated string
 * or a List, then lets the flow continue without waiting for the answer.
 */
package com.tools.photoplus.flows;

import android.app.Activity;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

import java.util.List;

import androidx.core.app.ActivityCompat;

public class PermAlert extends FlowPoint {
    final String key_permissioin = "permissioin";

    @Override
    public void run(FlowBox box) throws Exception {
        // Read once to test its type; a null or any other type skips the request.
        Object perms=box.getValue(params.get(key_permissioin));
        if(perms instanceof String) {
            // Re-read through getVarString for the string case, then split so "a,b" becomes ["a",
            // "b"].
            String perm = box.getVarString(params.get(key_permissioin));
            String[] ssp = perm.split(",");

            // 还需要申请吗
            if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) box.getContext(),
                    ssp[0])) {
                ActivityCompat.requestPermissions((Activity) box.getContext(),
                        ssp, 100);
            }
        }
        else if(perms instanceof List) {
            List li=(List)perms;
            String[] arr=new String[li.size()];
            for(int i=0;i<li.size();i++) {
                // Each element is converted with toString, so the list may hold any objects naming
                // permissions.
                arr[i]=li.get(i).toString();
            }
            // 还需要申请吗
            if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) box.getContext(),
                    arr[0])) {
                ActivityCompat.requestPermissions((Activity) box.getContext(),
                        arr, 100);
            }
        }
        box.notifyFlowContinue();
    }
}
