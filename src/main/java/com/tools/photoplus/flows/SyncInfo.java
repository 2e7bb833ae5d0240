package com.tools.photoplus.flows;

import com.tools.photoplus.RP;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sync bookkeeping. Method "begin" counts one more file sync in progress, "end" one less; "result"
 * gets the count after the change. Method "user" puts the signed-in user's UserInfo into "result",
 * for reading its sync switches with ReadObj.
 */
public class SyncInfo extends FlowPoint {
    static final AtomicInteger running = new AtomicInteger();

    @Override
    public void run(FlowBox box) throws Exception {
        String method = params.get("method");
        Object result;
        if ("begin".equals(method)) {
            result = running.incrementAndGet();
        } else if ("end".equals(method)) {
            int n = running.decrementAndGet();
            if (n < 0) {
                running.set(0);
                n = 0;
            }
            result = n;
        } else if ("user".equals(method)) {
            result = RP.Data.user;
        } else {
            result = running.get();
        }
        box.setValue(params.get("result"), result);
        box.notifyFlowContinue();
    }
}
