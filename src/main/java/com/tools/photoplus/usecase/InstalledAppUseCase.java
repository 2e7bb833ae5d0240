/*
 * Produces a sorted list of the apps that have a launcher entry on the device. It follows the same
 * steps as GuideAppUseCase: the launcher activity query, deduplication by package, the same
 * fallback and filter, and the shared label cache. It leaves isSelected at its default and orders
 * the items only by AppInfo's natural ordering.
 */
package com.tools.photoplus.usecase;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.tools.photoplus.applock.model.AppInfo;
import com.tools.photoplus.excutor.PostExecutionThread;
import com.tools.photoplus.excutor.ThreadExecutor;
import com.tools.photoplus.helper.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import java.util.Objects;

public class InstalledAppUseCase extends UseCase<List<AppInfo>, Void> {
    /**
     * The same group string as in GuideAppUseCase, so labels cached by either class are reused
     * here.
     */
    private static final String APP_NAME_CACHE = "APP_NAME_CACHE";
    private final PackageManager packageManager;

    public InstalledAppUseCase(Context content,
                               ThreadExecutor threadExecutor,
                               PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        packageManager = content.getPackageManager();
    }

    /**
     * Emits one AppInfo holding the package and its label, or nothing if the lookup throws, and
     * completes either way. A failed package is left out instead of erroring the list.
     */
    private Observable<AppInfo> getInstallAppInfoObservable(
            final String packageName) {
        return Observable.create(e -> {
            if (e.isDisposed()) {
                return;
            }
            try {
                PackageItemInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                String name = SharedPreferencesUtil.get(APP_NAME_CACHE,
                        packageName, null);
                // A null or empty cached value triggers loadLabel, and the result is saved for
                // later calls.
                if (TextUtils.isEmpty(name)) {
                    name = applicationInfo.loadLabel(packageManager)
                            .toString();
                    SharedPreferencesUtil.save(APP_NAME_CACHE, packageName,
                            name);
                }
                AppInfo info = new AppInfo();
                info.packageName = packageName;
                info.appName = name;
                e.onNext(info);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.onComplete();
        });
    }

    @Override
    public Observable<List<AppInfo>> buildUseCaseObservable(Void none) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> allMayLaunchApps = packageManager
                .queryIntentActivities(mainIntent, 0);
        List<String> packageNames = new ArrayList<String>();
        // Deduplicates packages that have more than one launcher activity.
        for (ResolveInfo mResolveInfo : allMayLaunchApps) {
            String mPackName = mResolveInfo.activityInfo.packageName;
            if (mPackName != null && !packageNames.contains(mPackName)) {
                packageNames.add(mResolveInfo.activityInfo.packageName);
            }
        }
        // Runs only when the first pass collected nothing. It takes up to the first 10 resolve
        // results and skips null names and two hard-coded packages.
        if (packageNames.isEmpty()) {
            int max = Math.min(10, allMayLaunchApps.size());
            for (int i = 0; i < max; i++) {
                ResolveInfo mResolveInfo = allMayLaunchApps.get(i);
                if (mResolveInfo.activityInfo.packageName != null
                        && !mResolveInfo.activityInfo.packageName.equals(
                        "com.android.vending")
                        && !mResolveInfo.activityInfo.packageName.equals(
                        "com.keepsafe.calculator")) {
                    packageNames.add(mResolveInfo.activityInfo.packageName);
                }
            }
        }
        // toSortedList without a comparator relies on AppInfo being Comparable and emits all items
        // as one sorted list.
        return Observable.fromIterable(packageNames)
                .filter(s -> !Objects.equals(s, "com.keepsafe.calculator"))
                .flatMap(this::getInstallAppInfoObservable)
                .toSortedList()
                .toObservable();
    }
}
