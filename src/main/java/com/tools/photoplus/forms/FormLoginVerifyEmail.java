/*
 * Email verification step. onValue receives the email and a second value ti, as either a String
 * array or a List, stores them and at once requests a check code. The view shows a message built
 * from the email, takes the typed code and posts it for verification. The resend text repeats the
 * same code request. A success reply disables resend and starts a 60-second countdown that
 * re-enables it at the end, onPop cancels that countdown, and system back routes to FORM_GUIDE.
 */
package com.tools.photoplus.forms;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.helper.UserExpireUtil;

import java.util.List;

public class FormLoginVerifyEmail extends Form {

    private static final String FIX_BUGS = "fix-bugs";
    View view;
    TextView txt, form_login_verify_email_txt;
    EditText editText_code;
    String email;
    String ti;
    /**
     * Counts down 60 s in 1 s steps, like the registration screen. onTick only updates the text,
     * so the success reply turns clickability off and only onFinish turns it back on.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (!isDetached()) {
                txt.setText(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            if (!isDetached()) {
                txt.setText(getContext().getString(R.string.code_resend));
                txt.setClickable(true);
            }
        }
    };


    /**
     * Only clears the hint on focus; nothing restores it when focus leaves.
     */
    public void changelistener() {
        editText_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    ((TextView) view).setHint("");
                }
            }
        });
    }

    public void findview() {
        editText_code = (EditText) view.findViewById(R.id.form_login_verify_email_checkcode);
        txt = (TextView) view.findViewById(R.id.form_login_verify_email_resend_txt);
        // Limits the code field to numeric input each time findview runs.
        editText_code.setInputType(InputType.TYPE_CLASS_NUMBER);
        form_login_verify_email_txt = (TextView) view.findViewById(R.id.form_login_verify_email_txt);
    }

    @Override
    public int getStatusColor() {
        return 0xff373d4d;
    }

    @Override
    public boolean isNeedLoginOnInBack() {
        return false;
    }

    @Override
    public int getAnimExit() {
        return 0;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.form_login_verify_email_resend_txt) {
            hideSoftInput();
            // Resend reuses the email and ti stored by onValue. Unlike the registration screen,
            // the click does not disable the text itself; only the success reply does.
            sendMessage(Event.REQ_CHECKCODE_SEND, new String[]{email, ti});
        } else if (id == R.id.form_login_verify_email__btn) {
            // An empty field only shows a toast. Any non-empty text is sent as typed, with no
            // length or format check.
            if (editText_code.getText().length() == 0) {
                sendMessage(Event.REQ_TOAST, R.string.verifycode_null);
            } else {
                sendMessage(Event.REQ_LOGIN_VERIFY_CODE, editText_code.getText().toString());
                FBEvent.addFbEvent("click_verify_email");
                hideSoftInput();
            }
        } else if (id == R.id.btn_back) {
            hideSoftInput();
            sendMessage(Event.REQ_FORM_BACK);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept and reused; findview and changelistener run again on each call.
        if (view == null) {
            view = inflater.inflate(R.layout.form_login_verify_email, null);
        }
        findview();
        changelistener();
        // email is set by onValue, so the message is filled only when that value arrived before
        // the view was built.
        if (email != null) {
            String s = String.format(getContext().getString(R.string.form_login_verify_email_msg), email);
            form_login_verify_email_txt.setText(s);
            // When UserExpireUtil.findUserArcher() is true, the back button is hidden.
            if (UserExpireUtil.findUserArcher()) {
                Log.i("fix-bug", "onCreateView: 邮箱登陆过 ");
                view.findViewById(R.id.btn_back).setVisibility(View.GONE);
            }
        }
        return view;
    }

    @Override
    public void onValue(Object value) {
        // Anything other than a String array or a List is ignored. Either form must hold at least
        // two items, the email first and ti second, or the indexing throws. Each accepted value
        // triggers a code send at once, so the first code goes out before the user does anything.
        if (value != null) {
            if (value instanceof String[]) {
                Log.i(FIX_BUGS, "email = " + value);
                String[] str = (String[]) value;
                email = str[0];
                ti = str[1];
                sendMessage(Event.REQ_CHECKCODE_SEND, new String[]{email, ti});
            } else if (value instanceof List) {
                Log.i(FIX_BUGS, "value(list): " + value);
                List<String> str = (List<String>) value;
                email = str.get(0);
                ti = str.get(1);
                sendMessage(Event.REQ_CHECKCODE_SEND, new String[]{email, ti});
            }
        }
    }

    @Override
    public void onPop() {
        timer.cancel();
    }

    @Override
    public boolean onMessage(Event type, Object obj) {

        switch (type) {
            // Success disables resend before the countdown starts. No failure reply is handled
            // here, so after a failed send the text stays in whatever state it had.
            case REP_CHECKCODE_SEND_SUCCESS:
                txt.setClickable(false);
                timer.start();
                return true;
            // System back goes to FORM_GUIDE, while the back button posts REQ_FORM_BACK.
            case REQ_FORM_BACK:
                sendMessage(Event.FORM_GUIDE);
                return true;
        }
        return false;
    }

    @Override
    public void onPush(boolean back) {
        setFormtype(FormType.FORM_TOP);
    }
}
