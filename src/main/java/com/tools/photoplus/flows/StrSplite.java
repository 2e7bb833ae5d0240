/*
 * Splits data by the regex parameter and stores the resulting array under value.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

public class StrSplite extends FlowPoint {
    static final String key_value = "value";
    static final String key_data = "data";
    static final String key_regex = "regex";

    @Override
    public void run(FlowBox box) throws Exception {
        String data = params.get(key_data);
        // data is used literally unless the box recognises it as a variable name.
        if (box.isVar(data))
            data = box.getValue(data).toString();
        // Trailing empty parts are dropped: "a,b,," split on "," gives [a, b].
        String[] split = data.split(params.get(key_regex));
        box.setValue(params.get(key_value), split);
        box.notifyFlowContinue();
    }
}
