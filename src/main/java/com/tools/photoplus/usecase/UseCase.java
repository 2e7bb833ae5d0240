/*
 * Base class for background jobs that emit a result of type T. A subclass supplies
 * buildUseCaseObservable. execute subscribes to it on the ThreadExecutor and delivers results on
 * the PostExecutionThread scheduler. Each subscription is kept in one CompositeDisposable, so
 * dispose cancels all running jobs at once. After dispose, reset must be called before execute is
 * used again.
 */
package com.tools.photoplus.usecase;

import androidx.annotation.NonNull;

import com.tools.photoplus.excutor.PostExecutionThread;
import com.tools.photoplus.excutor.ThreadExecutor;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public abstract class UseCase<T, Params> {
    private final ThreadExecutor threadExecutor;
    private final PostExecutionThread postExecutionThread;
    /**
     * Not final, because reset swaps in a new composite.
     */
    private CompositeDisposable disposables;

    public UseCase(ThreadExecutor threadExecutor,
                   PostExecutionThread postExecutionThread) {
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
        disposables = new CompositeDisposable();
    }

    /**
     * Implementations describe the work; subscribing to the result is what starts it.
     */
    public abstract Observable<T> buildUseCaseObservable(Params params);

    private void addDisposable(@NonNull Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Disposing a CompositeDisposable is permanent. Any later add disposes the new subscription at
     * once, so an execute call after this is cancelled unless reset runs first.
     */
    public void dispose() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * subscribeOn moves the subscription, and so the emitting work, onto the executor. observeOn
     * delivers onNext, onError and onComplete on the post-execution scheduler. The subscriber is
     * also returned by subscribeWith and added to the composite for later cancellation.
     */
    public void execute(@NonNull DisposableObserver<T> useCaseSubscriber,
                        Params params) {
        Observable<T> observable = this.buildUseCaseObservable(params)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler());
        addDisposable(observable.subscribeWith(useCaseSubscriber));
    }

    /**
     * Resets our disposables object back to a new, empty state.
     */
    public final void reset() {
        dispose();
        // The new composite lets execute be used again after cancelling everything.
        disposables = new CompositeDisposable();
    }
}
