/*
 * Base for screens that must be unlocked: on resume it opens PswdActivity when the lock is
 * enabled, overlay permission is granted and no unlock is already active. The shared
 * YMApplication.isApplockActive flag stops repeat prompts while moving between app screens. It is
 * cleared in onStop only once the app has left the foreground, so a later return asks again.
 */
package com.tools.photoplus.applock;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tools.photoplus.YMApplication;
import com.tools.photoplus.applock.ui.common.BaseActivity;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.helper.PermissionUtils;

import java.util.List;

import unnamed.AppLockSettings;

public abstract class NeedPswdActivity extends BaseActivity {
	private boolean isAppOnForeground() {
		String packageName =getApplicationContext().getPackageName();
		try {
			ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
			// A process counts as this app only if it is foreground and its first package name
			// matches; an empty list or any exception gives false.
			if (appProcesses.size() > 0) {
				for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
					if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						String appName = appProcess.pkgList[0];
						if(!TextUtils.isEmpty(appName)
								&& !TextUtils.isEmpty(packageName)
								&&appName.equals(packageName))
							return true;
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	@Override public void onResume() {
		super.onResume();
		try {
			if(YMApplication.isApplockActive)
				return;
			if(!AppLockSettings.isLockEnabled()) return;
			if(!PermissionUtils.checkOverlayWindow(this)) return;
			NLog.i("Applock start PswdActivity");
			startActivity(new Intent(this, PswdActivity.class));
			// Set after launch so later resumes within the app skip the prompt.
			YMApplication.isApplockActive=true;
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override public void onStop() {
		super.onStop();
		if(!isAppOnForeground()){
			NLog.i("Applock PswdActivity onStop set isApplockActive false");
			YMApplication.isApplockActive=false;
		}
	}
}
