/*
 * Holds one RecyclerView row with a single text view. bind takes a string resource id, which
 * setText(int) looks up.
 */
package com.tools.photoplus.forms;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tools.photoplus.R;

class MsgHolder extends RecyclerView.ViewHolder {
    TextView msg;
    public MsgHolder(View itemView) {
        super(itemView);
        msg = (TextView) itemView.findViewById(R.id.text_msg);
    }

    public void bind(int msg_id) {
        msg.setText(msg_id);
    }

}
