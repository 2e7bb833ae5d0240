package com.tools.photoplus.excutor;

import unnamed.TaskScheduler;
import unnamed.UiSchedulers;

/**
 * Returns the main-thread scheduler from UiSchedulers on every call.
 */
public class UIThread implements PostExecutionThread {
    @Override
    public TaskScheduler getScheduler() {
        return UiSchedulers.mainThread();
    }
}
