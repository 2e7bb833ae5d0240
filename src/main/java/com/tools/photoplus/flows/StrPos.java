/*
 * Stores under pos the index of the first occurrence of child in parent.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

public class StrPos extends FlowPoint {
    static final String key_parent = "parent";
    static final String key_child = "child";
    static final String key_pos = "pos";

    @Override
    public void run(FlowBox box) throws Exception {
        String parent = box.getVarString(params.get(key_parent));
        String child = box.getVarString(params.get(key_child));
        // This gives -1 when either string is missing or child is absent; parent "abcabc" with
        // child "ca" gives 2.
        int pos = (parent == null || child == null) ? -1 : parent.indexOf(child);
        box.setValue(params.get(key_pos), pos);
        box.notifyFlowContinue();
    }
}
