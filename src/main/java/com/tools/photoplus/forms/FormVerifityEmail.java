/*
 * Lets the user verify their email with a numeric code. onCreateView fills the email field from
 * RP.Data.user, and if onValue earlier received true, it requests a code at once. When
 * REP_CHECKCODE_SEND_SUCCESS arrives, the send text is disabled and a 60-second countdown runs; at
 * the end the text becomes clickable again. The confirm button checks the email format and that a
 * code was typed, then sends the code. REP_VERIFITY_CODE_VALIDATE_SUCCESS stores the verified
 * flag, shows a toast and goes back, and onPop stops the timer.
 */
package com.tools.photoplus.forms;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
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
import com.tools.photoplus.common.Utils;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.view.EditVerify;

public class FormVerifityEmail extends Form {
    EditText emailText, checkCodeText;
    TextView sendCodeText;
    View view;
    /**
     * Taken from RP.Data.user.email in onCreateView. sendEmail uses this value, not whatever is
     * typed into emailText.
     */
    String email;

    /**
     * 是否需要一进入界面就发送验证码,默认不需要
     */
    boolean isNeedSendCheckCode = false;

    /**
     * The address is sent together with t6. The reply arrives as REP_CHECKCODE_SEND_SUCCESS in
     * onMessage, which starts the countdown.
     */
    private void sendEmail() {
        sendMessage(Event.REQ_CHECKCODE_SEND,
                new String[]{email, "t6"});
    }

    /**
     * Counts 60000 ms in 1000 ms steps, and each tick shows whole seconds left: 42500 ms left
     * shows 42s. Both callbacks check isDetached because ticks keep coming until onPop cancels the
     * timer.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onFinish() {
            if (!isDetached()) {
                sendCodeText.setText(getContext().getString(R.string.code_resend));
                sendCodeText.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!isDetached()) {
                sendCodeText.setText(millisUntilFinished / 1000 + "s");
            }
        }
    };

    @Override
    public boolean onMessage(Event event, Object value) {
        switch (event) {
            case REP_CHECKCODE_SEND_SUCCESS:
                // The send text stays unclickable for the whole countdown, so no new code can be
                // requested until onFinish makes it clickable again.
                timer.start();
                sendCodeText.setClickable(false);
                return true;
            case REP_VERIFITY_CODE_VALIDATE_SUCCESS:
                // The stored flag is updated before the toast and the back event are sent.
                DatabaseManager.getInstance().updateEmailValidateFlag(true);
                sendMessage(Event.REQ_TOAST, R.string.email_verifity_success);
                sendMessage(Event.REQ_FORM_BACK);
                return true;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.form_verifity_email, null);
        }
        emailText = (EditText) view.findViewById(R.id.form_validate_emial_edit_email);
        checkCodeText = (EditText) view.findViewById(R.id.form_validate_emial_check_code);
        checkCodeText.setInputType(InputType.TYPE_CLASS_NUMBER);
        sendCodeText = (TextView) view.findViewById(R.id.form_validate_email_send_code_txt);
        email = RP.Data.user.email;
        emailText.setText(email);
        changelistener();
        // The flag comes from onValue, which has to run before onCreateView for the code to be
        // sent here.
        if (isNeedSendCheckCode) {
            sendEmail();
        }
        return view;
    }

    public void changelistener() {
        checkCodeText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint disappears while the field has focus and comes back when focus leaves.
                if (hasFocus) {
                    ((TextView) v).setHint("");
                } else {
                    ((TextView) v).setHint(getContext().getText(R.string.hint_access));
                }

            }
        });
        EditVerify.addVerify(emailText, 0, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                hideSoftInput();
                sendMessage(Event.REQ_FORM_BACK);
                break;
            case R.id.form_validate_email_btn:
                hideSoftInput();
                // The typed email is only checked for format, and the request carries only the
                // code. A valid email with an empty code gets the empty-code toast and focus on
                // the code field.
                if (Utils.Strings.isEmail(emailText.getText().toString())) {
                    if (checkCodeText.getText().length() > 0) {
                        sendMessage(Event.REQ_CHECK_VERIFITY_CODE, checkCodeText.getText().toString());
                        setFormtype(FormType.FORM_TOP);
                    } else {
                        sendMessage(Event.REQ_TOAST, R.string.verifycode_null);
                        checkCodeText.requestFocus();
                    }
                } else {
                    sendMessage(Event.REQ_TOAST, R.string.form_login_register_by_email_toast);
                    checkCodeText.requestFocus();
                }
                break;
            case R.id.form_validate_email_send_code_txt:
                hideSoftInput();
                sendEmail();
                break;
            case R.id.form_validate_email_change:
                hideSoftInput();
                setFormtype(FormType.FORM_TOP);
                sendMessage(Event.FORM_ME_UPDATE_EMAIL_VERIFY);
                break;
        }
    }

    @Override
    public void onPush(boolean type) {
        setFormtype(FormType.FORM_TOP);
    }

    @Override
    public void onValue(Object value) {
        // Non-Boolean values are ignored, so the flag keeps its previous value, false by default.
        if (value instanceof Boolean) {
            isNeedSendCheckCode = (boolean) value;
        }
    }

    @Override
    public void onPop() {
        // Stops further ticks after the form is popped; the send text is not made clickable again
        // here.
        timer.cancel();
    }
}
