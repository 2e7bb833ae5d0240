package com.tools.photoplus.excutor;

import unnamed.TaskScheduler;

/**
 * Supplies the scheduler on which results are delivered after background work.
 */
public interface PostExecutionThread {
    TaskScheduler getScheduler();
}
