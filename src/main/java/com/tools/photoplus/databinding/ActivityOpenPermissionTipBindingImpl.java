/*
 * Concrete binding for the permission tip layout: it maps the inflated view tree into an array of
 * three slots, hands the views to the parent constructor and tracks a single dirty flag. The
 * layout declares no variables or observable fields, so executeBindings only clears the flag and
 * the variable and field hooks do nothing.
 */
package com.tools.photoplus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tools.photoplus.R;

import androidx.databinding.DataBindingComponent;

public class ActivityOpenPermissionTipBindingImpl extends ActivityOpenPermissionTipBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts at -1 so the binding reads as pending until invalidateAll sets it to 1 and the first
     * executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;

    public ActivityOpenPermissionTipBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }

    private ActivityOpenPermissionTipBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // Slot 2 is img_finger, slot 0 the root FrameLayout and slot 1 switch_compat, following
        // sViewsWithIds, so changing the static block means changing these casts.
        super(component, view, 0, (ImageView)bindings[2], (FrameLayout)bindings[0], (Switch)bindings[1]);

        this.lyRoot.setTag(null);

        this.setRootTag(view);

        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            {
                mDirtyFlags = 0;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int variableId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
    static {
        {
            sViewsWithIds.put(R.id.switch_compat, 1);
            sViewsWithIds.put(R.id.img_finger, 2);
        }
    }
}
