package com.tools.photoplus.flows;

import android.content.SharedPreferences;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

/**
 * Writes "value" under "key" in the user's preferences (UserData), or in the named file "file".
 * "type" is string (default), int, long or boolean; a null value removes the key.
 */
public class PrefSet extends FlowPoint {
    @Override
    public void run(FlowBox box) throws Exception {
        String key = box.getVarString(params.get("key"));
        SharedPreferences sp = PrefGet.prefs(box, params.get("file"));
        Object value = box.getValue(params.get("value"));
        String type = params.get("type");
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if ("int".equals(type)) {
            editor.putInt(key, Integer.parseInt(value.toString()));
        } else if ("long".equals(type)) {
            editor.putLong(key, Long.parseLong(value.toString()));
        } else if ("boolean".equals(type)) {
            editor.putBoolean(key, Boolean.parseBoolean(value.toString()));
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
        box.notifyFlowContinue();
    }
}
