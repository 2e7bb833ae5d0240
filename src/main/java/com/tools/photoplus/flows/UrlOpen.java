/*
 * Opens the URL held in the url variable with an ACTION_VIEW intent from the box's context, so the
 * system chooses the app that handles it.
 */
package com.tools.photoplus.flows;

import android.content.Intent;
import android.net.Uri;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

/**
 * 跳转界面
 */
public class UrlOpen extends FlowPoint {
	@Override
	public void run(FlowBox box) throws Exception {
		String url = box.getVarString(params.get("url"));
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		box.getContext().startActivity(intent);
	}
}
