/*
 * Verification-code step of the forgotten-PIN flow. onValue takes the email from RP.Data.user,
 * fixes verifyType to "t2" and requests a code, and onCreateView puts the email into the prompt.
 * When REP_CHECKCODE_SEND_SUCCESS arrives, the resend text is disabled and a 60-second countdown
 * runs, re-enabling it at the end; onPop cancels the countdown. Submitting checks the entry with
 * FlowBox.isOK against "#verify_code". On a match it sets the global "#forget_pin" to "true" and
 * sends FORM_PIN_UPDATE0, while back always returns to FORM_PIN.
 */
package com.tools.photoplus.forms;

import android.graphics.Color;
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
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.model.DatabaseManager;

public class FormFogetPin extends Form {

    View view;
    String email;
    String verifyType;
    TextView txt;
    TextView form_login_verify_email_txt;
    EditText editText_code;
    /**
     * When the code field gains focus its hint is cleared, so the hint does not sit beside the
     * digits being typed.
     */
    public void changelistener()
    {
        editText_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    ((TextView)v).setHint("");
                }
            }
        });
    }

    /**
     * Runs on every onCreateView, so the fields are looked up again even when the inflated view is
     * reused.
     */
    public void findview()
    {
        editText_code=(EditText)view.findViewById(R.id.form_login_verify_email_checkcode);
        txt=view.findViewById(R.id.form_login_verify_email_resend_txt);
        // Numeric input brings up a digit keyboard for the code.
        editText_code.setInputType(InputType.TYPE_CLASS_NUMBER);
        form_login_verify_email_txt=view.findViewById(R.id.form_login_verify_email_txt);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {

            view = inflater.inflate(R.layout.form_login_verify_email, null);

        }

        findview();
        changelistener();

        // email is null until onValue runs; in that case the prompt keeps the layout's text.
        if(email!=null)
        {
            String s=String.format(this.getContext().getString(R.string.form_login_verify_email_msg),email);
            form_login_verify_email_txt.setText(s);
        }

        click("in");
        return view;
    }

    @Override
    public void onValue(Object value) {
        email = RP.Data.user.email;
        verifyType = "t2";
        // The same email and type pair is sent again when the resend text is tapped.
        sendMessage(Event.REQ_CHECKCODE_SEND, new String[]{email, verifyType});
    }

    @Override
    public boolean onMessage(Event msg, Object msgobj) {
        switch (msg)
        {
            // Back is consumed here and turned into navigation to FORM_PIN instead of the default
            // pop.
            case REQ_FORM_BACK:
            {
                sendMessage(Event.FORM_PIN);
                return true;
            }
            case REP_CHECKCODE_SEND_SUCCESS:
            {
                // If the view has not been created yet, txt is null and no countdown starts.
                if (txt!=null) {
                    txt.setClickable(false);
                    timer.start();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Counts down 60000 ms, ticking every 1000 ms; the seconds shown are truncated, so for example
     * 45300 ms left displays "45s".
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The guard skips text updates once the fragment is detached.
            if(!isDetached()) {
                txt.setText(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            if(!isDetached()) {
                txt.setText(getContext().getString(R.string.code_resend));
                txt.setClickable(true);
            }
        }
    };

    @Override
    public void onPush(boolean isBack) {
        this.setFormtype(FormType.FORM_TOP);
    }

    /**
     * Writes emailVerified = true under the user node; any exception, including a missing node, is
     * swallowed.
     */
    private void setUserVerified() {
        try {
            DatabaseManager.getInstance().getUserHeaderNode().child("emailVerified").setValue(true);
        } catch (Exception e)
        {
        }
    }

    @Override
    public void onPop() {
        timer.cancel();
    }

    @Override
    public int getStatusColor() {
        return Color.rgb(0x37,0x3d,0x4d);
    }

    @Override
    public boolean isNeedLoginOnInBack() {
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.form_login_verify_email_resend_txt) {
            hideSoftInput();
            sendMessage(Event.REQ_CHECKCODE_SEND,new String[]{email,verifyType});
        } else if (id == R.id.form_login_verify_email__btn) {
            hideSoftInput();
            // An empty code produces a toast and stops before any comparison.
            if (editText_code.getText().length() == 0) {
                sendMessage(Event.REQ_TOAST,R.string.verifycode_null);
                return;
            }
            if(!FlowBox.isOK("#verify_code",editText_code.getText().toString()))
            {
                click("点击验证","错误");
                sendMessage(Event.REQ_TOAST,R.string.verify_code_not_right);
                return;
            }
            click("点击验证","正确");
            // The flag is stored as the string "true" before FORM_PIN_UPDATE0 is sent.
            FlowBox.setGlobalValue("#forget_pin","true");
            sendMessage(Event.FORM_PIN_UPDATE0);
        } else if (id == R.id.btn_back) {
            hideSoftInput();
            sendMessage(Event.REQ_FORM_BACK);
        }
    }
}
