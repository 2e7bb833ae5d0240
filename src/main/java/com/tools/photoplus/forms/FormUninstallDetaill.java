/*
 * Shows the uninstall-protection detail layout and lets the user turn protection on. onCreateView
 * inflates the layout once into view and looks up the question, answer and link text views on each
 * call. The back button only sends REQ_FORM_BACK. The OK button sends the same event and then
 * calls AdminUtil.active, so activation is requested after the navigation back has been sent.
 */
package com.tools.photoplus.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.common.AdminUtil;
import com.tools.photoplus.common.Event;

public class FormUninstallDetaill extends Form {
    View view;
    TextView question, answer, link;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.form_uninstall_detail, null);
        }
        question = (TextView) view.findViewById(R.id.question);
        answer = (TextView) view.findViewById(R.id.answer);
        link = (TextView) view.findViewById(R.id.answer_link);
        return view;
    }

    @Override
    public void onPush(boolean type) {
        setFormtype(FormType.FORM_TOP);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                sendMessage(Event.REQ_FORM_BACK);
                break;
            case R.id.btn_ok:
                sendMessage(Event.REQ_FORM_BACK);
                AdminUtil.active(getContext());
                click("防卸载保护", "激活");
                break;
        }
    }
}
