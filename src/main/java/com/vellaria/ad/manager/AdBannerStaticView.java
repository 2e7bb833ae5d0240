/*
 * Hosts one process-wide banner AdView that every AdBannerStaticView instance shares, so a second
 * container reuses the loaded ad rather than requesting a new one. When a container becomes
 * visible, showAd creates and requests the shared view if none exists. It then detaches the view
 * from whatever parent holds it, adds it here, and records this container's entrance as the label
 * for later reporting. The static listeners report load timing, failures, impressions, clicks and
 * paid revenue to AdRevenueTracker for that shared view. Lifecycle observation, registered while
 * the view is attached to a window, detaches or destroys the shared view when the hosting activity
 * finishes, and keeps it alive when it was built on the app-wide ad context.
 */
package com.vellaria.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

import unnamed.AdRevenueTracker;
import unnamed.AppHolder;
import unnamed.Logger;

public class AdBannerStaticView extends FrameLayout implements DefaultLifecycleObserver {
    /**
     * When true, showAd reserves the adaptive banner height as this container's minimum height and
     * adds the ad at that fixed height; otherwise the ad is added with wrap_content height.
     */
    public boolean useAdaptiveHeight;
    /**
     * Label for this container; showAd copies it into currentEntrance, which the static listeners
     * attach to click, impression and revenue reports.
     */
    public String entrance;
    /**
     * Single AdView shared by all instances; null until the first showAd and again after a forced
     * release. Its parent is whichever container last ran showAd.
     */
    public static AdView staticAdView;
    public static String currentEntrance = "Banner";
    /**
     * Start of the load being timed; set when a request is made and reset after each load result,
     * so the next reported duration is measured from there.
     */
    public static long loadStartTime;
    /**
     * Set when a new shared view is requested and cleared by its first impression seen inside an
     * AdBannerStaticView, so only that first impression reaches resolveCallback.
     */
    public static boolean awaitingImpression = false;

    /**
     * Static listener given to every shared AdView created here; having no instance, it reads the
     * view and the entrance through the static fields.
     */
    public static final AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            // Each tracker call is wrapped so that any exception, including one from reading
            // response info while staticAdView is null, is printed instead of escaping the SDK
            // callback.
            try{
                AdRevenueTracker.logAdClick(staticAdView.getResponseInfo(), "BannerAd", AppHolder.adPlacement, AppHolder.adUnitId, currentEntrance);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(staticAdView !=null && staticAdView.getParent() instanceof AdBannerStaticView){
                AdBannerStaticView.resolveCallback((AdBannerStaticView) staticAdView.getParent());
            }
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            Logger.log("zzz banner onAdFailedToLoad...");
            // Code to be executed when an ad request fails.
            try{
                // Duration is measured from loadStartTime and the start is then moved to now: a
                // request at 1000 ms failing at 1800 ms reports 800 ms and leaves the start at
                // 1800, so a later result reported here is timed from this failure.
                long now = System.currentTimeMillis();
                AdRevenueTracker.logAdLoadFailure("BannerAd", AppHolder.adPlacement, AppHolder.adUnitId, loadAdError.getCode(), now - getLoadStartTime());
                setLoadStartTime(System.currentTimeMillis());
            }catch (Exception e){
                e.printStackTrace();
            }
            if(staticAdView !=null && staticAdView.getParent() instanceof AdBannerStaticView){
                AdBannerStaticView.resolveCallback((AdBannerStaticView) staticAdView.getParent());
            }
        }

