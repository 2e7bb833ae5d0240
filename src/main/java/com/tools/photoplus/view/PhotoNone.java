/*
 * Adds or removes the "no photos" view inside the shared msgpanel of ActController.instance,
 * showing the panel with the view and hiding the panel when the view is removed.
 */
package com.tools.photoplus.view;

import android.view.View;
import android.widget.FrameLayout;

import com.tools.photoplus.ActController;
import com.tools.photoplus.R;

public class PhotoNone {

    static public void hide() {
        FrameLayout layout = (FrameLayout) ActController.instance.findViewById(R.id.msgpanel);
        View v = layout.findViewById(R.id.view_photo_none);
        if(v != null) {
            layout.removeView(v);
            layout.setVisibility(View.GONE);
        }
    }

    static public void show() {
        FrameLayout    layout = (FrameLayout)ActController.instance.findViewById(R.id.msgpanel);
        // Returns early if the view is already there, so repeated calls never stack copies.
        if(layout.findViewById(R.id.view_photo_none) != null)
            return;
        View v = View.inflate(layout.getContext(), R.layout.view_photo_none, null);
        layout.addView(v);
        layout.setVisibility(View.VISIBLE);
        layout.bringToFront();
    }

}
