/*
 * Base64-encodes the string variable named by from and stores the text under to.
 */
package com.tools.photoplus.flows;

import android.util.Base64;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

public class StrBase64 extends FlowPoint {
	static final String key_from = "from";
	static final String key_to = "to";

	@Override
	public void run(FlowBox box) throws Exception {
		String s = box.getVarString(params.get(key_from));
		// NO_WRAP gives a single line with no line breaks, and the input is encoded as UTF-8
		// bytes.
		String s2 = new String(Base64.encode(s.getBytes("utf-8"),
				Base64.NO_WRAP), "utf-8");
		box.log("base64:%s", s2);
		box.setValue(params.get(key_to), s2);
		box.notifyFlowContinue();
	}
}
