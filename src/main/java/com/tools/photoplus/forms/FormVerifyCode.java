/*
 * Drives a verification-code screen. onValue takes a three-string array (email, ti, from), stores
 * it, publishes from as the global "#from" and asks for a code to be sent. Only when
 * REP_CHECKCODE_SEND_SUCCESS arrives does the resend button start a 60-second countdown and become
 * unclickable; when the countdown finishes, the button shows the resend text and is clickable
 * again. The verify button submits the typed code, the back button leaves the form, and onPop
 * cancels the timer so it stops updating the button after the form is gone.
 */
package com.tools.photoplus.forms;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FlowBox;

public class FormVerifyCode extends Form {
    /**
     * Runs for 60000 ms with a tick every 1000 ms. Each tick shows whole seconds left, truncated
     * by integer division, so 42500 ms left shows "42s".
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            code.setText(millisUntilFinished/1000 + "s");
        }

        @Override
        public void onFinish() {
            // Skips the reset when the fragment is detached, because the resend text is loaded
            // through getContext().
            if(!isDetached()) {
                code.setText(getContext().getString(R.string.code_resend));
                code.setClickable(true);
            }
        }
    };

    @Override
    public int getStatusColor() {
        return 0xff373d4d;
    }
    @Override
    public boolean isNeedLoginOnInBack() {
        return true;
    }
    @Override
    public void onValue(Object value) {
        if (value != null) {
            // The value must be a String[] with at least three entries in the order email, ti,
            // from. Any other type or a shorter array throws here.
            String[] ss = (String[])value;
            email = ss[0];
            ti = ss[1];
            from = ss[2];
            FlowBox.setGlobalValue("#from",from);
            // The whole array is forwarded. The countdown is not started here; it waits for the
            // success reply in onMessage.
            sendMessage(Event.REQ_CHECKCODE_SEND, value);
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.btn_verify_email_resend) {
            // A resend passes only email and ti. The countdown starts at once, while the button is
            // made unclickable only when the success reply arrives.
            sendMessage(Event.REQ_CHECKCODE_SEND, new String[]{email, ti});
            timer.start();
        }
        else if (id == R.id.btn_verify_email) {
            // With an empty field the user gets a toast and nothing is sent.
            if(edit_checkcode.getText().length() == 0){
                sendMessage(Event.REQ_TOAST,R.string.verifycode_null);
                return ;
            }
            sendMessage(Event.REQ_SEND_VERIFY_CODE_BYEMAIL_CHECK,edit_checkcode.getText().toString());
            hideSoftInput();
        }
        else if (id == R.id.btn_back) {
            sendMessage(Event.REQ_FORM_BACK);
            hideSoftInput();
        }
    }
    TextView code,verification;
    EditText edit_checkcode;
    View view;
    String current_email;
    String email, ti, from;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused, so the fields are bound and the email text is
        // filled only on the first call.
        if(view == null) {
            view = inflater.inflate(R.layout.form_verify_email, null);
            edit_checkcode = (EditText) ViewIndect(view,R.id.edit_email_checkcode);
            code = (TextView) ViewIndect(view, R.id.btn_verify_email_resend);
            verification = (TextView) ViewIndect(view,R.id.form_login_verify_email_txt);
            // The prompt shows the logged-in user's email from RP.Data, not the email passed to
            // onValue.
            current_email = RP.Data.user.email;
            verification.setText(String.format(getContext().getString(R.string.form_verify_email_text),current_email));

        }
        return view;
    }
    @Override
    public void onPush(boolean animated) {
        setFormtype(FormType.FORM_TOP);
    }

    @Override
    public boolean onMessage(Event msg, Object param) {
        switch (msg) {
            case REP_CHECKCODE_SEND_SUCCESS:
                // If the view has not been created yet, code is null and a success reply starts no
                // countdown.
                if(code != null){
                    timer.start();
                    code.setClickable(false);
                }
                return false;
            default:
                return false;
        }
    }
    @Override
    public void onPop() {
        timer.cancel();
    }
}
