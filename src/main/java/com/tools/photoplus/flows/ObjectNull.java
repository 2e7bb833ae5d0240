/*
 * Tests a box variable and stores 1 or 0 under the name given by the isnull parameter, so 1 means
 * the value is present, not null.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

public class ObjectNull extends FlowPoint {
	final static String key_param = "param";
	final static String key_isnull = "isnull";

	@Override
	public void run(FlowBox box) throws Exception {
		Object param = box.getValue(params.get(key_param));
		// 1 when the value is present and not an empty string, else 0
		int hasValue;
		if (param != null) {
			hasValue = 1;
			// Only an empty string counts as absent; " " has length 1 and gives 1.
			if (param instanceof String && ((String) param).length() <= 0) {
				hasValue = 0;
			}
		} else {
			hasValue = 0;
		}
		box.setValue(params.get(key_isnull), hasValue);
		box.notifyFlowContinue();
	}

}
