/*
 * Delivers work on the Android main thread through RxAndroid's main-thread scheduler.
 */
package com.tools.photoplus.excutor;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class UIThread implements PostExecutionThread {
    @Override
    public Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
