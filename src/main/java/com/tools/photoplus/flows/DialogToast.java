/*
 * Posts the text of the str variable as a REQ_TOAST message and continues the flow without waiting
 * for the toast.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;
import com.tools.photoplus.common.MessageCenter;

public class DialogToast extends FlowPoint {
	@Override
	public void run(FlowBox flowBox) throws Exception {
		String msg = flowBox.getVarString(params.get("str"));
		MessageCenter.sendMessage(Event.REQ_TOAST, msg);
		flowBox.notifyFlowContinue();
	}
}
