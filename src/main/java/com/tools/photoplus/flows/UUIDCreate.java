/*
 * Generates a random UUID, stores it under the uuid parameter's variable and logs it.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

import java.util.UUID;

/**
 * 生成唯一编码
 */
public class UUIDCreate extends FlowPoint {
    static final String key_uuid = "uuid";

    @Override
    public void run(FlowBox box) throws Exception {
        String uuid = newUUID();
        box.setValue(params.get(key_uuid), uuid);
        box.log("uuid:%s", uuid);
        box.notifyFlowContinue();
    }

    public static String newUUID() {
        String uuid = UUID.randomUUID().toString();
        // Removing the dashes leaves 32 lowercase hex characters.
        return uuid.replaceAll("-", "");
    }
}
