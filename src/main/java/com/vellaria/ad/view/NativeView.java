/*
 * A FrameLayout that shows one AdMob native ad for a slot, configured from XML attributes that the
 * constructor reads before initAd sets up a NativeAdManager. Loads are requested through the
 * manager, but display happens only when an AdLoadEvent for this view's admobId arrives over
 * RxBus; showAd then binds the NativeAd into a NativeAdContainer, and onAdShown reports the show.
 * Click and close events for the same id reach the optional Callback. Attach, detach and host
 * lifecycle events start and stop the event streams, a refresh timer that reloads while the view
 * is visible, and the lifecycle observer registration; shownAdId, firstShow and lastLoadTime are
 * the state these paths share.
 */
package com.vellaria.ad.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.nativead.NativeAd;
import com.tools.photoplus.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import unnamed.AdClickEvent;
import unnamed.AdCloseEvent;
import unnamed.AdLifecycleObserver;
import unnamed.AdLifecycleObserverDefaults;
import unnamed.AdLoadEvent;
import unnamed.AdShowEvent;
import unnamed.AppHolder;
import unnamed.NativeAdContainer;
import unnamed.NativeAdManager;
import unnamed.ObjectUtils;
import unnamed.RxBus;
import unnamed.TimeoutValue;
import unnamed.VisibilityUtils;

/**
 * <b>Commonly used:</b> <br>
 * layoutResId  <br>
 * autoLoad  <br>
 * timeoutMillis <br>
 * slotId <br>
 * predicate <br>
 * callback <br>
 */
public class NativeView extends FrameLayout implements AdLifecycleObserver {

    public final String TAG = "NativeView";

    public boolean loaded = false;
    /**
     * use native ad layout
     * default -1
     */
    public int layoutResId;
    /**
     * whether load ad automatically on init
     * default false
     */
    public boolean autoLoad = false;
    /**
     * whether refresh ad automatically when refresh time condition satisfied
     * default true
     */
    public boolean autoRefresh = false;

    /**
     * Read from the compact attribute and passed to NativeAdContainer.bindAd on every show.
     */
    public boolean compact = false;

    /**
     * When true, showAd adds the container with MATCH_PARENT in both dimensions; otherwise it uses
     * WRAP_CONTENT for both.
     */
    public boolean fillParent;
    /**
     * time out value after load before show, the timeout condition will determined to need a refresh
     * default -1, using project admob timeout setting
     */
    public long timeoutMillis;
    /**
     * whether to keep displaying the shown ad instead of newly loaded ones while showType is 2
     * default false
     */
    public boolean keepShown = false;

    /**
     * ad slotId in project
     */
    public String slotId;
    /**
     * ad id for admob
     */
    public String admobId;
    /**
     * time when the last ad load was requested
     * used to compute when the refresh timer fires
     */
    public long lastLoadTime;
    /**
     * show correct info for debug
     * invoke setShowEntrance to update
     */
    public String showEntrance = "";
    /**
     * the ad id currently displaying.
     */
    public String shownAdId = null;
    /**
     * the ad is first shown. this also means reload new ad.
     */
    public boolean firstShow = true;
    /**
     * view with this id in the parent will be removed when the first ad shows.
     */
    public int removeViewId = -1;
    /**
     * type passed with the loaded ad that is currently shown
     */
    public int showType = TYPE_AD_SHOW_NORMAL;
    /**
     * custom predicate to determined whether the ad can be shown currently.
     * must return true to show ad
     */
    public ShowPredicate predicate = NativeView::alwaysTrue;
    /**
     * ad event callback
     */
    public Callback callback;

    /**
     * The NativeAd last bound by showAd. It is compared by identity, so binding the same ad again
     * neither destroys it nor fires onAdShown a second time.
     */
    public Object shownAd;
    /**
     * Cached by createAdManager; getAdManager builds it lazily only while this is null.
     */
    public NativeAdManager adManager;
    /**
     * Container reused across shows; getAdmobView rebuilds it when it is missing or was built with
     * a different context.
     */
    public NativeAdContainer admobView;

