package com.tools.photoplus;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tools.photoplus.databinding.ActivityOpenPermissionTipBindingImpl;
import com.tools.photoplus.databinding.ActivityPswdActivityBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps this app's data-binding layouts to their binding classes (what the data-binding compiler
 * would generate). The root view of each layout carries the tag "layout/NAME_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (layoutId == R.layout.activity_open_permission_tip) {
            if ("layout/activity_open_permission_tip_0".equals(tag)) {
                return new ActivityOpenPermissionTipBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_open_permission_tip is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.activity_pswd_activity) {
            if ("layout/activity_pswd_activity_0".equals(tag)) {
                return new ActivityPswdActivityBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_pswd_activity is invalid. Received: " + tag);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        return getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/activity_open_permission_tip_0".equals(tag)) {
            return R.layout.activity_open_permission_tip;
        }
        if ("layout/activity_pswd_activity_0".equals(tag)) {
            return R.layout.activity_pswd_activity;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
