/*
 * Holds typed references to the three views of the activity_open_permission_tip layout and offers
 * static factories that produce them. Each bind and inflate overload without a component argument
 * fills in DataBindingUtil.getDefaultComponent() and delegates to a deprecated twin. That twin
 * passes this layout's id to the ViewDataBinding base and casts the result back to this type.
 */
package com.tools.photoplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tools.photoplus.R;

import androidx.databinding.DataBindingUtil;

public abstract class ActivityOpenPermissionTipBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imgFinger;
    @NonNull
    public final FrameLayout lyRoot;
    @NonNull
    public final Switch switchCompat;

    /**
     * Stores the views picked out of the layout; the concrete subclass resolves them from its
     * bindings array and passes them in this order, with a local field count of zero.
     */
    public ActivityOpenPermissionTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView imgFinger, FrameLayout lyRoot, Switch switchCompat) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgFinger = imgFinger;
        this.lyRoot = lyRoot;
        this.switchCompat = switchCompat;
    }

    public static ActivityOpenPermissionTipBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view that was already inflated from this layout rather than inflating a new tree.
     */
    @Deprecated
    public static ActivityOpenPermissionTipBinding bind(@NonNull View view,
        @Nullable Object component) {
        return (ActivityOpenPermissionTipBinding)bind(component, view, R.layout.activity_open_permission_tip);
    }

    @NonNull
    public static ActivityOpenPermissionTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityOpenPermissionTipBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityOpenPermissionTipBinding)inflateInternal(inflater, R.layout.activity_open_permission_tip, root, attachToRoot, component);
    }

    /**
     * Same as the four-argument inflate with no parent and attachToRoot false, so the caller must
     * add the returned root view to a hierarchy itself.
     */
    @Deprecated
    @NonNull
    public static ActivityOpenPermissionTipBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return (ActivityOpenPermissionTipBinding)inflateInternal(inflater, R.layout.activity_open_permission_tip, null, false, component);
    }

    @NonNull
    public static ActivityOpenPermissionTipBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