    public NativeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * readAttributes must run before initAd, because initAd reads slotId, timeoutMillis,
     * showEntrance and autoLoad, which readAttributes fills from XML.
     */
    public NativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initAd();
    }

    /**
     * reset the ad view.
     * remove all subView
     * destroy current admobView
     */
    public void reset() {
        // Destroys the container's ad, drops all children and stops the three event streams. The
        // refresh timer and the lifecycle registration are left for onDetachedFromWindow to stop.
        if (admobView != null) {
            admobView.destroyAd();
        }
        removeAllViews();
        disposeSubscriptions();
    }

    public void loadAd() {
        // This timestamp is where startRefreshTimer measures its first delay from. Nothing is
        // returned; the ad is displayed only later, in handleLoad, when a matching AdLoadEvent
        // arrives.
        lastLoadTime = System.currentTimeMillis();
        loaded = true;
        getAdManager().reload();
    }

    public void loadAdNow() {
        lastLoadTime = System.currentTimeMillis();
        loaded = true;
        // Same bookkeeping as loadAd, but calls load with false and with whether a layout was
        // configured (layoutResId other than -1).
        getAdManager().load(false, layoutResId != -1);
    }

    /**
     * Falls through to createAdManager, which throws IllegalArgumentException when both slotId and
     * admobId are null, so this method throws rather than returning null.
     */
    public final NativeAdManager getAdManager() {
        if (adManager != null) {
            return adManager;
        }
        return createAdManager();
    }


    /**
     * A null result makes showAd do nothing.
     */
    public NativeAd getAdmobAd() {
        if (getAdManager() == null) {
            return null;
        }
        return getAdManager().getNativeAd();
    }

    /**
     * Subclasses must call super, so that firstShow is cleared and the show event is posted.
     */
    @CallSuper
    public void onAdShown(View nativeAdView, Object nativeAd) {
        if (firstShow) {
            if (callback != null) {
                callback.onFirstShowAd();
            }

            if (removeViewId != -1) {
                removeAdView();
            }
        }
        // Posted before firstShow is cleared, so the first show reports true and every later one
        // reports false.
        RxBus.getInstance().post(AdShowEvent.create(slotId, shownAdId, firstShow));
        firstShow = false;
    }


    /**
     * init ad config and try load ad if setting autoLoad
     */
    public final void initAd() {
        // Without a slotId, no admob id is looked up and timeoutMillis is left as read. An
        // autoLoad view then throws IllegalArgumentException from createAdManager unless admobId
        // was set some other way.
        if(slotId != null){
            admobId = AppHolder.getAdmobId(slotId);

            // The manager is built before the -1 timeout is replaced, so in that case it receives
            // a null interval.
            NativeAdManager ad = createAdManager();

            ad.setShowEntrance(showEntrance);

            // -1 is the unset marker from readAttributes; the manager's default replaces it so
            // that the refresh timer has a period.
            if (timeoutMillis == -1) {
                timeoutMillis = ad.getDefaultTimeout();
            }
        }
        // Runs even without a slotId. onAttachedToWindow subscribes again, and the
        // null-or-disposed checks keep the streams from doubling.
        subscribeEvents();

        if (autoLoad) {
            NativeView.this.loadAdNow();
        }
    }

    public final NativeAdManager createAdManager() {
        TimeoutValue interval = null;
        // Negative timeouts mean no interval and pass null. For example, timeoutMillis 30000
        // becomes TimeoutValue(30000, MILLISECONDS).
        if(timeoutMillis >= 0){
            interval = new TimeoutValue<>(timeoutMillis, TimeUnit.MILLISECONDS);
        }
        if (slotId == null && admobId == null) {
            throw new IllegalArgumentException("native init failed: reason: slotId admobId both null");
        }
        // Each call replaces the cached adManager, so a later call discards the earlier instance.
        adManager = NativeAdManager.create(slotId, admobId, interval);
        return adManager;
    }

    /*=================================================================================================================
    =                                              Controller                                                         =
    =================================================================================================================*/

    private static final int TYPE_AD_SHOW_NORMAL = 3;

    /* 监听事件*/
    public Disposable loadSubscription;
    public Disposable clickSubscription;
    public Disposable closeSubscription;
    /**
     * Kept apart from the three event streams: disposeSubscriptions does not touch it, and only
     * stopRefreshTimer disposes it.
     */
    public Disposable timerSubscription;

    public final void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NativeView);
        layoutResId = typedArray.getResourceId(R.styleable.NativeView_layout, -1);
        // The timeout attribute is in seconds. Any value other than the -1 unset marker is
        // converted to milliseconds, so timeout 45 becomes 45000.
        timeoutMillis = typedArray.getInt(R.styleable.NativeView_timeout, -1);
        if (timeoutMillis != -1) {
            timeoutMillis *= 1000;
        }
        autoLoad = typedArray.getBoolean(R.styleable.NativeView_autoLoad, false);
        // autoRefresh defaults to true when read from XML.
        autoRefresh = typedArray.getBoolean(R.styleable.NativeView_autoRefresh, true);
        compact = typedArray.getBoolean(R.styleable.NativeView_compact, false);
        fillParent = typedArray.getBoolean(R.styleable.NativeView_fillParent, false);

        // Null when the attribute is absent; initAd then skips the admob id lookup.
        slotId = typedArray.getString(R.styleable.NativeView_slotId);
        removeViewId = typedArray.getResourceId(R.styleable.NativeView_removeViewId, -1);
        keepShown = typedArray.getBoolean(R.styleable.NativeView_keepShown, false);
        // An absent attribute yields null here, which replaces the field initializer.
        showEntrance = typedArray.getString(R.styleable.NativeView_showEntrance);
        // Recycled only after every read, since the TypedArray must not be used once recycled.
        typedArray.recycle();
    }

    public final void subscribeEvents() {
        // Each stream is built only when absent or disposed, so repeated calls from initAd and
        // onAttachedToWindow never stack subscribers.
        if (loadSubscription == null || loadSubscription.isDisposed()) {
            // The predicate runs before observeOn, on whatever thread posts the event.
            // distinctUntilChanged then drops an event equal to the one before it, and only events
            // whose adId matches admobId reach handleLoad.
            loadSubscription = RxBus.getInstance().toObservable(AdLoadEvent.class)
                    .filter(event -> passesPredicate(event))
                    // 主线程中调用
                    .observeOn(AndroidSchedulers.mainThread())
                    .distinctUntilChanged()
                    .filter(event -> matchesSlot(event))
                    .subscribe(this::handleLoad, NativeView::onDisplayStreamError);
        }

        if (clickSubscription == null || clickSubscription.isDisposed()) {
            // subscribeOn(io) only moves the subscription itself; the matching and handleClick
            // both run on the main thread.
            clickSubscription = RxBus.getInstance().toObservable(AdClickEvent.class)
                    .subscribeOn(Schedulers.io())
                    // 主线程中调用
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(event -> isClickForThisAd(event))
                    .subscribe(this::handleClick, NativeView::onClickStreamError);
        }

        if (closeSubscription == null || closeSubscription.isDisposed()) {
            closeSubscription = RxBus.getInstance().toObservable(AdCloseEvent.class)
                    .subscribeOn(Schedulers.io())
                    // 主线程中调用
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(event -> isCloseForThisAd(event))
                    .subscribe(this::handleClose, NativeView::onCloseStreamError);

        }
    }

    /**
     * stop ad event subscriptions
     */
    public final void disposeSubscriptions() {
        // Leaves the refresh timer running, so callers that also need it stopped call
        // stopRefreshTimer, as onDetachedFromWindow does.
        if (loadSubscription != null && !loadSubscription.isDisposed()) {
            loadSubscription.dispose();
        }

        if (clickSubscription != null && !clickSubscription.isDisposed()) {
            clickSubscription.dispose();
        }
        if (closeSubscription != null && !closeSubscription.isDisposed()) {
            closeSubscription.dispose();
        }
    }

    private boolean passesPredicate(AdLoadEvent event) throws Exception {
        // A null predicate counts as passing, so setPredicate(null) turns the check off.
        return predicate == null || predicate.check();
    }

    private boolean matchesSlot(AdLoadEvent event) throws Exception {
        return ObjectUtils.isEqual(event.adId, admobId);
    }

    public final void handleLoad(AdLoadEvent event) {
        // While keepShown holds a shown ad of show type 2, new loads are ignored. A click or a
        // refresh tick clears shownAdId, which lets the next load through.
        if (keepShown && shownAdId != null && showType == 2) {
            return;
        }

        try {
            // Repeats the stream's id filter, so direct callers are checked as well.
            if (!ObjectUtils.isEqual(event.adId, admobId)) {
                return;
            }
            // no native layout to show the ad in
            if (layoutResId == -1) {
                return;
            }
            // Ad load failed
            if (event.status == 4) {
                if (callback != null) {
                    callback.onAdLoadFail();
                }
            } else {
                showAd(event.status);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Errors are swallowed. The error still ends the stream, which leaves the Disposable disposed,
     * so the next subscribeEvents call rebuilds it.
     */
    public static void onDisplayStreamError(Throwable error) throws Exception {
    }

    private boolean isClickForThisAd(AdClickEvent event) throws Exception {
        return ObjectUtils.isEqual(event.adId, admobId);
    }

    /**
     * Clearing shownAdId lifts the keepShown block in handleLoad, so the next load after a click
     * can replace the ad.
     */
    public final void handleClick(AdClickEvent event) {
        // 如果点击广告,就保证随时满足刷新条件
        shownAdId = null;
        if (callback != null) {
            callback.onClickedAd();
        }
    }

    public static void onClickStreamError(Throwable error) throws Exception {
    }

    private boolean isCloseForThisAd(AdCloseEvent event) throws Exception {
        return ObjectUtils.isEqual(event.adId, admobId);
    }

    public final void handleClose(AdCloseEvent event) {
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    public static void onCloseStreamError(Throwable error) throws Exception {
    }

    /**
     * Default predicate via a method reference, so load events pass until setPredicate replaces
     * it.
     */
    public static boolean alwaysTrue(){
        return true;
    }

    /**
     * The tick count is ignored; a tick passes only while isVisibleToUser holds.
     */
    private boolean isReadyToShow(Long tick) throws Exception {
        return isVisibleToUser();
    }
    private void onRefreshTimer(Long tick) throws Exception {
        // Clears shownAdId before reloading, so the new ad can replace the current one even under
        // keepShown.
        shownAdId = null;
        loadAd();
    }

    public static void onTimerError(Throwable error) throws Exception {
    }


    // 检测当前view是否对用户可见
    public final boolean isVisibleToUser() {
        // Checks in order: attached, context present, manager allows admobId, then a lifecycle
        // that is at least RESUMED, or app visibility when no lifecycle is found. Any exception,
        // including from getAdManager, yields false.
        try {
            if (!ViewCompat.isAttachedToWindow(this)) {
                return false;
            }
            if (getContext() == null) {
                return false;
            }
            if (!getAdManager().canShow(admobId)) {
                return false;
            }
            Lifecycle lifecycle = getLifecycle();
            return lifecycle != null
                    ? lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)
                    : VisibilityUtils.isAppVisible(getContext());
        } catch (Exception ex) {
            return false;
        }
    }

    /*========================================================================================================
     *                                          LifecycleHandler                                              *
     ========================================================================================================*/

    public final void startRefreshTimer() {
        // Returns early while a timer is running, so repeated starts from attach and lifecycle
        // start do not stack.
        if (timerSubscription != null && !timerSubscription.isDisposed()) {
            return;
        }
        // No timer is started when autoRefresh is off or timeoutMillis is not positive, which
        // includes the -1 marker.
        if (autoRefresh && timeoutMillis > 0) {
            // first tick one second after the current ad times out, then every timeoutMillis
            long time = timeoutMillis + 1000 - (System.currentTimeMillis() - lastLoadTime);
            time = Math.max(time, 0);
            // Ticks arrive on the main thread. Ticks while the view is hidden are dropped and wait
            // for the next period.
            timerSubscription = Observable.interval(time, timeoutMillis, TimeUnit.MILLISECONDS,
                            AndroidSchedulers.mainThread())
                    .filter(tick -> isReadyToShow(tick))
                    .subscribe(this::onRefreshTimer, NativeView::onTimerError);
        }
    }

    public final void stopRefreshTimer() {
        // Once disposed, the check in startRefreshTimer lets a later start build a new timer.
        if (timerSubscription != null && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
        }
    }

    /*========================================================================================================
     *                                               setter                                                   *
     ========================================================================================================*/

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Passing null disables the check in passesPredicate.
     */
    public void setPredicate(ShowPredicate predicate) {
        this.predicate = predicate;
    }

    /*========================================================================================================
     *                                               Show                                                     *
     ========================================================================================================*/


    /**
     * clear all subviews
     * add a new admobView from holder with parent view InOut
     */
    public final void showAd(int showType) {
        // Does nothing without a NativeAd. Otherwise the container is re-added and re-bound every
        // time, but the old ad is destroyed and onAdShown is called only when the ad object
        // changes.
        NativeAd admobAd = getAdmobAd();
        if (admobAd != null) {

            // Clears the container from this view first; adding a view that still has a parent
            // throws IllegalStateException.
            removeAllViews();

            NativeAdContainer adContainer = getAdmobView();

            // The show type is recorded even when no container could be built.
            this.showType = showType;

            if (adContainer != null) {

                if (fillParent) {
                    addView(adContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                } else {
                    addView(adContainer, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                adContainer.bindAd(admobAd, compact);

                if (shownAd != admobAd) {
                    // Runs while shownAd still refers to the old ad, so it is the previous ad that
                    // gets destroyed.
                    destroyShownAd();

                    shownAd = admobAd;
                    // Records this view's admob id, not an id of the individual ad.
                    shownAdId = admobId;

                    onAdShown(adContainer, admobAd);
                }
            }
        }
    }

    /**
     * destroy old displaying admob ad to free memory
     */
    public final void destroyShownAd() {
        // instanceof also rejects null, so the first show destroys nothing.
        if (shownAd instanceof NativeAd) {
            ((NativeAd) shownAd).destroy();
        }
    }

    private NativeAdContainer getAdmobView() {
        // Rebuilt when missing with a layout id other than 0, or when its context is no longer the
        // manager's app context.
        if ((admobView == null && layoutResId != 0)
                ||
                (admobView != null && admobView.getContext() != NativeAdManager.getAppContext())) {
            admobView = new NativeAdContainer(NativeAdManager.getAppContext(), layoutResId);
        }
        return admobView;
    }

    /*========================================================================================================
     *                                    LayoutRes LifecycleObserver                                         *
     ========================================================================================================*/

    public final void removeAdView() {
        try {

            if (getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) getParent();
                View native_view = parent.findViewById(removeViewId);
                if (native_view != null) {
                    parent.removeView(native_view);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * note: if add interface, please override
     */
    public interface Callback {
        /**
         * native event: ad click
         */
        void onClickedAd();

        /**
         * native event: ad close
         */
        void onAdClosed();

        /**
         * native event: ad first show
         */
        void onFirstShowAd();

        /**
         * native event: ad load failed
         */
        void onAdLoadFail();
    }

    /**
     * Empty implementation, so a caller can extend it and override only the events it needs.
     */
    public static class NoOpCallback implements Callback {
        @Override
        public void onClickedAd() {
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onFirstShowAd() {
        }

        @Override
        public void onAdLoadFail() {
        }
    }

    /**
     * Called on the thread that posts the load event, before the event moves to the main thread.
     */
    public interface ShowPredicate {
        boolean check();
    }

    /**
     * Unwraps the ContextWrapper chain until it finds an Activity; returns null if the chain ends
     * without one.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Tries the parent, then the context, then the unwrapped activity. A null result makes
     * isVisibleToUser fall back to app visibility and makes registerLifecycle do nothing.
     */
    private Lifecycle getLifecycle() {
        if(getParent() instanceof LifecycleOwner){
            return ((LifecycleOwner) getParent()).getLifecycle();
        }
        if(getContext() instanceof LifecycleOwner){
            return ((LifecycleOwner) getContext()).getLifecycle();
        }
        if(getActivity() instanceof LifecycleOwner){
            return ((LifecycleOwner) getActivity()).getLifecycle();
        }
        return null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        subscribeEvents();
        startRefreshTimer();
        registerLifecycle();
    }

    @Override
    public void onDetachedFromWindow() {
        stopRefreshTimer();
        disposeSubscriptions();
        unregisterLifecycle();
        super.onDetachedFromWindow();
    }

    @Override
    public void onLifecycleCreate(LifecycleOwner owner) {
        AdLifecycleObserverDefaults.onLifecycleCreate(this, owner);
    }

    @Override
    public void onLifecycleResume(LifecycleOwner owner) {
        AdLifecycleObserverDefaults.onLifecycleResume(this, owner);
    }

    @Override
    public void onLifecycleStop(@NonNull LifecycleOwner owner) {
        stopRefreshTimer();
    }

    @Override
    public void onLifecycleStart(@NonNull LifecycleOwner owner) {
        startRefreshTimer();
    }

    @Override
    public void onLifecycleDestroy(@NonNull LifecycleOwner owner) {
        // 只有页面finish状态才表示需要回收
        if(getActivity() != null && getActivity().isFinishing()){
            reset();
        }
    }

    @Override
    public void onLifecyclePause(@NonNull LifecycleOwner owner) {
        // 只有页面finish状态才表示需要回收
        if(getActivity() != null && getActivity().isFinishing()){
            reset();
        }
    }

    public final void registerLifecycle() {
        try {
            Lifecycle lifecycle = getLifecycle();
            if (lifecycle != null) {
                lifecycle.addObserver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the lifecycle up again. During onDetachedFromWindow the parent is still set, so the
     * same owner found at attach is found again.
     */
    public final void unregisterLifecycle() {
        try {
            Lifecycle lifecycle = getLifecycle();
            if (lifecycle != null) {
                lifecycle.removeObserver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * just record current view id
     * don't do heavy work
     */
    public void setShowEntrance(String showEntrance) {
        try {
            this.showEntrance = showEntrance;
            getAdManager().setShowEntrance(this.showEntrance);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
