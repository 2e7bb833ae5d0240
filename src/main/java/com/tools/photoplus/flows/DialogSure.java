/*
 * Posts a REQ_DIALOG_SURE request whose title comes from the str variable and whose buttons carry
 * Event ordinals, then continues the flow without waiting for a press.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.model.MDialogInfo;

public class DialogSure extends FlowPoint {
	@Override
	public void run(FlowBox flowBox) throws Exception {
		MDialogInfo info = new MDialogInfo();
		info.dialog_title = flowBox.getVarString(params.get("str"));
		// Event.valueOf throws IllegalArgumentException when the name matches no constant.
		info.dialog_btn_ok = Event.valueOf(params.get("event_sure")).ordinal();
		info.dialog_btn_cancel = Event.valueOf(params.get("event_cancel")).ordinal();
		MessageCenter.sendMessage(Event.REQ_DIALOG_SURE, info);
		flowBox.notifyFlowContinue();
	}
}
