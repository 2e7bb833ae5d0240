/*
 * Posts the Event named by the event parameter, with the flow value named by params if one is
 * given. It posts either at once or after a delay in milliseconds read from the delay variable.
 * The flow continues right away in both cases.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;
import com.tools.photoplus.common.MessageCenter;

import java.util.Timer;
import java.util.TimerTask;

public class EventSend extends FlowPoint {

	final String key_event = "event";
	final String key_out = "params";
	final String key_delay = "delay";
	
	@Override
	public void run(final FlowBox flowBox) throws Exception {
		final Event e = Event.valueOf(params.get("event"));
		final String value = params.get("params");
		// The delayed branch sends the object looked up here when run executes, not one looked up
		// when the timer fires.
		final Object objparam = flowBox.getValue(value);
		final String delay = flowBox.getVarString(params.get("delay"));
		
		if(!isNull(delay)){		//延时发送消息
			// parseLong throws NumberFormatException when delay is not a plain integer.
			Long delaytime = Long.parseLong(delay);
			// Each delayed send gets its own Timer thread, and the task cancels it after its
			// single send.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if(isNull(value)){	//没有参数
						MessageCenter.sendMessage(e);
					}
					else {	//单个参数
						MessageCenter.sendMessage(e, objparam);
					}
					timer.cancel();
				}
			}, delaytime);
		}
		else {		//立即发送消息
			if(isNull(value)){	//没有参数
				MessageCenter.sendMessage(e);
			}
			else {	//单个参数
				MessageCenter.sendMessage(e, flowBox.getValue(value));
			}
		}


		flowBox.notifyFlowContinue();
	}

}
