package com.tools.photoplus.flows;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

/**
 * Sets the variable "out" ($name, or #name for a global) to "value" (a variable or a literal).
 */
public class VarSet extends FlowPoint {
    @Override
    public void run(FlowBox box) throws Exception {
        box.setValue(params.get("out"), box.getValue(params.get("value")));
        box.notifyFlowContinue();
    }
}
