/*
 * Flow step that stores 1 under result when the data value is a List containing obj by equals, and
 * 0 otherwise, including when either value is null or data is not a List.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

import java.util.List;

public class ArrayContain extends FlowPoint {

    public ArrayContain() {
    }

    @Override
    public void run(FlowBox flowBox) throws Exception {

        Object datao = flowBox.getValue(params.get("data"));
        Object objo = flowBox.getValue(params.get("obj"));
        boolean contain = false;
        if (datao != null && objo != null) {
            if (datao instanceof List) {
                List datal = (List)datao;
                contain = datal.contains(objo);
            }
        }
        flowBox.setValue(params.get("result"), contain?1:0);
        flowBox.notifyFlowContinue();
    }
}
