package com.tools.photoplus.flows;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;
import com.tools.photoplus.common.Https;
import com.tools.photoplus.common.ObjectCallBack;

/**
 * Sends a GET to "url" through Https.get and continues when it answers: "code" gets 200 or 0
 * (also 0 for a null url), "body" the answer's text.
 */
public class HttpGet extends FlowPoint {
    @Override
    public void run(final FlowBox box) throws Exception {
        String url = box.getVarString(params.get("url"));
        if (isNull(url)) {
            box.setValue(params.get("code"), 0);
            box.notifyFlowContinue();
            return;
        }
        Https.get(url, new ObjectCallBack<Integer, String, Boolean>() {
            @Override
            public void onCallBack(Integer code, String body) {
                box.setValue(params.get("code"), code);
                box.setValue(params.get("body"), body);
                box.notifyFlowContinue();
            }

            @Override
            public Boolean isOK() {
                return true;
            }
        });
    }
}
