/*
 * Checks whether the app holds special access: usage stats (to see which app is in the
 * foreground), notification listener access, and drawing overlay windows. Each check picks its
 * method by SDK level. Where a query can throw, the error is caught and the check reports false.
 */
package com.tools.photoplus.helper;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

import java.util.Objects;

public class PermissionUtils {

	public static boolean canGetTopPackage(Context context) {
		// Usage-stats access is enough on its own. Otherwise the method returns true only when the
		// running-process list shows a foreground process whose first package is another app's.
		if(checkUsageStatus(context)) {
			return true;
		}
		// Fallback: look for a foreground process whose first package is not this app
		try {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager
					.getRunningAppProcesses();
			if (appProcessInfoList != null && !appProcessInfoList.isEmpty()) {
				for (ActivityManager.RunningAppProcessInfo info : appProcessInfoList) {
					if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						if (info.pkgList != null && info.pkgList.length > 0
								&&!Objects.equals(info.pkgList[0], context.getPackageName())) {
							return true;
						}
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return false;
	}

	public static boolean checkUsageStatus(Context context){
		try {
			// Below SDK 22 this goes straight to false.
			if (Build.VERSION.SDK_INT >= 22) {
				AppOpsManager appOpsManager = (AppOpsManager)  context.getSystemService(Context.APP_OPS_SERVICE);
				int status = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
						android.os.Process.myUid(), context.getPackageName() );
				// MODE_DEFAULT defers to the permission grant, which is checked only from SDK 23.
				// On SDK 22 a default mode counts as false, and so do ignored or errored modes.
				if(status == AppOpsManager.MODE_DEFAULT){
					return Build.VERSION.SDK_INT >= 23 && context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
				}else if(status == AppOpsManager.MODE_ALLOWED){
					return true;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}


	public static boolean hasNotificationListenerPermission(Context context) {
		// Below SDK 22 access is assumed without asking.
		if(Build.VERSION.SDK_INT < 22) {
			return true;
		}
		Set<String> sets = NotificationManagerCompat.getEnabledListenerPackages(context);
		// True only when this package is among the enabled notification listener packages.
		if(sets.contains(context.getPackageName())) {
			return true;
		}
		return false;
	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	private static boolean hasOverlayPermissionForO(Context context) {
		try{
			WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			if (null == windowManager) {
				return false;
			}
			View viewToAdd = new View(context);
			WindowManager.LayoutParams params;
			// From SDK 26 overlays must use TYPE_APPLICATION_OVERLAY; below that,
			// TYPE_SYSTEM_ALERT is used.
			if(Build.VERSION.SDK_INT >= 26){
				params = new WindowManager.LayoutParams(
						0, 0,
						WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
						PixelFormat.TRANSPARENT);
			}else {
				params = new WindowManager.LayoutParams(
						0, 0, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
						PixelFormat.TRANSPARENT);
			}
			viewToAdd.setLayoutParams(params);
			windowManager.addView(viewToAdd, params);
			windowManager.removeView(viewToAdd);

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean hasOverlaysPermissionBelowMarshmallow(Context context) {
		try {
			AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			Class cls = AppOpsManager.class;

			// Calls checkOp(int, int, String) through reflection with op code 24. A lookup or call
			// failure returns false.
			Method opPermissionSystemMethod = cls.getMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
			int pid = Binder.getCallingUid();
			Object response = opPermissionSystemMethod.invoke(ops, 24, Integer.valueOf(pid), context.getApplicationContext().getPackageName());

			// A result of 0, which equals AppOpsManager.MODE_ALLOWED, counts as granted.
			return ((Integer) response).intValue() == 0 ? true : false;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean checkOverlayWindow(Context context){
		int sdk = Build.VERSION.SDK_INT;
		// Only SDK 26 uses the add-view probe. SDK 23 to 25 and 27 and above use
		// Settings.canDrawOverlays; for example, SDK 28 takes that branch. Below 23 the reflective
		// op check is used.
		if (sdk == 26) {
			return hasOverlayPermissionForO(context);
		} else if (sdk >= 23){
			return Settings.canDrawOverlays(context);
		} else {
			return hasOverlaysPermissionBelowMarshmallow(context);
		}
	}

}
