package com.tools.photoplus.flows;

import com.tools.photoplus.common.FileUtils;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

/**
 * Copies the file at "src" to "dst" (parent folders made as needed); "result" gets 1 or 0.
 */
public class FileCopy extends FlowPoint {
    @Override
    public void run(FlowBox box) throws Exception {
        String src = box.getVarString(params.get("src"));
        String dst = box.getVarString(params.get("dst"));
        boolean ok = src != null && dst != null && copy(src, dst);
        box.log("copy %s -> %s: %b", src, dst, ok);
        box.setValue(params.get("result"), ok ? 1 : 0);
        box.notifyFlowContinue();
    }

    /**
     * FileUtils.copy, keeping the source: false when src is missing or the copy fails.
     */
    public static boolean copy(String src, String dst) {
        return FileUtils.copy(src, dst, false);
    }
}
