/*
 * Flow step that reads a key and a source string, passes both to FileEnDecrypt.encryptStr, logs
 * input and output, and stores the output under the to parameter before resuming the flow.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.FileEnDecrypt;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

public class ACEStr extends FlowPoint {

    static final String key_src = "src";
    static final String key_to = "to";
    static final String key_enorde = "enorde";
    static final String key_key = "key";

    @Override
    public void run(FlowBox flowBox) throws Exception {

        // 密钥
        String key = flowBox.getVarString(params.get(key_key));

        // 源字符串
        String in = flowBox.getVarString(params.get(key_src));
        String out = FileEnDecrypt.encryptStr(key, in);

        flowBox.log("encrypt: from:%s to:%s", in, out);

        flowBox.setValue(params.get(key_to), out);
        flowBox.notifyFlowContinue();
    }
}
