package com.tools.photoplus.flows;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

/**
 * "result" gets 1 when the texts of "a" and "b" are equal and not null, else 0.
 */
public class StrEquals extends FlowPoint {
    @Override
    public void run(FlowBox box) throws Exception {
        String a = box.getVarString(params.get("a"));
        String b = box.getVarString(params.get("b"));
        box.setValue(params.get("result"), a != null && a.equals(b) ? 1 : 0);
        box.notifyFlowContinue();
    }
}
