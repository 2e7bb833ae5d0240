/*
 * Writes up to four storage directory paths from RP.Local into box variables, each under the
 * variable name its parameter gives, then continues the flow.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.RP;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

/**
 * 获取存储目录地址
 */
public class StorePath extends FlowPoint {
	static final String key_sdcard_path = "sdcard_path";
	static final String key_sdcard_app_path = "sdcard_app_path";
	static final String key_private_path = "private_path";
	static final String key_user_path = "user_path";

	@Override
	public void run(FlowBox box) throws Exception {
		String path = params.get(key_sdcard_path);
		// Parameters that isNull flags are skipped, so a flow can ask for any subset of the four
		// paths.
		if (!isNull(path)) {
			box.setValue(path, RP.Local.rootPath);
		}

		path = params.get(key_sdcard_app_path);
		if (!isNull(path)) {
			box.setValue(path, RP.Local.apppath);
		}

		path = params.get(key_private_path);
		if (!isNull(path)) {
			box.setValue(path, RP.Local.filepath_private);
		}

		path = params.get(key_user_path);
		if (!isNull(path)) {
			box.setValue(path, RP.Local.getLocalUserPath());
		}
		box.notifyFlowContinue();
	}
}
