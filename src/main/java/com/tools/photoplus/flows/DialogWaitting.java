/*
 * Posts a request to show or hide the waiting indicator, then continues the flow at once. Only the
 * exact string true shows it; a missing value hides it.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;
import com.tools.photoplus.common.MessageCenter;

public class DialogWaitting extends FlowPoint {
	@Override
	public void run(FlowBox flowBox) throws Exception {
		String show = params.get("show");
		if ("true".equals(show)) {
			MessageCenter.sendMessage(Event.REQ_WAITTING_SHOW);
		} else {
			MessageCenter.sendMessage(Event.REQ_WAITTING_HIDE);
		}
		flowBox.notifyFlowContinue();
	}
}
