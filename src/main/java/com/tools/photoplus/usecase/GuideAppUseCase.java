/*
 * Builds the list of launchable apps for a guide screen and marks some of them as preselected.
 * buildUseCaseObservable asks PackageManager for every launcher activity and collects one package
 * name per app. Each package is then turned into an AppInfo by getInstallAppInfoObservable, with
 * labels cached through SharedPreferencesUtil. The AppInfo items are sorted by AppInfo's own
 * ordering, then regrouped so that packages found in importantPackages come first. The result is
 * emitted once, as a single list. UseCase.execute decides which threads run this pipeline.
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
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import io.reactivex.Observable;

import java.util.Objects;

public class GuideAppUseCase extends UseCase<List<AppInfo>, Void> {
    /**
     * The same group string is used in InstalledAppUseCase with the same package-name keys, so
     * both classes read and write one label cache.
     */
    private static final String APP_NAME_CACHE = "APP_NAME_CACHE";
    private final PackageManager packageManager;
    /**
     * Packages whose AppInfo gets isSelected set to true; the second sort in
     * buildUseCaseObservable moves these ahead of all other apps. Installed packages not listed
     * here still appear, unselected.
     */
    private String[] importantPackages = {"cn.xender",
            "com.UCMobile.intl", "com.android.browser", "com.android.calendar",
            "com.android.contacts", "com.android.dialer", "com.android.email",
            "com.android.gallery3d", "com.android.mms", "com.android.music",
            "com.android.providers.downloads.ui", "com.android.settings",
            "com.android.stk", "com.appstar.callrecorder", "com.asus.message",
            "com.bbm", "com.bsb.hike", "com.facebook.katana",
            "com.facebook.lite", "com.facebook.orca", "com.gbwhatsapp",
            "com.gionee.gallery", "com.google.android.apps.books",
            "com.google.android.apps.docs", "com.google.android.apps.magazines",
            "com.google.android.apps.maps", "com.google.android.apps.messaging",
            "com.google.android.apps.photos", "com.google.android.apps.plus",
            "com.google.android.contacts", "com.google.android.dialer",
            "com.google.android.gm", "com.google.android.music",
            "com.google.android.play.games", "com.google.android.talk",
            "com.google.android.videos", "com.google.android.youtube",
            "com.hanista.mobogram", "com.htc.contacts", "com.imo.android.imoim",
            "com.imo.android.imoimbeta", "com.instagram.android",
            "com.jb.gosms", "com.jrdcom.android.gallery3d", "com.kakao.talk",
            "com.lenovo.anyshare.gps", "com.lenovo.ideafriend",
            "com.lge.email", "com.mediatek.filemanager",
            "com.mediatek.videoplayer", "com.miui.gallery",
            "com.motorola.MotGallery2", "com.mxtech.videoplayer.ad",
            "com.nemo.vidmate", "com.opera.mini.android",
            "com.opera.mini.native", "com.oppo.gallery3d",
            "com.samsung.android.app.memo", "com.samsung.android.video",
            "com.samsung.everglades.video", "com.samsung.video",
            "com.sec.android.app.camera", "com.sec.android.app.music",
            "com.sec.android.app.myfiles", "com.sec.android.app.sbrowser",
            "com.sec.android.gallery3d",
            "com.sec.android.widgetapp.diotek.smemo", "com.skype.raider",
            "com.snapchat.android", "com.sonyericsson.album",
            "com.sonyericsson.android.socialphonebook",
            "com.sonyericsson.conversations", "com.tencent.mm",
            "com.tencent.mobileqq", "com.truecaller", "com.twitter.android",
            "com.uc.browser.en", "com.viber.voip", "com.vkontakte.android",
            "com.whatsapp", "com.zhiliaoapp.musically", "com.zing.zalo",
            "jp.naver.line.android", "kik.android", "org.telegram.messenger",
            "org.telegram.plus", "ru.ok.android"};

    /**
     * Only the PackageManager is kept from the context; it backs both the launcher query and the
     * label lookups.
     */
    public GuideAppUseCase(Context content,
                               ThreadExecutor threadExecutor,
                               PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        packageManager = content.getPackageManager();
    }

    /**
     * Emits at most one AppInfo and then completes. If getApplicationInfo throws, for example
     * NameNotFoundException for a package removed after the launcher query, the error is printed
     * and swallowed. That package then drops out of the list instead of failing the whole stream.
     */
    private Observable<AppInfo> getInstallAppInfoObservable(
            final String packageName) {
        return Observable.create(e -> {
            // A subscriber that is already disposed gets neither an item nor onComplete.
            if (e.isDisposed()) {
                return;
            }
            try {
                // This is a fixed-size list view over the array and is used only for the contains
                // check below.
                List<String> mList = Arrays.asList(importantPackages);
                PackageItemInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                String name = SharedPreferencesUtil.get(APP_NAME_CACHE,
                        packageName, null);
                // The label is loaded and stored only when the cache holds null or an empty
                // string. Once a name is cached, it is reused, and later label changes are not
                // read again.
                if (TextUtils.isEmpty(name)) {
                    name = applicationInfo.loadLabel(packageManager)
                            .toString();
                    SharedPreferencesUtil.save(APP_NAME_CACHE, packageName,
                            name);
                }
                AppInfo info = new AppInfo();
                info.appName = name;
                info.isSelected = mList.contains(packageName);
                info.packageName = packageName;
                e.onNext(info);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // This is reached after both success and failure, so every inner stream ends and
            // flatMap can complete.
            e.onComplete();
        });
    }

    /**
     * Runs synchronously until the returned Observable is subscribed. The launcher query and name
     * collection happen at build time on the caller's thread; only the per-package lookups run on
     * the subscribeOn scheduler.
     */
    @Override
    public Observable<List<AppInfo>> buildUseCaseObservable(Void none) {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> allMayLaunchApps = packageManager
                .queryIntentActivities(mainIntent, 0);
        List<String> packageNames = new ArrayList<String>();
        // An app with several launcher activities shows up once per activity, so packages are
        // deduplicated here. For example, two entries from the same package add one name.
        for (ResolveInfo mResolveInfo : allMayLaunchApps) {
            String mPackName = mResolveInfo.activityInfo.packageName;
            if (mPackName != null && !packageNames.contains(mPackName)) {
                packageNames.add(mResolveInfo.activityInfo.packageName);
            }
        }
        // Runs only when the first pass collected no names. It takes at most the first 10 resolve
        // results (for example, 25 results give max = 10). It skips null names and two hard-coded
        // packages, and does not deduplicate.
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
        // This filter removes the same hard-coded package whichever path filled packageNames.
        return Observable.fromIterable(packageNames)
                .filter(s -> !Objects.equals(s, "com.keepsafe.calculator"))
                .flatMap(this::getInstallAppInfoObservable)
                .sorted(new Comparator<AppInfo>() {
                    @Override
                    public int compare(AppInfo o1,
                                       AppInfo o2) {
                        return o1.compareTo(o2);
                    }
                })
                // selected apps come first
                .sorted(new Comparator<AppInfo>() {
                    @Override
                    public int compare(AppInfo o1,
                                       AppInfo o2) {
                        if (o1.isSelected && !o2.isSelected) {
                            return -1;
                        } else if (!o1.isSelected && o2.isSelected) {
                            return 1;
                        }
                        return 0;
                    }
                })
                .toList()
                .toObservable();
    }
}
