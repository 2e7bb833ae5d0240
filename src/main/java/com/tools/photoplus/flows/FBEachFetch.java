/*
 * Continues the flow at once without reading parameters or setting any flow values.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

import java.util.List;
import java.util.Vector;

public class FBEachFetch extends FlowPoint {

	final String key_out = "out";
	final String key_isover = "isover";
	
	List<String> datas = new Vector<>();
	boolean running;
	@Override
	public void run(FlowBox flowBox) throws Exception {
		
		
		flowBox.notifyFlowContinue();
	}

}
