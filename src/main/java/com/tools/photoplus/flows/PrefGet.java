package com.tools.photoplus.flows;

import android.content.SharedPreferences;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

/**
 * Reads a preference into "out": by default from the user's preferences (UserData), or from the
 * named file "file". A missing key gives "default" (or null).
 */
public class PrefGet extends FlowPoint {
    @Override
    public void run(FlowBox box) throws Exception {
        String key = box.getVarString(params.get("key"));
        String file = params.get("file");
        SharedPreferences sp = isNull(file) ? UserData.getPreference(box.getContext())
                : box.getContext().getApplicationContext().getSharedPreferences(box.getVarString(file), 0);
        Object value = sp.getAll().get(key);
        if (value == null && params.containsKey("default")) {
            value = box.getValue(params.get("default"));
        }
        box.setValue(params.get("out"), value);
        box.notifyFlowContinue();
    }
}
