/*
 * Email login screen. An address passed through onValue is put into the email field; without one,
 * the soft keyboard opens 300 ms after the view is set up. The login button checks the address,
 * builds an MUser marked anonymous (type 3, olduser 1), writes preferences, calls
 * UserExpireUtil.generateUserArcher and sends the anonymous email login request, while the forget
 * link sends a password reset request for the typed address. onMessage handles the replies: an
 * address already linked to another sign-in method opens a dialog that leads to that method, an
 * unknown user is offered registration, and a back request returns to the login guide.
 */
package com.tools.photoplus.forms;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.common.Utils;
import com.tools.photoplus.helper.SharedPreferencesUtil;
import com.tools.photoplus.helper.UserExpireUtil;
import com.tools.photoplus.model.MUser;
import com.tools.photoplus.view.AutoCompleteEmailView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FormLoginByEmail extends Form  implements AutoCompleteEmailView.EmailCheckCallback, View.OnTouchListener{
    private static final String TAG = "FormLoginByEmail";
    AutoCompleteEmailView autoCompleteEmailView;
    Button btn;
    View view;
    TextView txt;
    String email,current_email;

    private ArrayList<String> values = new ArrayList<>();



    @Override
    public void typeOk() {
        btn.setEnabled(true);
    }


    @Override
    public void typeError() {
        btn.setEnabled(false);
    }


    @Override
    public int getStatusColor() {
        return -13157043;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.requestFocus();
        return false;
    }

    /**
     * Besides the lookups, this applies current_email: a known address fills the field and enables
     * the button directly, without waiting for the email view's typeOk callback. Otherwise the
     * keyboard is opened 300 ms later through mainThreadExecuteDelay.
     */
    public void findview(){
           autoCompleteEmailView=(AutoCompleteEmailView)view.findViewById(R.id.autocomplete_emai_view);
           btn=(Button)view.findViewById(R.id.form_login_by_email__btn);
           txt=(TextView)view.findViewById(R.id.form_login_by_email_forget);
           NLog.i("FormLoginByEmail current email :%s",current_email);
           if(current_email!=null){
               autoCompleteEmailView.getEt_email().setText(current_email);
               btn.setEnabled(true);
           } else {

               mainThreadExecuteDelay(new Runnable() {
                   @Override
                   public void run() {
                       showSoftInput(null);
                   }
               }, 300);
           }
           Log.i(TAG, "findview: ");

    }

    /**
     * Making the root and the button focusable in touch mode lets the requestFocus call in onTouch
     * take effect on them.
     */
    public void changelistener(){
        autoCompleteEmailView.setEmailCheckCallback(this);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnTouchListener(this);
        btn.setFocusable(true);
        btn.setFocusableInTouchMode(true);
        btn.setOnTouchListener(this);

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.form_login_by_email__btn){
            hideSoftInput();
            email=autoCompleteEmailView.getEt_email().getText().toString();
            Log.i(TAG, "email = " + email);
            // An invalid address shows the email toast instead of logging in; the forget link
            // below applies the same check before requesting a reset.
            if(Utils.Strings.isEmail(email)){

                loginWithEmail(email);
            }
            else
                sendMessage(Event.REQ_TOAST,R.string.form_login_by_email_toast_email);

        } else if (v.getId() == R.id.form_login_by_email_forget){
            hideSoftInput();
            email=autoCompleteEmailView.getEt_email().getText().toString();
            if(Utils.Strings.isEmail(email)){
                sendMessage(Event.REQ_LOGIN_RESET_PASSWORD,email);
            }
            else
                sendMessage(Event.REQ_TOAST,R.string.form_login_by_email_toast_email);


        }else if(v.getId()==R.id.btn_back){
            // Back opens the login guide form, the same target that a REQ_FORM_BACK message gets
            // in onMessage.
            hideSoftInput();
            sendMessage(Event.FORM_LOGIN_GUIDE);
        }
    }
    /**
     * Switches the form type to FORM_ONLY before the request. It saves the address under
     * preference file "email" and key "user_email" and sets "need_check" in "check_archer" to
     * false. Both writes happen before generateUserArcher and before the user object is sent with
     * REQ_ANONYMOUS_EMAIL_LOGIN.
     */
    private void loginWithEmail(String email){
        setFormtype(FormType.FORM_ONLY);
        MUser user=new MUser();
        user.isAnonymous=true;
        user.olduser=1;
        user.type=3;
        user.email=email;
        Log.i("fix-bugs", "邮箱登录: 保存邮箱" + email);
        SharedPreferencesUtil.save("email", "user_email", email);
        SharedPreferencesUtil.saveBoolean("check_archer", "need_check", false);
        UserExpireUtil.generateUserArcher();
        sendMessage(Event.REQ_ANONYMOUS_EMAIL_LOGIN, user);

    }
    @Override
    public boolean isNeedLoginOnInBack() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if(view == null){
            view = inflater.inflate(R.layout.form_login_by_email, null);
        }
        findview();
        changelistener();
        return view;
    }
    @Override
    public void onPush(boolean pushed) {
        setFormtype(Form.FormType.FORM_TOP);
    }

    @Override
    public int getAnimExit() {
        return 0;
    }


    @Override
    public void onValue(Object value) {
        // Only non-null String values are taken; anything else leaves current_email as it was.
        NLog.i("FormLoginByEmail value:%s",value);
        if(value!=null&&value instanceof String){
           current_email=(String)value;
           // a form re-shown from the stack is built already: its field takes the address too
           if(view!=null) findview();

        }

    }


    @Override
    public boolean onMessage(Event event, Object value) {

        switch (event){
            case REP_ERROR_EMAIL_CONFIRM:
                List<String> err_email_type = (List<String>) value;
                String email = err_email_type.get(0);
                String type = err_email_type.get(1);
                String message= null;
                switch (type){
                    case "google":
                        message = getContext().getString(R.string.olduser_login_google);
                        break;
                    case "facebook":
                        message = getContext().getString(R.string.olduser_login_facebook);
                        break;
                    case "email":
                        message = getContext().getString(R.string.olduser_login_email);
                        break;
                    case "twitter":
                        message = getContext().getString(R.string.olduser_login_twitter);
                        break;
                }

                if(message==null){
                    sendMessage(Event.REQ_TOAST,R.string.email_in_use);

                }else{
                    new AlertDialog.Builder(getContext())
                            .setMessage(message
                            )
                            .setPositiveButton(getContext().getString(R.string.dialog_positive), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // For "email", the address is saved and this form is requested
                                    // again with it, so onValue fills the field. A null address is
                                    // replaced by "", so a String still arrives.
                                    if (type.equals("email")){
                                        Log.i("fix-bugs", "邮箱登录: 保存邮箱" + email);
                                        SharedPreferencesUtil.save("email", "user_email", email);
                                        sendMessage(Event.FORM_LOGIN_BY_EMAIL, email==null?"":email);

                                    }else {
                                        // Other providers open the login guide with "1", then 50
                                        // ms later a Timer thread sends REP_CONFIRM_THIRD_LOGIN
                                        // with the provider name and cancels its timer after the
                                        // single run.
                                        sendMessage(Event.FORM_LOGIN_GUIDE,"1");
                                        final Timer timer = new Timer();
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                sendMessage(Event.REP_CONFIRM_THIRD_LOGIN,type);
                                                timer.cancel();
                                            }
                                        }, 50);

                                    }
                                }
                            })
                            .setNegativeButton(getContext().getString(R.string.btn_cancel), null)
                            .create()
                            .show();

                }
                return  true;
            // Only "ERROR_USER_NOT_FOUND" opens the registration dialog; other error values fall
            // through to return false, leaving the message unhandled here.
            case REP_PIN_ERROR:
                if("ERROR_USER_NOT_FOUND".equals(value)){
                    new AlertDialog.Builder(getContext())
                            .setMessage(R.string.email_not_found_toregister)
                            .setPositiveButton(getContext().getString(R.string.dialog_positive), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    sendMessage(Event.FORM_LOGIN_REGISTER_BY_EMAIL);
                                }
                            })
                            .setNegativeButton(getContext().getString(R.string.btn_cancel), null)
                            .create()
                            .show();

                }
                break;
            // The back request is consumed and routed to the login guide instead of the default
            // back handling.
            case REQ_FORM_BACK:
                sendMessage(Event.FORM_LOGIN_GUIDE);
                return true;
            default:
                break;
        }
        return false;
    }
}
