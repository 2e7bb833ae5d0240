/*
 * Displays a static privacy layout, inflated once and cached, and turns a press on its back button
 * into a REQ_FORM_BACK message.
 */
package com.tools.photoplus.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.common.Event;

public class FormPrivacy extends Form{
    View view;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every later call reuses the first inflated view.
        if(view == null){
            view = inflater.inflate(R.layout.form_privacy, null);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_back){
            sendMessage(Event.REQ_FORM_BACK);
        }
    }
}
