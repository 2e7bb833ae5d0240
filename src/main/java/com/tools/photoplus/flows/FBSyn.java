/*
 * Continues the flow at once without reading parameters or setting values.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

public class FBSyn extends FlowPoint {

	final static String key_path = "path";
	
	@Override
	public void run(FlowBox flowBox) throws Exception {
		

		flowBox.notifyFlowContinue();
	}

}
