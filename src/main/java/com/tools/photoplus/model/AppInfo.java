/*
 * Holds an installed app's package name, label and icon, with empty defaults; print logs only the
 * package name.
 */
package com.tools.photoplus.model;

import android.graphics.drawable.Drawable;

import com.tools.photoplus.common.NLog;

public class AppInfo {
	public String packageName = "";
	public String appName = "";
	public Drawable appIcon = null;

	public void print() {
		
		NLog.i("packageName:%s", this.packageName);
	}
}
