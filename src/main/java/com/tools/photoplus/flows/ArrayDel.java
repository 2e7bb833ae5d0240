/*
 * Flow step that removes obj from the list named by data while holding the list's lock, then
 * resumes the flow; a missing list or a null obj changes nothing.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

import java.util.List;

public class ArrayDel extends FlowPoint {

    public ArrayDel() {
    }

    @Override
    public void run(FlowBox flowBox) throws Exception {

        List list = (List)flowBox.getValue(params.get("data"));
        Object delete = flowBox.getValue(params.get("obj"));

        if (list == null) {
            flowBox.notifyFlowContinue();
            return;
        }
        synchronized (list) {
            if (delete == null) {
                flowBox.notifyFlowContinue();
                return;
            }

            // A list argument removes every occurrence of each element, so [a, b, a] minus [a] is
            // [b]; a single object removes only its first match, giving [b, a].
            if (delete instanceof List) {
                list.removeAll((List) delete);
            } else {
                list.remove(delete);
            }
        }
        flowBox.notifyFlowContinue();
    }
}
