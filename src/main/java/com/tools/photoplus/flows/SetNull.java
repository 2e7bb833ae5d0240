/*
 * Removes every box variable listed, comma-separated, in the keys parameter, then lets the flow
 * continue.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

public class SetNull extends FlowPoint {

		@Override
		public void run(FlowBox box) throws Exception {
			String keys=params.get("keys");
			String[] keys2=keys.split(",");
			for(int i=0;i<keys2.length;i++){
				box.remove(keys2[i]);
			}
			box.notifyFlowContinue();
		}

}
