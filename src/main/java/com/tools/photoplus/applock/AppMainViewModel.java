/*
 * Loads the installed apps through InstalledAppUseCase into a live list. It also exposes a mapped
 * view of that list that groups apps by their stored lock state under section headers. The mapping
 * runs again whenever the source list changes and reads AppLockSettings each time. It writes
 * isSelected directly onto the AppInfo objects it receives.
 */
package com.tools.photoplus.applock;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.tools.photoplus.R;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.applock.model.AppInfo;
import com.tools.photoplus.usecase.InstalledAppUseCase;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppLockSettings;
import unnamed.AppListLiveData;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Transformations;

public class AppMainViewModel extends AndroidViewModel {
    private AppListLiveData<List<AppInfo>> applistLiveData = new AppListLiveData<>();
    private InstalledAppUseCase useCase;

    public AppMainViewModel(@NonNull YMApplication application, InstalledAppUseCase useCase) {
        super(application);
        this.useCase = useCase;
    }

    /**
     * On an error the list keeps its last value, or is empty when there is none yet, so the
     * loading view does not stay visible.
     */
    public void loadProjectedApps() {
        useCase.execute(new DisposableObserver<List<AppInfo>>() {
            @Override
            public void onNext(List<AppInfo> appInfos) {
                // Each emission replaces the whole list, which triggers the mapping in
                // getAppModels.
                applistLiveData.setData(appInfos);
            }

            @Override
            public void onError(Throwable e) {
                if (applistLiveData.getValue() == null) applistLiveData.setData(new ArrayList<AppInfo>());
            }

            @Override
            public void onComplete() {

            }
        }, null);
    }

    /**
     * Each call builds a new mapped LiveData, so a caller should keep and observe one result
     * rather than call this repeatedly.
     */
    public LiveData<List<AppInfo>> getAppModels() {
        // split into locked and unlocked apps, each sorted under its own section header
        return Transformations.map(applistLiveData, input -> {
            List<AppInfo> output = new ArrayList<>();
            List<AppInfo> focused = new ArrayList<>();
            List<AppInfo> notFocused = new ArrayList<>();
            for (AppInfo app : input) {
                if (AppLockSettings.isLocked(app.packageName)) {
                    app.isSelected = true;
                    focused.add(app);
                } else {
                    app.isSelected = false;
                    notFocused.add(app);
                }
            }

            // For example, with two locked apps and three others, the output has seven rows: the
            // Locked header, two sorted locked apps, the A–Z header and three sorted others. Empty
            // input gives an empty list with no headers. Sorting follows AppInfo's own compareTo.
            if (focused.size() > 0) {
                output.add(new AppInfo(getApplication().getString(R.string.section_title_Locked)));
                Collections.sort(focused);
                output.addAll(focused);
            }

            if (notFocused.size() > 0) {
                output.add(new AppInfo(getApplication().getString(R.string.section_title_az)));
                Collections.sort(notFocused);
                output.addAll(notFocused);
            }

            return output;
        });
    }
}