        @Override
        public void onAdImpression() {
            try{
                AdRevenueTracker.logAdShow(staticAdView.getResponseInfo(), "BannerAd", AppHolder.adPlacement, AppHolder.adUnitId, currentEntrance);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Impressions are logged every time, but resolveCallback runs only for the first
            // impression after createAdView, and only while the shared view sits in an
            // AdBannerStaticView.
            if(staticAdView !=null && staticAdView.getParent() instanceof AdBannerStaticView){
                AdBannerStaticView staticView = (AdBannerStaticView) staticAdView.getParent();
                if(awaitingImpression){
                    awaitingImpression = false;
                    AdBannerStaticView.resolveCallback(staticView);
                }
            }
        }

        @Override
        public void onAdLoaded() {
            Logger.log("zzz banner adloaded...");
            try{
                // Success is timed the same way as a failure: elapsed time since loadStartTime,
                // then the start is reset to now.
                long now = System.currentTimeMillis();
                AdRevenueTracker.logAdLoadSuccess(staticAdView.getResponseInfo(), "BannerAd", AppHolder.adPlacement, AppHolder.adUnitId, now - getLoadStartTime());
                setLoadStartTime(System.currentTimeMillis());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onAdOpened() {
        }
    };

    /**
     * Each paid event goes to three tracker calls; the mediation adapter class name falls back to
     * "unknown" when there is no view or no response info.
     */
    public static final OnPaidEventListener paidEventListener=new OnPaidEventListener() {
        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {
            try {
                AdRevenueTracker.logAdRevenue(staticAdView.getResponseInfo(), "BannerAd", AppHolder.adPlacement, AppHolder.adUnitId, currentEntrance, adValue);
                AdRevenueTracker.logAdImpressionRevenue(adValue, (staticAdView != null && staticAdView.getResponseInfo() != null) ? staticAdView.getResponseInfo().getMediationAdapterClassName() : "unknown");
                AdRevenueTracker.logPurchaseRevenue(adValue, 0.0);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };


    /**
     * Anchored adaptive size for the full screen width in dp: 1080 px at density 2.75 gives 392.7,
     * truncated to 392 dp.
     */
    public static AdSize createAdSize(Context mContext) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext,
                (int) (displayMetrics.widthPixels / displayMetrics.density));
    }

    /**
     * Same size as createAdSize, with the height converted back to pixels: if the SDK returns 61
     * dp at density 2.75, 61 times 2.75 is 167.75, truncated to 167 px.
     */
    public static int getAdHeight(Context mContext) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext,
                (int) (displayMetrics.widthPixels / displayMetrics.density));
        return (int) (adSize.getHeight() * displayMetrics.density);
    }


    protected AdBannerStaticView(Context context) {
        super(context);
    }

   public static long getLoadStartTime(){
       return loadStartTime;
   }

    /**
     * Stores and returns the new start time; the listeners call it after each load result.
     */
    public static long setLoadStartTime(long tm){
        loadStartTime = tm;
        return loadStartTime;
    }

    public void setCallback(Callback callback){
    }

    public void setEntrance(String entrance){
        this.entrance = entrance;
    }

