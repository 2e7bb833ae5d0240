/*
 * Loads the apps offered in the lock guide through GuideAppUseCase and publishes them as a live
 * list. Unlike AppMainViewModel, it exposes the list unchanged, with no grouping or headers. The
 * use case is disposed when this view model is cleared.
 */
package com.tools.photoplus.applock;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.tools.photoplus.YMApplication;
import com.tools.photoplus.applock.model.AppInfo;
import com.tools.photoplus.usecase.GuideAppUseCase;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppListLiveData;
import androidx.lifecycle.AndroidViewModel;

public class GuideViewModel extends AndroidViewModel {
    private GuideAppUseCase appUseCase;
    private AppListLiveData<List<AppInfo>> applistLiveData = new AppListLiveData<>();

    public GuideViewModel(@NonNull YMApplication application, GuideAppUseCase appUseCase) {
        super(application);
        this.appUseCase = appUseCase;
    }

    public LiveData<List<AppInfo>> getAppsLiveData() {
        return applistLiveData;
    }

    /**
     * If loading fails, an empty list is posted so the guide's loading view does not
     * stay visible.
     */
    public void loadGuideApps() {
        appUseCase.execute(new DisposableObserver<List<AppInfo>>() {
            @Override
            public void onNext(List<AppInfo> appInfos) {
                // Each emission replaces the whole list, and GuideFragment redraws all rows from
                // it.
                applistLiveData.setData(appInfos);
            }

            @Override
            public void onError(Throwable e) {
                applistLiveData.setData(new ArrayList<AppInfo>());
            }

            @Override
            public void onComplete() {

            }
        }, null);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        appUseCase.dispose();
    }
}
