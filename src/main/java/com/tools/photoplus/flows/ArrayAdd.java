/*
 * Flow step that adds the value named by obj to the list named by data, creating and storing an
 * empty list when none exists yet. A list value is merged element by element unless arrayone is
 * the string "true"; a null value adds nothing, and every path resumes the flow.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

import java.util.ArrayList;
import java.util.List;

public class ArrayAdd extends FlowPoint {

    public ArrayAdd() {
    }

    @Override
    public void run(FlowBox flowBox) throws Exception {

        List<Object> list = (List<Object>) flowBox.getValue(params.get("data"));
        if (list == null) {
            list = new ArrayList<>();
            flowBox.setValue(params.get("data"), list);
        }

        String addWhat = flowBox.getVarString(params.get("arrayone"));
        boolean arrayOne = "true".equals(addWhat);

        synchronized (list) {
            Object adder = flowBox.getValue(params.get("obj"));

            flowBox.log("Array add obj:%s", adder);
            if (adder == null) {
                flowBox.notifyFlowContinue();
                return;
            }

            // 将两个列表合并, 而不是简单的增加一个元素
            if (adder instanceof List && !arrayOne) {
                list.addAll((List<Object>)adder);
            } else {
                list.add(adder);
            }
        }
        flowBox.notifyFlowContinue();
    }
}
