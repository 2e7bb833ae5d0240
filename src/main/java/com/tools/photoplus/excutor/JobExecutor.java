/*
 * Runs submitted tasks on a shared pool of background threads named android_0, android_1 and so on
 * by the nested factory.
 */
package com.tools.photoplus.excutor;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JobExecutor implements ThreadExecutor {
    private final ThreadPoolExecutor threadPoolExecutor;

    public JobExecutor() {
        // Three core threads, five at most, and ten seconds of idle time for threads above the
        // core. Because the LinkedBlockingQueue has no bound, tasks wait in it once three threads
        // are busy instead of growing the pool toward five.
        this.threadPoolExecutor = new ThreadPoolExecutor(3, 5, (long) 10, TimeUnit.SECONDS, new LinkedBlockingQueue(), new JobThreadFactory());
    }

    @Override
    public void execute(@NonNull Runnable command) {
        this.threadPoolExecutor.execute(command);
    }

    public static class JobThreadFactory implements ThreadFactory {
        private int counter;

        private JobThreadFactory() {
            this.counter = 0;
        }

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("android_");
            stringBuilder.append(this.counter++);
            return new Thread(runnable, stringBuilder.toString());
        }
    }
}
