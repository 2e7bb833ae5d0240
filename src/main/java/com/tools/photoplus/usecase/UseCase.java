package com.tools.photoplus.usecase;

import androidx.annotation.NonNull;

import com.tools.photoplus.excutor.PostExecutionThread;
import com.tools.photoplus.excutor.ThreadExecutor;

import io.reactivex.observers.a;

import unnamed.DisposableGroup;
import unnamed.DisposableResource;
import unnamed.ObservableStream;
import unnamed.SchedulerFactory;

/**
 * Base for use cases. execute runs the built stream on threadExecutor and delivers results on the
 * post-execution thread. Every subscription is kept so that dispose cancels them all.
 */
public abstract class UseCase<T, Params> {
    private final ThreadExecutor threadExecutor;
    private final PostExecutionThread postExecutionThread;
    private DisposableGroup disposables;

    public UseCase(ThreadExecutor threadExecutor,
                   PostExecutionThread postExecutionThread) {
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
        disposables = new DisposableGroup();
    }

    public abstract ObservableStream<T> buildUseCaseObservable(Params params);

    private void addDisposable(@NonNull DisposableResource disposable) {
        disposables.add(disposable);
    }

    public void dispose() {
        // A group that is already disposed is left alone, so repeated calls do nothing.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    public void execute(@NonNull a<T> useCaseSubscriber,
                        Params params) {
        ObservableStream<T> observable = this.buildUseCaseObservable(params)
                .subscribeOn(SchedulerFactory.fromExecutor(threadExecutor))
                .observeOn(postExecutionThread.getScheduler());
        addDisposable(observable.subscribeWith(useCaseSubscriber));
    }

    /**
     * Resets our disposables object back to a new, empty state.
     */
    public final void reset() {
        dispose();
        // A fresh group lets later execute calls be tracked and cancelled again.
        disposables = new DisposableGroup();
    }
}
