/*
 * Email registration screen: the user enters an email, a password twice and a check code, and asks
 * for the code through the resend text. A send request disables that text. A success reply starts
 * a 60-second CountDownTimer that shows the remaining seconds and re-enables the text at the end,
 * a failure reply re-enables it at once, and onPop cancels the countdown. The register button
 * checks the email, the password length and the match in that order, then posts a registration
 * request. An email-confirm error reply shows a provider dialog like the password screen's.
 */
package com.tools.photoplus.forms;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.Utils;
import com.tools.photoplus.model.MUser;
import com.tools.photoplus.view.EditVerify;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FormLoginRegisterByEmail extends Form {
    View view;
    TextView txt;
    EditText editText_email;
    EditText editText_psd;
    EditText editText_confirm_psd;
    EditText editText_code;
    Button btn;
    String confirm_password;
    /**
     * Counts down 60 s in 1 s steps; integer division shows 45500 ms left as "45s". Both callbacks
     * skip their view updates once isDetached() is true, so a countdown still running after the
     * form is detached does not touch its views.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (!isDetached()) {
                txt.setText(millisUntilFinished / 1000 + "s");
                txt.setClickable(false);
            }
        }

        @Override
        public void onFinish() {
            // At the end the label switches to the resend text and becomes clickable again.
            // Besides the failure reply, this is the only place that re-enables it.
            if (!isDetached()) {
                txt.setText(getContext().getString(R.string.code_resend));
                txt.setClickable(true);
            }
        }
    };

    /**
     * Each field clears its hint while focused and restores its own hint string when focus leaves;
     * the four listeners differ only in that string. findview must have run first so the fields
     * are bound.
     */
    public void changelistener() {
        editText_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    ((TextView) view).setHint("");
                } else {
                    ((TextView) view).setHint(getContext().getText(R.string.hint_email));
                }
            }
        });
        editText_psd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    ((TextView) view).setHint("");
                } else {
                    ((TextView) view).setHint(getContext().getText(R.string.form_login_register_by_email_set));
                }
            }
        });
        editText_confirm_psd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    ((TextView) view).setHint("");
                } else {
                    ((TextView) view).setHint(getContext().getText(R.string.form_login_register_by_email_confirm));
                }
            }
        });
        editText_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    ((TextView) view).setHint("");
                } else {
                    ((TextView) view).setHint(getContext().getText(R.string.hint_access));
                }
            }
        });
        EditVerify.addVerify(editText_email, 0, null);
    }

    /**
     * Looks up the widgets in view; onCreateView calls this every time the view is built.
     */
    public void findview() {
        txt = (TextView) view.findViewById(R.id.form_login_register_txt);
        editText_email = (EditText) view.findViewById(R.id.edit_email);
        editText_psd = (EditText) view.findViewById(R.id.edit_psd);
        editText_confirm_psd = (EditText) view.findViewById(R.id.edit_confirm_psd);
        editText_code = (EditText) view.findViewById(R.id.edit_checkcode);
        btn = (Button) view.findViewById(R.id.form_login_register_by_email_btn);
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
        if (id == R.id.form_login_register_txt) {
            String email = editText_email.getText().toString();
            // The email must pass Utils.Strings.isEmail before anything is sent. A bad address
            // only shows a toast and leaves the resend text clickable.
            if (Utils.Strings.isEmail(email)) {
                // Disabling the text here blocks repeated sends until a success or failure reply
                // arrives.
                txt.setClickable(false);
                // The request carries the email and the fixed second item "t1".
                sendMessage(Event.REQ_CHECKCODE_SEND, new String[]{email, "t1"});
            } else {
                sendMessage(Event.REQ_TOAST, getContext().getString(R.string.form_login_register_by_email_3));
            }
            hideSoftInput();
        } else if (id == R.id.form_login_register_by_email_btn) {
            hideSoftInput();
            // Checks run in the order email, length, match, and only the first failure is
            // reported. For example, a valid email with "abcdef" and "abcdeg" passes the length
            // check and gets the mismatch toast.
            String p = editText_psd.getText().toString();
            confirm_password = editText_confirm_psd.getText().toString();
            if (Utils.Strings.isEmail(editText_email.getText().toString())) {
                if (p.length() >= 6) {
                    if (p.equals(confirm_password)) {
                        // The user is built with type 3, olduser 0 and verifycode "0"; the typed
                        // check code field is not read here.
                        MUser user = new MUser();
                        user.type = 3;
                        user.email = editText_email.getText().toString();
                        user.pwd = editText_psd.getText().toString();
                        user.verifycode = "0";
                        user.olduser = 0;
                        sendMessage(Event.REQ_LOGIN_REGISTER_BY_FIREBASE, user);
                    } else {
                        sendMessage(Event.REQ_TOAST, getContext().getString(R.string.form_login_register_by_email_1));
                    }
                } else {
                    sendMessage(Event.REQ_TOAST, getContext().getString(R.string.form_login_register_by_email_2));
                }
            } else {
                sendMessage(Event.REQ_TOAST, getContext().getString(R.string.form_login_register_by_email_3));
            }
        } else if (id == R.id.btn_back) {
            // Back posts REQ_FORM_BACK rather than naming a target form, then hides the keyboard.
            sendMessage(Event.REQ_FORM_BACK);
            hideSoftInput();

        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused, but findview and changelistener run on every call.
        // Each call rebinds the widgets and replaces the focus listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.form_login_register_by_email, null);
        }
        findview();
        changelistener();
        return view;
    }

    @Override
    public void onPop() {
        // Cancelling on pop stops further ticks and the final resend text once the form is popped.
        timer.cancel();
    }

    @Override
    public boolean onMessage(Event type, Object obj) {

        switch (type) {
            case REP_CHECKCODE_SEND_SUCCESS:
                // Starting the countdown keeps the resend text showing seconds and unclickable
                // until onFinish re-enables it.
                timer.start();
                // Only the success reply marks the code field non-clickable; the failure reply
                // leaves it as it was.
                editText_code.setClickable(false);
                return true;
            case REP_CHECKCODE_SEND_FAIL:
                // After a failed send the resend control is clickable again, so the user can retry.
                txt.setClickable(true);
                return true;
            case REP_ERROR_EMAIL_CONFIRM:
                // Item 0 is the email and item 1 the provider name; either item missing makes get
                // throw.
                List<String> data1 = (List<String>) obj;
                final String email = data1.get(0);
                final String type1 = data1.get(1);
                String content = null;
                // Unknown provider names leave content null, which gives the email-in-use toast
                // instead of a dialog.
                switch (type1) {
                    case "twitter":
                        content = getContext().getString(R.string.olduser_login_twitter);
                        break;
                    case "facebook":
                        content = getContext().getString(R.string.olduser_login_facebook);
                        break;
                    case "google":
                        content = getContext().getString(R.string.olduser_login_google);
                        break;
                    case "email":
                        content = getContext().getString(R.string.olduser_login_email);
                        break;
                    default:
                }
                if (content == null) {
                    sendMessage(Event.REQ_TOAST, R.string.email_in_use);
                } else {
                    new androidx.appcompat.app.AlertDialog.Builder(getContext())
                            .setMessage(content)
                            .setPositiveButton(getContext().getString(R.string.dialog_positive), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The "email" choice opens the email login form, passing ""
                                    // when the payload email is null.
                                    if (type1.equals("email")) {
                                        sendMessage(Event.FORM_LOGIN_BY_EMAIL, email == null ? "" : email);
                                    } else {
                                        // go back to the login guide first, then confirm the third-party login after a short delay
                                        sendMessage(Event.FORM_LOGIN_GUIDE, "1");
                                        // Here the task sends before cancelling its Timer. The
                                        // cancel still only stops the timer's own thread after
                                        // this single run.
                                        final Timer timer = new Timer();
                                        TimerTask timerTask = new TimerTask() {
                                            @Override
                                            public void run() {
                                                sendMessage(Event.REP_CONFIRM_THIRD_LOGIN, type1);
                                                timer.cancel();
                                            }
                                        };
                                        timer.schedule(timerTask, 50);
                                    }
                                }
                            })
                            .setNegativeButton(getContext().getString(R.string.btn_cancel), null)
                            .create().show();
                }
                // The message is consumed whatever the user picks; Cancel has no listener, so it
                // only dismisses the dialog.
                return true;

        }
        return false;
    }

    @Override
    public void onPush(boolean back) {
        // Marks the form FORM_TOP on every push, back or not.
        setFormtype(FormType.FORM_TOP);
    }
}
