/*
 * Holds typed references to the five views of the activity_pswd_activity layout: a pin container,
 * a logo image, a Lock9View pattern grid and two CustomTextView labels. The static bind and
 * inflate overloads default the binding component to DataBindingUtil.getDefaultComponent() and
 * funnel into the deprecated overloads. Those pass this layout's id to ViewDataBinding and cast
 * the result to this type.
 */
package com.tools.photoplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.takwolf.android.lock9.Lock9View;
import com.tools.photoplus.R;
import com.tools.photoplus.view.CustomTextView;

import androidx.databinding.DataBindingUtil;

public abstract class ActivityPswdActivityBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout containerPin;
    @NonNull
    public final ImageView imgLogo;
    @NonNull
    public final Lock9View lock9View;
    @NonNull
    public final CustomTextView tvTip;
    @NonNull
    public final CustomTextView tvTitle;

    /**
     * Receives the views already cast by the subclass; the argument order here, not the order in
     * the layout, decides which field gets which view.
     */
    public ActivityPswdActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout containerPin, ImageView imgLogo, Lock9View lock9View,
        CustomTextView tvTip, CustomTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerPin = containerPin;
        this.imgLogo = imgLogo;
        this.lock9View = lock9View;
        this.tvTip = tvTip;
        this.tvTitle = tvTitle;
    }

    public static ActivityPswdActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view already inflated from activity_pswd_activity instead of creating a new tree.
     */
    @Deprecated
    public static ActivityPswdActivityBinding bind(@NonNull View view,
        @Nullable Object component) {
        return (ActivityPswdActivityBinding)bind(component, view, R.layout.activity_pswd_activity);
    }

    @NonNull
    public static ActivityPswdActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityPswdActivityBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityPswdActivityBinding)inflateInternal(inflater, R.layout.activity_pswd_activity, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and attachToRoot false, leaving the returned root detached until the
     * caller adds it.
     */
    @Deprecated
    @NonNull
    public static ActivityPswdActivityBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return (ActivityPswdActivityBinding)inflateInternal(inflater, R.layout.activity_pswd_activity, null, false, component);
    }

    @NonNull
    public static ActivityPswdActivityBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
