/*
 * Flow step that reads a file path from the src parameter and, if the file exists, passes it with
 * RP.Data.user.uid to FileEnDecrypt.encryptVideo. The outcome is stored under result as 1 or 0.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.RP;
import com.tools.photoplus.common.FileEnDecrypt;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

import java.io.File;

public class ACEFile extends FlowPoint {

    final String key_srch = "src";
    final String key_result = "result";

    @Override
    public void run(FlowBox flowBox) throws Exception {
        String src = flowBox.getVarString(params.get(key_srch));
        if (!new File(src).exists()) {
            flowBox.log("file not exist %s", src);
            flowBox.setValue(params.get(key_result), 0);
            // A missing file still resumes the flow, with result 0, so later steps must check that
            // value.
            flowBox.notifyFlowContinue();
            return;
        }
        boolean ret = FileEnDecrypt.encryptVideo(src, RP.Data.user.uid);
        flowBox.setValue(params.get(key_result), ret ? 1 : 0);
        flowBox.log("file encode %s", ret);
        flowBox.notifyFlowContinue();
    }
}
