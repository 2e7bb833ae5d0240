/*
 * Concrete binding for the password layout that maps the view tree into six slots, passes five of
 * them to the parent constructor and keeps the RelativeLayout root privately. With no layout
 * variables or observed fields, its rebind cycle only toggles one dirty flag. invalidateAll sets
 * the flag and schedules a rebind, executeBindings clears it, and hasPendingBindings reports
 * whether it is nonzero.
 */
package com.tools.photoplus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.takwolf.android.lock9.Lock9View;
import com.tools.photoplus.R;
import com.tools.photoplus.view.CustomTextView;

import androidx.databinding.DataBindingComponent;

public class ActivityPswdActivityBindingImpl extends ActivityPswdActivityBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout relativeRoot;

    public ActivityPswdActivityBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, sIncludes, sViewsWithIds));
    }

    private ActivityPswdActivityBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // Traced from sViewsWithIds: containerPin is slot 4, imgLogo 1, lock9View 3, tvTip 5 and
        // tvTitle 2, so these casts must change with the static block.
        super(component, view, 0, (FrameLayout)bindings[4], (ImageView)bindings[1], (Lock9View)bindings[3], (CustomTextView)bindings[5], (CustomTextView)bindings[2]);

        this.relativeRoot = (RelativeLayout)bindings[0];
        // Clears the root's layout tag once mapping is done, before setRootTag stores this binding
        // on the view.
        this.relativeRoot.setTag(null);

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
            sViewsWithIds.put(R.id.img_logo, 1);
            sViewsWithIds.put(R.id.tv_title, 2);
            sViewsWithIds.put(R.id.lock_9_view, 3);
            sViewsWithIds.put(R.id.container_pin, 4);
            sViewsWithIds.put(R.id.tv_tip, 5);
        }
    }
}
