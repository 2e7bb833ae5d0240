/*
 * Marks an Executor type for background work; adds no methods.
 */
package com.tools.photoplus.excutor;

import java.util.concurrent.Executor;

public interface ThreadExecutor extends Executor {
}
