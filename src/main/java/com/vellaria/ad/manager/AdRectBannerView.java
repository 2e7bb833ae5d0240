/*
 * Rectangle ad container whose AdView takes its size from the container's own laid-out dimensions,
 * so loading waits for layout. Visibility changes and size changes call showAd, which tries loadAd
 * while no view exists. loadAd returns early until width and height are non-zero, then requests an
 * ad for the rect ad unit at that size, and showAd fills the container with it. Lifecycle
 * observation detaches the view when the activity finishes and destroys it when the lifecycle is
 * destroyed.
 */
package com.vellaria.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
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

public class AdRectBannerView extends FrameLayout implements DefaultLifecycleObserver {
    public long loadStartTime;
    public String currentEntrance;
    public boolean adCreated;
    /**
     * Null until a laid-out loadAd creates it, and again after a forced release.
     */
    public AdView adView;
    public String entrance;

    protected AdRectBannerView(Context context) {
        super(context);
    }

    /**
     * Handed to each AdView at creation in loadAd and cleared from the view on every release.
     */
    public AdListener adListener;

    public OnPaidEventListener paidEventListener;


    /**
     * Converts a pixel size to dp, truncating each side: 900 by 750 px at density 3 gives 300 by
     * 250 dp.
     */
    public static AdSize createAdSize(Context mContext, int w, int h) {
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            return new AdSize((int) (w / displayMetrics.density), (int) (h / displayMetrics.density));

    }

    public void setCallback(Callback callback){
    }


    public void setEntrance(String entrance){
        this.entrance = entrance;
    }

    /**
     * Listeners are cleared whether or not the view had a parent, so a detached view no longer
     * calls them. force also destroys the view and nulls the field.
     */
    public final void releaseAdView(boolean force){
        try {
            if(adView != null){
                if(adView.getParent() instanceof ViewGroup){
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adView.setAdListener(null);
                adView.setOnPaidEventListener(null);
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

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        // Only a finishing activity detaches the view here; destroying it waits for onDestroy.
        if(getActivity() != null && getActivity().isFinishing()){
            releaseAdView(false);
        }
    }


    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Destroys the view whenever the observed lifecycle ends, whether or not an app-wide
        // context exists.
        releaseAdView(true);
    }

    public final void showAd(){
        if(AppHolder.isAdsDisabled()){
            releaseAdView(true);
            setMinimumHeight(0);
            return;
        }
        // loadAd may return without a view before layout, in which case the attach below is
        // skipped until a later call.
        if(adView == null) {
            loadAd();
        }
        currentEntrance = entrance;
        if(adView != null && adView.getParent() != this) {
            if(adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            try {
                // The ad fills the container in both directions, matching the size it was
                // requested at.
                addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public final void loadAd(){
        // The ad size is taken from the laid-out view, so wait until it has one.
        if( getWidth() == 0 || getHeight() == 0){
            return;
        }
        Context context = getContext();
        if(isExternalContextAvailable()){
            context = AppHolder.getAdContext();
        }
        adView = new AdView(context);
        // The size comes from the container's current pixel dimensions, which the check above
        // keeps non-zero.
        adView.setAdSize(createAdSize(context, getWidth(), getHeight()));
        // Uses the rect ad unit here and the rect placement in the request log below.
        adView.setAdUnitId(AppHolder.rectAdUnitId);
        adView.setAdListener(adListener);
        adView.setOnPaidEventListener(paidEventListener);
        adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        adCreated = true;
        loadStartTime = System.currentTimeMillis();
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        AdRevenueTracker.logAdRequest("BannerAd", AppHolder.rectAdPlacement, AppHolder.rectAdUnitId);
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
        super.onDetachedFromWindow();
       unregisterLifecycle();
    }

    /**
     * Retries showAd once layout gives the container a size; the check reads only this view's own
     * visibility flag, not its ancestors'.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(getVisibility() == View.VISIBLE){
            showAd();
        }
    }


    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // On API 24 and newer this is the visibility trigger; older releases go through
        // onVisibilityChanged instead.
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
     * Parent first, then context, then the activity unwrapped from the context.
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
     * Returns the first Activity in the ContextWrapper chain, or null when there is none.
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
