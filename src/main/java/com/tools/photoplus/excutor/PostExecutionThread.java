/*
 * Supplies the RxJava Scheduler on which results are delivered.
 */
package com.tools.photoplus.excutor;

import io.reactivex.Scheduler;

public interface PostExecutionThread {
    Scheduler getScheduler();
}
