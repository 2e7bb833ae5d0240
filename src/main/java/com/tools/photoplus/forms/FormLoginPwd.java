/*
 * Password step of email login. When the view is built it reads the email stored globally under
 * "#email". The user can then log in with the typed password, ask for a password reset, or go back
 * to the email form, and each action passes that email on. Every action only posts an Event
 * through sendMessage; results come back later through onMessage. An email-confirm error reply
 * opens a dialog that sends the user to email login, or to the login guide and then, after 50 ms,
 * a third-party confirm message.
 */
package com.tools.photoplus.forms;

import android.content.DialogInterface;
import android.os.Bundle;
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
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.model.MUser;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FormLoginPwd extends Form {
    View view;
    EditText editText_pwd;
    Button btn;
    TextView txt;
    String current_email;
    String email;

    /**
     * Looks up the widgets in view, so onCreateView must inflate the layout first. The soft
     * keyboard is requested 300 ms later through mainThreadExecuteDelay rather than at once.
     */
    public void findview() {
        editText_pwd = view.findViewById(R.id.form_login_by_email_psd);
        btn = view.findViewById(R.id.form_login_by_email__btn);
        txt = view.findViewById(R.id.form_login_by_email_forget);
        mainThreadExecuteDelay(new Runnable() {
            @Override
            public void run() {
                showSoftInput(null);
            }
        }, 300);
    }

    /**
     * Keeps a String value in current_email and ignores null or any other type. The requests below
     * read email, which onCreateView fills from the global store, not from this field.
     */
    @Override
    public void onValue(Object obj) {
        if (obj != null && (obj instanceof String)) {
            current_email = (String) obj;
        }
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
        if (id == R.id.form_login_by_email__btn) {
            hideSoftInput();
            String password = editText_pwd.getText().toString();
            // Six characters is the minimum: "abc12" (5) only shows the password toast, while
            // "abc123" (6) builds the login request.
            if (password.length() >= 6) {
                hideSoftInput();
                // The request carries the globally stored email with olduser 1 and type 3. Success
                // or failure arrives as a later message, not as a return value here.
                MUser user = new MUser();
                user.email = email;
                user.pwd = password;
                user.olduser = 1;
                user.type = 3;
                sendMessage(Event.REQ_LOGIN_BY_EMAIL, user);
            } else {
                sendMessage(Event.REQ_TOAST, R.string.form_login_by_email_toast_psd);
            }
        } else if (id == R.id.form_login_by_email_forget) {
            hideSoftInput();
            // The reset request and the back action both pass email exactly as it was read in
            // onCreateView.
            NLog.i("reset password email:%s", email);
            sendMessage(Event.REQ_LOGIN_RESET_PASSWORD, email);
        } else if (id == R.id.btn_back) {
            hideSoftInput();
            sendMessage(Event.FORM_LOGIN_BY_EMAIL, email);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across calls, so a rebuilt view reuses the same layout.
        // findview then rebinds the same widgets and schedules the keyboard again.
        if (view == null) {
            view = inflater.inflate(R.layout.form_login_pwd, null);
        }
        findview();
        // email is read again from the global "#email" value each time the view is built.
        email = (String) FlowBox.getGlobalValue("#email");
        return view;
    }

    @Override
    public boolean onMessage(Event type, Object obj) {
        switch (type) {
            // System back returns to the email form with the same email, just like the back
            // button.
            case REQ_FORM_BACK:
                sendMessage(Event.FORM_LOGIN_BY_EMAIL, email);
                return true;
            case REP_ERROR_EMAIL_CONFIRM:
                // The payload is a list holding the email first and the provider name second. The
                // local email shadows the field, so the dialog uses the email from the message.
                List<String> data1 = (List<String>) obj;
                final String email = data1.get(0);
                final String type1 = data1.get(1);
                String content = null;
                // Only the four known provider names get a dialog message. Any other name leaves
                // content null and falls through to the email-in-use toast.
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
                                    // For "email" the user goes to the email login form, with an
                                    // empty string passed in place of a null email.
                                    if (type1.equals("email")) {
                                        sendMessage(Event.FORM_LOGIN_BY_EMAIL, email == null ? "" : email);
                                    } else {
                                        // go back to the login guide first, then confirm the third-party login after a short delay
                                        sendMessage(Event.FORM_LOGIN_GUIDE, "1");
                                        // The Timer runs its task once on its own background
                                        // thread. Cancelling inside the task ends that thread
                                        // after the single send.
                                        final Timer timer = new Timer();
                                        TimerTask timerTask = new TimerTask() {
                                            @Override
                                            public void run() {
                                                timer.cancel();
                                                sendMessage(Event.REP_CONFIRM_THIRD_LOGIN, type1);
                                            }
                                        };
                                        timer.schedule(timerTask, 50);
                                    }
                                }
                            })
                            .setNegativeButton(getContext().getString(R.string.btn_cancel), null)
                            .create().show();
                }
                // Both branches consume the message; only unhandled types return false.
                return true;

        }
        return false;
    }

    @Override
    public void onPush(boolean back) {
        // Every push, including a back push, marks this form as FORM_TOP.
        setFormtype(FormType.FORM_TOP);
    }
}
