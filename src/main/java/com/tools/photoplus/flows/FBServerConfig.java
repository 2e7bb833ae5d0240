/*
 * Copies server-side limits into flow variables, each written only when its parameter names a
 * target, and then continues the flow.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.RP;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;
import com.tools.photoplus.model.DatabaseManager;

public class FBServerConfig extends FlowPoint {

	@Override
	public void run(FlowBox flowBox) throws Exception {
		
		if(!isNull(params.get("trail_days"))) flowBox.setValue(params.get("trail_days"), DatabaseManager.getInstance().get_trial_days());
		if(!isNull(params.get("file_count_max"))) flowBox.setValue(params.get("file_count_max"), RP.Data.get_max_file_count());
		// The long factors make the product a long; for example, 4096 gives 4294967296 with no int
		// overflow.
		if(!isNull(params.get("file_size_max"))) flowBox.setValue(params.get("file_size_max"), RP.Data.get_max_totle_file_size()*1024L*1024L);
		if(!isNull(params.get("file_auto_synced_size")))flowBox.setValue(params.get("file_auto_synced_size"), RP.Data.get_max_file_size());
		
		flowBox.notifyFlowContinue();
	}

}
