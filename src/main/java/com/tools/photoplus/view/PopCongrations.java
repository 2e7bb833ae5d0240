/*
 * Full-screen popup with a congratulation tip, kept as one static instance. show dismisses any
 * previous popup, builds a new one sized to UIUtil.width and UIUtil.height, and shows it at the
 * bottom of root's window; hide dismisses it and drops it.
 */
package com.tools.photoplus.view;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.tools.photoplus.R;
import com.tools.photoplus.common.UIUtil;

public class PopCongrations extends PopupWindow implements View.OnClickListener {

    static PopCongrations instance;

    public static void hide() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
        // Cleared even when the popup is not showing, so the next show always starts fresh.
        instance = null;
    }

    public static void show(@NonNull View root) {
        if (instance != null) {
            if (instance.isShowing()) {
                instance.dismiss();
            }
            instance = null;
        }

        instance = new PopCongrations();
        instance.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        instance.setFocusable(true);
        instance.setOutsideTouchable(false);
        instance.setTouchable(true);
        instance.setWidth(UIUtil.width);
        instance.setHeight(UIUtil.height);
        instance.setBackgroundDrawable(new ColorDrawable());


        View view = LayoutInflater.from(root.getContext()).inflate(R.layout.view_congratulation_tip, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // The listener sits only on the inflated root view, so onClick receives that view and
        // hides the popup only when its id is R.id.btn_iknow.
        view.setOnClickListener(instance);

        instance.setContentView(view);
        instance.showAtLocation(root, Gravity.BOTTOM, 0, 0);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_iknow) {
            hide();
        }
    }
}
