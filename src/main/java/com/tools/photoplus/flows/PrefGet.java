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
        SharedPreferences sp = prefs(box, params.get("file"));
        Object value = sp.getAll().get(key);
        if (value == null && params.containsKey("default")) {
            value = box.getValue(params.get("default"));
        }
        box.setValue(params.get("out"), value);
        box.notifyFlowContinue();
    }

    /** The preferences file that the param "file" names, or the user's preferences (UserData). */
    static SharedPreferences prefs(FlowBox box, String file) {
        return file == null || file.trim().isEmpty() ? UserData.getPreference(box.getContext())
                : box.getContext().getApplicationContext().getSharedPreferences(box.getVarString(file), 0);
    }
}
