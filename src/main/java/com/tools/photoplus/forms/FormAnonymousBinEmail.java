/*
 * A screen where a user with no email enters one to bind to their account. The layout is inflated
 * once and reused. The email view's validity callbacks enable or disable the bind button, and a
 * Google account, when one is found, prefills the field. A bind click checks the text, may show a
 * confirmation dialog, then stores the email and sends REQ_ANONYMOUS_BIN_EMAIL. Back requests are
 * swallowed while payType is 3 and binding is still needed; otherwise a forget-PIN tip dialog may
 * open as the form goes back.
 */
package com.tools.photoplus.forms;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tools.photoplus.ActController;
import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.RT;
import com.tools.photoplus.common.AdminUtil;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.common.Utils;
import com.tools.photoplus.flows.UserData;
import com.tools.photoplus.helper.SharedPreferencesUtil;
import com.tools.photoplus.helper.UserExpireUtil;
import com.tools.photoplus.model.UserInfo;
import com.tools.photoplus.view.AutoCompleteEmailView;
import com.tools.photoplus.view.FDialog;

public class FormAnonymousBinEmail extends Form implements AutoCompleteEmailView.EmailCheckCallback ,View.OnTouchListener {


    /**
     * Kept across onCreateView calls, so the layout and email view are built only the first time.
     */
    View mView;
    Button btn;
    AutoCompleteEmailView autoCompleteEmailView;


