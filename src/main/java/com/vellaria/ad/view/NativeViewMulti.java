/*
 * A FrameLayout that keeps no ad state of its own beyond tag, showEntrance and currentModel, and
 * forwards its attach, detach and host lifecycle events to the shared NativeModeManager and to a
 * model holder's show controller. Attaching syncs the mode, registers with the nearest Lifecycle,
 * reports the view attached under its hashCode, and starts the controller with the current
 * showEntrance. Detaching pauses and releases the model, unregisters and reports the view
 * detached, and stops the controller only outside global mode. Lifecycle stop and resume stop and
 * start the controller, and a pause while the activity finishes destroys the model.
 */
package com.vellaria.ad.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Objects;

import unnamed.AdLifecycleObserver;
import unnamed.AdLifecycleObserverDefaults;
import unnamed.AdViewIds;
import unnamed.NativeAdContainer;
import unnamed.NativeModeManager;
import unnamed.NativeModelHolder;
import unnamed.ObjectUtils;

/**
 * Native Ad View of Selector version
 */
public class NativeViewMulti extends FrameLayout implements AdLifecycleObserver {
    /**
     * Prefixes every log line and, together with showEntrance, feeds hashCode, which keys this
     * view's attached status in NativeModeManager.
     */
    public String tag;

    /**
     * Part of hashCode, so changing it between attach and detach makes the two setViewAttached
     * calls use different keys.
     */
    public String showEntrance;

    /**
     * Mode last applied by setCurrentModel; syncMode compares the manager's mode against it.
     */
    public Integer currentModel;


    public void setPredicate(ShowPredicate predicate) {
        throw null;
    }

    public void setCallback(Callback callback) {
    }

    public void setNativeButtonColor(int colorRes) {
        // Any exception, including one from getAdmobView, is caught and printed, which leaves the
        // button unchanged.
        try {
            if (getAdmobView() != null) {
                getAdmobView().findViewById(AdViewIds.native_call_to_action).setBackgroundResource(colorRes);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * just record current view id
     * don't do heavy work
     */
    public void setShowEntrance(String showEntrance) {
        // Only stores the value; onAttachedToWindow passes it to the model holder on the next
        // attach.
        try {
            this.showEntrance = showEntrance;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Deprecated
    public void setAdmobView(NativeAdContainer admobView) {
        try {
            throw null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private NativeAdContainer getAdmobView() {
        throw null;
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
     * Tries the parent, then the context, then the unwrapped activity; with none found,
     * registerLifecycle and unregisterLifecycle do nothing.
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
        // Syncs the mode before registering and reporting attachment, so the controller starts
        // under the manager's current mode.
        super.onAttachedToWindow();
        Log.d("CCCNative", tag + " onAttachedToWindow() ");

        logModeError();
        syncMode();

        registerLifecycle();
        setViewAttachedStatus(true);
        getModelHolder().setShowEntrance(showEntrance);
        getModelHolder().getShowController().start();
    }

    @Override
    public void onDetachedFromWindow() {
        Log.d("CCCNative", tag + " onDetachedFromWindow() ");

        pauseModel();
        releaseModel();
        unregisterLifecycle();
        setViewAttachedStatus(false);
        // 不是全局状态才停止展示
        if(!NativeModeManager.getInstance().isGlobalMode()){
            getModelHolder().getShowController().stop();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onLifecycleCreate(LifecycleOwner owner) {
        AdLifecycleObserverDefaults.onLifecycleCreate(this, owner);
    }

    @Override
    public void onLifecycleResume(@NonNull LifecycleOwner owner) {
        Log.d("CCCNative", tag + " onLifecycleResume() ");
        // The controller starts on resume in every mode, and on lifecycle start only in global
        // mode.
        getModelHolder().getShowController().start();
    }

    @Override
    public void onLifecycleStop(@NonNull LifecycleOwner owner) {
        Log.d("CCCNative", tag + " onLifecycleStop() ");
        // Unlike detach, a lifecycle stop halts the controller whatever the global mode.
        pauseModel();
        getModelHolder().getShowController().stop();
    }

    @Override
    public void onLifecycleStart(@NonNull LifecycleOwner owner) {
        Log.d("CCCNative", tag + " onLifecycleStart() ");
        syncMode();
        // Outside global mode, restarting waits for onLifecycleResume.
        if(NativeModeManager.getInstance().isGlobalMode()){
            getModelHolder().getShowController().start();
        }
    }

    @Override
    public void onLifecycleDestroy(LifecycleOwner owner) {
        AdLifecycleObserverDefaults.onLifecycleDestroy(this, owner);
    }

    @Override
    public void onLifecyclePause(@NonNull LifecycleOwner owner) {
        // 只有页面finish状态才表示需要回收
        if(getActivity() != null && getActivity().isFinishing()){
            Log.d("CCCNative", tag + " onLifecyclePause(): destroy() ");
            destroyModel();
        }
    }

    public final void pauseModel() {
        throw null;
    }

    public final void releaseModel() {
        throw null;
    }

    public void destroyModel() {
        throw null;
    }

    public final AdMode resolveMode(Integer mode) {
        AdMode result = null;

        // Modes other than 0, 1 and 2 are logged as errors. A null mode is unboxed in the first
        // comparison and throws NullPointerException.
        if(mode == 0){
        }else if(mode == 1){
        }else if(mode == 2){
        }else{
            Log.e("CCCNative", tag + " set mode error: " + mode);
        }

        return result;
    }

    public final void logModeError(){
        Log.e("CCCNative", tag + " set mode error");
    }

    /**
     * Adds this view as an observer of the lifecycle found by getLifecycle; exceptions are printed
     * and ignored.
     */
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
     * Looks the lifecycle up again at detach; exceptions are printed and ignored.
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

    private void setViewAttachedStatus(boolean isAttach){
        // The key is hashCode(), so two views with the same tag and showEntrance report under one
        // key.
        NativeModeManager.getInstance().setViewAttached(hashCode(), isAttach);
    }

    public final NativeModelHolder getModelHolder() {
        throw null;
    }

    public NativeAd getAdmobAd() {
        if(getModelHolder() == null){
            return null;
        }
        return getModelHolder().getNativeAd();
    }

    @Override
    public int hashCode() {
        // Derived only from tag and showEntrance, so it changes whenever either field changes.
        return ObjectUtils.hash(tag, showEntrance);
    }

    private void setCurrentModel(Integer model){
        currentModel = model;
        resolveMode(model);
        Log.d("CCCNative", tag + " setCurrentModel(): " + model + " currentModel == null: true");
    }

    public final void syncMode() {
        Integer mode = NativeModeManager.getInstance().getMode();
        if (Objects.equals(mode, currentModel) || mode != 0) {
            throw null;
        }
        switchMode(mode);
    }

    public final void switchMode(Integer toMode){
        if(toMode == 0){
            new StringBuilder().append(tag).append(" switchMode toMode: ").append(toMode).append(" ");
            throw null;
        }
    }

    public interface Callback{}

    public interface ShowPredicate{}

    /**
     * The only constructor is protected and takes a bare Context, so no XML attributes are read.
     */
    protected NativeViewMulti(Context context){
        super(context);
    }
}
