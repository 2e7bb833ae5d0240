/*
 * Puts entries into a map held in a box variable, creating it when absent, with values taken from
 * other box variables, then lets the flow continue.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

import java.util.HashMap;
import java.util.Map;

public class MapSet extends FlowPoint {
    final static String key_data = "data";
    final static String key_values = "values";

    @Override
    public void run(FlowBox box) throws Exception {
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) box.getValue(params.get(key_data));
        if (map == null) {
            map = new HashMap<String, Object>();
            // Stored right away under the same name, so later steps reading that variable see the
            // entries added below.
            box.setValue(params.get(key_data), map);
        }
        String strvalues = params.get(key_values);
        String[] keyvalues = strvalues.split(",");
        for (String keyvalue : keyvalues) {
            // Each pair is key:source; the map key is resolved through getVarString and the value
            // is read from box variable source.
            String[] kv = keyvalue.split(":");
            Object obj=box.getValue(kv[1]);
            if(obj!=null && obj instanceof String) {
                String tmp=(String)obj;
                if(tmp.startsWith("int")) {
                    // Drops the first four characters and the last one, so "int(42)" gives
                    // substring(4, 6) = "42" and is stored as the Integer 42.
                    obj=Integer.parseInt(tmp.substring(4, tmp.length()-1));
                }
            }
            map.put(box.getVarString(kv[0]), obj);
        }
        box.notifyFlowContinue();
    }

}
