/*
 * Banner container that owns its own AdView and loads it the first time the container becomes
 * visible. showAd requests an adaptive banner sized to the screen width through loadAd. It then
 * places the view in this container with either a reserved fixed height or wrap_content. The
 * listener fields set on this object are handed to each AdView as it is created. Lifecycle
 * observation of the hosting activity detaches the view once that activity is finishing.
 */
package com.vellaria.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnPaidEventListener;

import unnamed.AdRevenueTracker;
import unnamed.AppHolder;

public class AdBannerView extends FrameLayout implements DefaultLifecycleObserver {
    public long loadStartTime;
    public String currentEntrance;
    public boolean adCreated;
    public boolean useAdaptiveHeight;
    /**
     * This container's own ad; null until loadAd creates one and again after a forced release.
     */
    public AdView adView;
    public String entrance;

    protected AdBannerView(Context context) {
        super(context);
    }

    /**
     * Read when loadAd builds a view, so it must be assigned before the first load to reach that
     * view.
     */
    public AdListener adListener;

    public OnPaidEventListener paidEventListener;


    /**
     * Screen width in dp, truncated, for an anchored adaptive banner in the current orientation:
     * 1440 px at density 3.5 gives 411 dp.
     */
    public static AdSize createAdSize(Context mContext) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext,
                (int) (displayMetrics.widthPixels / displayMetrics.density));
    }

    /**
     * Adaptive banner height converted from dp to px and truncated; for example, 50 dp at density
     * 3 gives 150 px.
     */
    public static int getAdHeight(Context mContext) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext,
                (int) (displayMetrics.widthPixels / displayMetrics.density));
        return (int) (adSize.getHeight() * displayMetrics.density);
    }

    public void setCallback(Callback callback){
    }


    public void setEntrance(String entrance){
        this.entrance = entrance;
    }

    /**
     * Listeners are cleared only when the view had a parent to remove it from. force also destroys
     * the view and nulls the field, so the next showAd loads a fresh ad. Any exception is printed,
     * not thrown.
     */
    public final void releaseAdView(boolean force){
        try {
            if(adView != null){
                if(adView.getParent() instanceof ViewGroup){
                    ((ViewGroup) adView.getParent()).removeView(adView);
                    adView.setAdListener(null);
                    adView.setOnPaidEventListener(null);
                }
                if(force){
                    adView.destroy();
                    adView = null;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // A finishing activity detaches the ad at start as well as at stop; getActivity unwraps
        // the context to find that activity.
        if(getActivity() != null && getActivity().isFinishing()){
            releaseAdView(false);
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        if(getActivity() != null && getActivity().isFinishing()){
            releaseAdView(false);
        }
    }


    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
    }

    /**
     * Disabled ads destroy the view and drop the minimum height to zero. Otherwise a missing view
     * is loaded first, and the null checks below cover loadAd returning without one.
     */
    public final void showAd(){
        if(AppHolder.isAdsDisabled()){
            releaseAdView(true);
            setMinimumHeight(0);
            return;
        }
        if(adView == null) {
            loadAd(getContext());
        }
        currentEntrance = entrance;
        if(useAdaptiveHeight){
            int height = getAdHeight(getContext());
            setMinimumHeight(height);
            // The view is moved here only if it sits elsewhere; removing it from its old parent
            // first avoids the exception addView throws for a child that already has a parent.
            if(adView != null && adView.getParent() != this) {
                if(adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                try {
                    addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, height);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else {
           if(adView != null && adView.getParent() != this) {
               if(adView.getParent() instanceof ViewGroup) {
                   ((ViewGroup) adView.getParent()).removeView(adView);
               }
               try {
                   addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
               }catch (Exception e){
                   e.printStackTrace();
               }
           }
        }

    }

    /**
     * With no ad unit id nothing is created, adView stays null, and the next showAd tries again.
     * The app-wide ad context replaces the given one when present, so the view is not tied to an
     * activity.
     */
    public final void loadAd(Context context){
        if(TextUtils.isEmpty(AppHolder.adUnitId)){
            return;
        }
        if(isExternalContextAvailable()){
            context = AppHolder.getAdContext();
        }
        adView = new AdView(context);
        adView.setAdSize(createAdSize(context));
        adView.setAdUnitId(AppHolder.adUnitId);
        adView.setAdListener(adListener);
        adView.setOnPaidEventListener(paidEventListener);
        adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Timing starts just before the request, and logAdRequest follows it.
        loadStartTime = System.currentTimeMillis();
        adCreated = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        AdRevenueTracker.logAdRequest("BannerAd", AppHolder.adPlacement, AppHolder.adUnitId);
    }

    // True when an app-wide context is available for the ad view.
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
        unregisterLifecycle();
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // API 24 and newer deliver aggregated visibility, which takes ancestors into account; the
        // version check keeps this callback and onVisibilityChanged from both calling showAd.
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

    /**
     * Tries the parent, then the context, then the activity found by unwrapping the context, so a
     * themed wrapper around an activity still gets observed.
     */
    private Lifecycle getLifecycle(){
        if (getParent() instanceof LifecycleOwner){
            return ((LifecycleOwner)getParent()).getLifecycle();
        }else if(getContext() instanceof LifecycleOwner){
            return ((LifecycleOwner)getContext()).getLifecycle();
        }else if(getActivity() instanceof LifecycleOwner){
            return ((LifecycleOwner)getActivity()).getLifecycle();
        }

        return null;
    }
    /**
     * Registered on attach and removed on detach, where the lifecycle is looked up again the same
     * way.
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

    /**
     * Walks the ContextWrapper chain to the first Activity; an application context ends the walk
     * without one and yields null.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }

        return null;
    }

    public interface Callback{
    }
}
