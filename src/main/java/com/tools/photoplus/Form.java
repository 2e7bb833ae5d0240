package com.tools.photoplus;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.common.MessageCenter;

/**
 * A screen. ActController keeps the forms in a stack and shows the top one; a form opens another
 * only by sending its FORM_* event. Its clickable views report to onClick, also those it adds later.
 */
public class Form extends Fragment implements View.OnClickListener {

    /**
     * What happens to this form when another is pushed over it: FORM_TOP leaves the stack,
     * FORM_ONLY stays beneath so that back returns to it.
     */
    public enum FormType { FORM_TOP, FORM_ONLY }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static boolean needLoginOnInBack;
    private FormType formtype = FormType.FORM_TOP;
    /** The dialog it has open: a form over it, the re-lock PIN too, closes it. */
    protected Dialog dialog;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindClicks(view);
    }

    /** Its clickable views, and those added to them later, report to onClick (also a menu's). */
    public void bindClicks(View view) {
        // lists take item clicks only (AdapterView refuses a click listener)
        if (view.getId() != View.NO_ID && view.isClickable() && !view.hasOnClickListeners()
                && !(view instanceof android.widget.AdapterView)) {
            view.setOnClickListener(this);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindClicks(group.getChildAt(i));
            }
            // views the form adds later are wired as they come; lists keep their own item clicks
            if (!(view instanceof android.widget.AdapterView) && !(view instanceof RecyclerView)) {
                group.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        bindClicks(child);
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void onPush(boolean isBack) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden && dialog != null) {
            // closed for the form over it, it takes none of its actions
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }

    public void onPop() {
    }

    public void onValue(Object value) {
    }

    /** Returns true when the form consumed the event. */
    public boolean onMessage(Event event, Object value) {
        return false;
    }

    public void onDestroy(boolean real) {
    }

    public void onPermissionResoult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public int getStatusColor() {
        return Color.BLACK;
    }

    public int getAnimEnter(boolean isBack) {
        return 0;
    }

    public int getAnimExit() {
        return 0;
    }

    public boolean isNeedLoginOnInBack() {
        return needLoginOnInBack;
    }

    public void setNeedLoginOnInBack(boolean need) {
        needLoginOnInBack = need;
    }

    public boolean isScreen() {
        return false;
    }

    public boolean isAutoRotate() {
        return false;
    }

    public boolean isSecurityForm() {
        return false;
    }

    public FormType getFormtype() {
        return formtype;
    }

    public void setFormtype(FormType formtype) {
        this.formtype = formtype;
    }

    public void sendMessage(Event event) {
        MessageCenter.sendMessage(event);
    }

    public void sendMessage(Event event, Object value) {
        MessageCenter.sendMessage(event, value);
    }

    public void click(String key) {
        FBEvent.addClick(key);
    }

    public void click(String key, String value) {
        FBEvent.addClick(key, value);
    }

    /** Finds a view and makes this form its click listener. */
    @SuppressWarnings("unchecked")
    public <T extends View> T ViewIndect(View root, int id) {
        View view = root.findViewById(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
        return (T) view;
    }

    public void mainThreadExecuteDelay(Runnable task, long delay) {
        mainHandler.postDelayed(task, delay);
    }

    public void hideSoftInput() {
        View view = getView();
        if (view != null && getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showSoftInput(View view) {
        if (getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
