/*
 * Shows the page for changing the account email. Each onCreateView reuses the inflated view, binds
 * the email field again and shows the current email as a hint. The change button sends the verify
 * event and does not read the text that was typed. The key listener only logs and returns false,
 * so keys keep their default handling.
 */
package com.tools.photoplus.forms;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.NLog;

public class FormMeUpdateEmail extends Form {
    View view;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.form_me_update_email, null);
        }
        findView();
        // The current email is shown as a hint, not as text, so the field starts empty.
        current_email = RP.Data.user.email;
        editText.setHint(current_email);
        return view;
    }

    @Override
    public void onPush(boolean pushed) {
        setFormtype(FormType.FORM_TOP);
    }

    EditText editText;
    String current_email;
    public void findView(){
        editText = (EditText) view.findViewById(R.id.form_me_update_email_edit_email);
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                NLog.i("onkeylistener.....");
                // Returning false lets the key event go on to the field's default handling.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                setFormtype(FormType.FORM_TOP);
                sendMessage(Event.REQ_FORM_BACK);
                break;
            case R.id.form_me_update_email_change:
                setFormtype(FormType.FORM_ONLY);
                sendMessage(Event.FORM_ME_UPDATE_EMAIL_VERIFY);
                break;
        }
    }
}
