/*
 * A bare RecyclerView view holder that does nothing beyond wrapping its item view.
 */
package com.tools.photoplus.forms;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class FacebackHolder extends RecyclerView.ViewHolder {
    public FacebackHolder(View view) {
        super(view);
    }
}
