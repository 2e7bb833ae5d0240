/*
 * Collects an email address to attach to the current user during login. onValue may supply an
 * address that is written into the email field when the view is built, and the email view's check
 * callbacks enable or disable the confirm button. On confirm, a valid address is stored in the
 * global user object; if a non-empty old PIN is stored globally it becomes the current PIN and
 * user initialisation is requested, otherwise the PIN setup step starts. State is shared with
 * other forms only through the FlowBox keys "#muser", "#old_pin" and "#pin".
 */
package com.tools.photoplus.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.Utils;
import com.tools.photoplus.model.MUser;
import com.tools.photoplus.view.AutoCompleteEmailView;

public class FormLoginBindEmail extends Form implements  AutoCompleteEmailView.EmailCheckCallback,View.OnTouchListener {
    String email;

    int type;
    AutoCompleteEmailView autoCompleteEmailView;
    Button btn;
    View view;

    /**
     * Called by AutoCompleteEmailView through the callback registered in changelistener, so the
     * button follows the field's check result.
     */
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

    /**
     * Moves focus to the touched view and returns false so the touch still reaches normal
     * handling, such as the button's click.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.requestFocus();
        return false;
    }

    /**
     * Needs view to be inflated already; onCreateView calls it right after inflation.
     */
    public void findview(){

        autoCompleteEmailView=(AutoCompleteEmailView)view.findViewById(R.id.autocomplete_emai_view);
        btn=(Button)view.findViewById(R.id.form_login_bind_email_btn);
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.form_login_bind_email_btn) {
            try {
                String t_email = autoCompleteEmailView.getEt_email().getText().toString();
                // The address is checked again here; an invalid one does nothing and shows no
                // message.
                if(t_email != null && Utils.Strings.isEmail(t_email))
                {
                    hideSoftInput();
                    // Expects "#muser" to be set earlier; if it is absent, the
                    // NullPointerException at the assignment is caught below and the click has no
                    // effect.
                    MUser muser =  (MUser)FlowBox.getGlobalValue("#muser");
                    muser.email = t_email;
                    String t_pin =  (String)FlowBox.getGlobalValue("#old_pin");
                    // An empty stored PIN is treated like a missing one, so both lead to the PIN
                    // setup step.
                    if(t_pin!= null && t_pin.length() > 0)
                    {
                        FlowBox.setGlobalValue("#pin",t_pin);
                        sendMessage(Event.REQ_CALENDAR_INIT_USER);
                    }
                    else
                    {
                        sendMessage(Event.FORM_PIN_STEP1);
                    }

                }
            }catch (Exception e)
            {

            }
        }else if(v.getId() == R.id.btn_back){
            sendMessage(Event.REQ_FORM_BACK);
            setFormtype(FormType.FORM_TOP);
        }
    }

    public void changelistener(){

        autoCompleteEmailView.setEmailCheckCallback(this);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnTouchListener(this);
        btn.setOnTouchListener(this);

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated once, but the lookups and listeners run on each call; the prefilled address is
        // applied and the waiting indicator is hidden.
        if(view == null){
            view = inflater.inflate(R.layout.form_login_bind_email, null);
        }
        findview();
        changelistener();
        if(email != null)
        {
            autoCompleteEmailView.getEt_email().setText(email);
        }
        sendMessage(Event.REQ_WAITTING_HIDE);
        return view;
    }
    @Override
    public void onPush(boolean pushed) {
        setFormtype(FormType.FORM_TOP);
    }

    @Override
    public void onValue(Object value) {
        // Values that are not String are ignored.
        if(value instanceof  String){
            email = (String)value;
        }
    }

    @Override
    public int getAnimExit() {
        return 0;
    }
}