    /**
     * With force false the shared view is only removed from its parent, which keeps the loaded ad
     * for the next showAd. With force true it is also destroyed and the field cleared, so the next
     * showAd builds and requests a new one.
     */
    public static void releaseAdView(boolean force){
        if(staticAdView != null){
            if(staticAdView.getParent() instanceof ViewGroup){
                ((ViewGroup) staticAdView.getParent()).removeView(staticAdView);
            }
            if(force){
                staticAdView.destroy();
                staticAdView = null;
            }
        }
    }
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    /**
     * Acts only when the context is itself a finishing Activity. A view built on the app-wide ad
     * context does not depend on that activity, so it is only detached; one built on the activity
     * context is destroyed.
     */
    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        if(getContext() instanceof Activity && ((Activity)getContext()).isFinishing()){
            if(isExternalContextAvailable()) {
                releaseAdView(false);
            }else {
                releaseAdView(true);
            }
        }
    }


    /**
     * Without an app-wide context the shared view was built on an activity context, so it is
     * destroyed here; with one it is left alive for other containers to reuse.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
       if(!isExternalContextAvailable()){
           releaseAdView(true);
       }
    }

    /**
     * Called from the visibility callbacks. Disabled ads destroy the shared view and collapse the
     * reserved height to zero.
     */
    public final void showAd(){
        if(AppHolder.isAdsDisabled()){
            releaseAdView(true);
            setMinimumHeight(0);
            return;
        }

        if(staticAdView == null) {
            Log.d("zzz", "static ad banner view is null, create a new one.");
            createAdView();
        }else {
            Log.d("zzz", "static ad banner view exists.");
        }
        // Set on every show, so reports from the shared listeners carry the label of the container
        // that displayed the view most recently.
        currentEntrance = entrance;
        if(useAdaptiveHeight){
            int height = getAdHeight(getContext());
            setMinimumHeight(height);
            // A view can have only one parent, and addView throws when the child already has one,
            // so the shared view is first removed from its previous container.
            if(staticAdView != null && staticAdView.getParent() != this) {
                if(staticAdView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) staticAdView.getParent()).removeView(staticAdView);
                }
                try {
                    addView(staticAdView, ViewGroup.LayoutParams.MATCH_PARENT, height);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else {
           if(staticAdView != null && staticAdView.getParent() != this) {
               if(staticAdView.getParent() instanceof ViewGroup) {
                   ((ViewGroup) staticAdView.getParent()).removeView(staticAdView);
               }
               try {
                   addView(staticAdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
               }catch (Exception e){
                   e.printStackTrace();
               }
           }
        }

    }

    /**
     * Prefers the app-wide ad context so the shared view is not bound to the activity that first
     * showed it. loadStartTime and awaitingImpression are set before loadAd so the listeners see
     * them for this request.
     */
    public final void createAdView(){
        Context context = getContext();
        if(isExternalContextAvailable()){
            context = AppHolder.getAdContext();
        }
        staticAdView = new AdView(context);
        staticAdView.setAdSize(createAdSize(context));
        staticAdView.setAdUnitId(AppHolder.adUnitId);
        staticAdView.setAdListener(adListener);
        staticAdView.setOnPaidEventListener(paidEventListener);
        staticAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        loadStartTime = System.currentTimeMillis();
        awaitingImpression = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        staticAdView.loadAd(adRequest);
        AdRevenueTracker.logAdRequest("BannerAd", AppHolder.adPlacement, AppHolder.adUnitId);
    }

    // True when an app-wide context is available for the shared ad view.
    public final boolean isExternalContextAvailable(){
        return AppHolder.getAdContext()!=null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerLifecycle();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterLifecycle();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Only API 24 and newer deliver this callback; this version check and the one in
        // onVisibilityChanged make exactly one of the two paths call showAd.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            if(isVisible){
                showAd();
            }
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Older releases do not deliver onVisibilityAggregated.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            if(visibility == View.VISIBLE){
                showAd();
            }
        }
    }

    private Lifecycle getLifecycle(){
        // Prefers a LifecycleOwner parent, then the context itself; a context that only wraps an
        // owner gives null, and then no observer is registered.
        if (getParent() instanceof LifecycleOwner){
            return ((LifecycleOwner)getParent()).getLifecycle();
        }else if(getContext() instanceof LifecycleOwner){
            return ((LifecycleOwner)getContext()).getLifecycle();
        }

        return null;
    }
    /**
     * Called on attach and undone on detach, so lifecycle events reach this view only while it is
     * in a window.
     */
    public final void registerLifecycle(){
       try {
           Lifecycle lifecycle = getLifecycle();
           if(lifecycle != null) {
               lifecycle.addObserver(this);
           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    public final void unregisterLifecycle(){
       try {
           Lifecycle lifecycle = getLifecycle();
           if(lifecycle != null) {
               lifecycle.removeObserver(this);
           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    // No callback is kept, so there is never one to return.
    public static Callback resolveCallback(AdBannerStaticView view){
        return null;
    }

    public interface Callback{
    }
}
