/*
 * Stores a network code in the box variable named by the state parameter: 2 for Wi-Fi, 1 for GSM,
 * 0 otherwise.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.RP;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

public class NetState extends FlowPoint {
    final String key_state = "state";

    @Override
    public void run(FlowBox box) throws Exception {
        // Stays 0 when the network is not valid, or valid but neither Wi-Fi nor GSM.
        int state = 0;
        if (RP.NetState.isValide()) {
            if (RP.NetState.isWifi())
                state = 2;
            else if (RP.NetState.isGsm())
                state = 1;
        }

        box.setValue(params.get(key_state), state);
        box.notifyFlowContinue();
    }

}