    /**
     * Returns true on the first call only and sets the "forgetpintip" flag at once, so every later
     * call returns false.
     */
    private boolean isNeedShowTip() {
        SharedPreferences preference = UserData.getPreference(ActController.instance);
        boolean b = preference.getBoolean("forgetpintip", false);
        if (b)
            return false;
        preference.edit().putBoolean("forgetpintip", true).apply();
        return true;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.form_login_bind_email_btn) {
            click("bindemail");
            hideSoftInput();
            try {
                final String tmpEmail = autoCompleteEmailView.getEt_email().getText().toString();
                // Text that fails the email check only shows a toast; no request is sent.
                if (tmpEmail == null || !Utils.Strings.isEmail(tmpEmail)) {
                    sendMessage(Event.REQ_TOAST, R.string.form_login_by_email_toast_email);
                } else {
                    // This flag picks the path: when set, the user must confirm the address in a
                    // dialog first; when clear, the request goes out at once.
                    if (RT.b_5_22) {
                        click("邮箱确认对话框", "显示");
                        new FDialog.Builder(getContext())
                                .setContentView(R.layout.dialog_email_sure)
                                .setCancelable(false)
                                .setInitListener(new FDialog.ViewInitListener() {
                                    @Override
                                    public void ViewInit(View contentView) {
                                        TextView viewById = (TextView) contentView.findViewById(R.id.text_email);
                                        viewById.setText(tmpEmail);
                                    }
                                })
                                .addButtonListener(R.id.dialog_btn_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        click("邮箱确认对话框", "确认");
                                        Log.i("fix-bug", "FormAnonymousBinEmail 修改user.email: ");
                                        // The assignment inside the call updates the in-memory
                                        // user and persists the same value. The need_check flag
                                        // and generateUserArcher both run before the bind request
                                        // is sent, and the dialog closes last.
                                        SharedPreferencesUtil.save("email", "user_email", (RP.Data.user.email = tmpEmail));
                                        SharedPreferencesUtil.saveBoolean("check_archer", "need_check", true);
                                        UserExpireUtil.generateUserArcher();
                                        sendMessage(Event.REQ_ANONYMOUS_BIN_EMAIL, tmpEmail);
                                        dialog.dismiss();
                                    }
                                })
                                .addButtonListener(R.id.btn_reset, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only closes the dialog, so the typed address stays in
                                        // the field to be edited.
                                        click("邮箱确认对话框", "重新输入");
                                        dialog.dismiss();
                                    }
                                })
                                .addButtonListener(R.id.btn_dialog_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        click("邮箱确认对话框", "关闭");
                                        dialog.dismiss();
                                    }
                                })
                                .create().show();
                    } else {
                        sendMessage(Event.REQ_ANONYMOUS_BIN_EMAIL, tmpEmail);
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the text or building the dialog is logged and gets the
                // same toast as an invalid address.
                NLog.e(e);
                sendMessage(Event.REQ_TOAST, R.string.form_login_by_email_toast_email);
            }
            // Logged on every bind click, whether or not the address was valid or a request was
            // sent.
            FBEvent.addFbEvent("click_bind_email");
        } else if (id == R.id.btn_back) {
            // The form type is set before the back request, so whoever handles REQ_FORM_BACK sees
            // FORM_TOP.
            setFormtype(FormType.FORM_TOP);
            sendMessage(Event.REQ_FORM_BACK);
        } else if (id == R.id.form) {
            hideSoftInput();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and the email view lookup run only on the first call. The listeners and the
        // button lookup below run again each time.
        if (mView == null) {
            mView = inflater.inflate(R.layout.form_anonymous_bind_email, null);
            autoCompleteEmailView = (AutoCompleteEmailView) ViewIndect(mView, R.id.autocomplete_emai_view);
        }
        // Making the root focusable lets onTouch move focus onto it, which takes focus off the
        // email field when the background is touched.
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        mView.setOnTouchListener(this);

        autoCompleteEmailView.setEmailCheckCallback(this);

        TextView view = (TextView) mView.findViewById(R.id.text_bind_tips);
        btn = (Button) mView.findViewById(R.id.form_login_bind_email_btn);
        btn.setFocusable(true);
        btn.setFocusableInTouchMode(true);
        btn.setOnTouchListener(this);

        final UserInfo user = RP.Data.user;
        // A payType 3 user who still must bind cannot leave. The back button is hidden here, and
        // onMessage also swallows REQ_FORM_BACK in this case.
        if (user.payType == 3 && user.isNeedBindEmail()) {
            mView.findViewById(R.id.btn_back).setVisibility(View.GONE);
        } else {
            mView.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        }
        // The keyboard is shown after a 300 ms delay, not at once.
        mainThreadExecuteDelay(new Runnable() {
            @Override
            public void run() {
                showSoftInput(null);
            }
        }, 300L);
        String googleAccount = AdminUtil.getGoogleAccount();
        // With a Google account found, the field is prefilled and the button enabled directly,
        // without waiting for typeOk.
        if(googleAccount!=null){
            autoCompleteEmailView.getEt_email().setText(googleAccount);
            btn.setEnabled(true);
        }
        return mView;
    }

    @Override
    public boolean onMessage(Event msg, Object obj) {
        switch (msg) {
            case REQ_FORM_BACK:
                final UserInfo user = RP.Data.user;
                if (user.payType == 3 && user.isNeedBindEmail()) {
                    return true;
                }
                // The tip dialog appears only when isFirstForgetPinTip returns true. It is shown
                // on ActController.instance, not on this form's context.
                if (RP.Data.isFirstForgetPinTip()) {
                    new FDialog.Builder(ActController.instance)
                            .setInitListener(new FDialog.ViewInitListener() {
                                @Override
                                public void ViewInit(View contentView) {
                                    // When binding is no longer needed, the bind button is
                                    // relabelled with the positive text. Its handler then only
                                    // dismisses the dialog and logs.
                                    if (!RP.Data.user.isNeedBindEmail()) {
                                        ((Button) contentView.findViewById(R.id.btn_bind_email)).setText(R.string.dialog_positive);
                                        FBEvent.addFbEvent("忘记密码对话框", "点击OK");
                                    }
                                }
                            }).setContentView(R.layout.dialog_forget_pin_tip)
                            .addButtonListener(R.id.btn_dialog_close, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    FBEvent.addFbEvent("忘记密码对话框", "点击取消");
                                    dialog.dismiss();
                                }
                            })
                            .addButtonListener(R.id.btn_bind_email, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (RP.Data.user.isNeedBindEmail()) {
                                        // Asks for this binding form again, only while the user
                                        // still has no bound email.
                                        sendMessage(Event.FORM_ANONYMOUS_BIN_EMAIL);
                                    }
                                    dialog.dismiss();
                                    FBEvent.addFbEvent("忘记密码对话框", "点击绑定");
                                }
                            }).create().show();
                }
                break;
            default:
                break;
        }
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void typeError() {
        btn.setEnabled(false);
    }

    @Override
    public void typeOk() {
        btn.setEnabled(true);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.requestFocus();
        return false;
    }
}
