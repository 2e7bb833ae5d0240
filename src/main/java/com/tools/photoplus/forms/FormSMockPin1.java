/*
 * Shows a four-digit PIN pad where the user re-enters a decoy PIN that arrived through onValue,
 * and saves it once the two match. Digit buttons append to the ViewPinCode field, and when the
 * fourth digit lands, handlePercentFlagWithString compares the entry with mockpin. On a mismatch,
 * a toast names the expected PIN and the field is cleared 100 ms later. On a match, a
 * non-cancelable dialog appears; its positive button asks for the PIN to be saved, jumps back to
 * the security form and records the state. onValue has to run before any digits are entered, or
 * mockpin stays null and no entry can match.
 */
package com.tools.photoplus.forms;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.view.UICommon;
import com.tools.photoplus.view.ViewPinCode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//虚假密码界面
public class FormSMockPin1 extends Form {
    /**
     * Expected PIN, set by onValue and compared against each completed four-character entry.
     */
    String mockpin;

    View view;
    ViewPinCode tv;
    TextView tipText;

    @Override
    public int getStatusColor(){
        return 0xff373d4d;
    }

    /**
     * Acts only on exactly four characters; for example, with mockpin "1234" the entry "1234"
     * opens the dialog, while "1235" schedules the toast and reset.
     */
    public void handlePercentFlagWithString(String string){
        if(string !=null && string.length() == 4){
            if(string.equals(mockpin))
            {
                dialog();
            }else{
                // Runs 100 ms later on the main thread, so the fourth digit is still visible while
                // the toast is raised and the field is only then cleared.
                mainThreadExecuteDelay(new Runnable() {
                    @Override
                    public void run() {
                        // mockpin is passed as the format argument, so the toast text includes the
                        // expected PIN.
                        sendMessage(Event.REQ_TOAST, String.format(getContext().getResources().getString(R.string.dialog_pin_nosame),mockpin));
                        tv.setText("");
                    }
                },100);
            }
        }
    }


    /**
     * Returns true only when the field holds exactly four characters that are all ASCII digits;
     * any other length returns false before a pattern is compiled.
     */
    public boolean handleSMockPinFormat(){

        String pwdString = tv.getText().toString();
        if(pwdString.length() == 4){
            // matches() must cover the whole string, so "12a4" fails even though it is four
            // characters long.
            String format = "[0-9]{4}";
            Pattern p = Pattern.compile(format);
            Matcher matcher = p.matcher(pwdString);
            return matcher.matches();
        }
        return false;
    }

    @Override
    public void onClick(View v){
        int vid = v.getId();
        if (vid == R.id.calculater_btn00 ||
                vid == R.id.calculater_btn01 ||
                vid == R.id.calculater_btn02 ||
                vid == R.id.calculater_btn03 ||
                vid == R.id.calculater_btn04 ||
                vid == R.id.calculater_btn05 ||
                vid == R.id.calculater_btn06 ||
                vid == R.id.calculater_btn07 ||
                vid == R.id.calculater_btn08 ||
                vid == R.id.calculater_btn09) {

            Button inputButton = (Button)v;
            // The trimmed current text gets the button's label appended; for example, "12" plus
            // button "3" gives "123".
            String oldtext = tv.getText().toString().trim();
            String contatString = inputButton.getText().toString();
            String newString = oldtext+contatString;
            tv.setText(newString);
            tv.invalidate();
            // Only the tap that makes the length exactly four triggers the check; a longer string
            // is passed to no check here.
            if(newString.length() == 4){
                handlePercentFlagWithString(newString);
            }

        }
        else if(vid == R.id.calculater_btn_AC){

            String a = tv.getText().toString().trim();
            // AC deletes the last character, and one or zero characters leave an empty field.
            if(a.length() > 1){
                tv.setText(a.substring(0, a.length() - 1));
            }else{
                tv.setText("");
            }
        }
    }

    @Override
    public void onPush(boolean animated)
    {
        setFormtype(FormType.FORM_TOP);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated once and kept; the tip text, back listener and button styling
        // below are reapplied on every call.
        if(view == null){

            view = inflater.inflate(R.layout.form_s_trapdoor_calculater,null);

            // The calculator's own text display is hidden, so the PIN view is the only entry
            // display.
            view.findViewById(R.id.calculater_text).setVisibility(View.GONE);
            tv = (ViewPinCode) view.findViewById(R.id.view_pin_code);
            tv.setPinCount(4);

        }
        tipText = (TextView) view.findViewById(R.id.calculater_tip);
        tipText.setText(R.string.form_s_mock_pin_hint_2);

        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage(Event.FORM_SECUTIRY_MOCK_PIN);
            }
        });

        setCalculatorButttonFlag();
        return view;
    }

    public void setCalculatorButttonFlag()
    {
        if(view != null) {
            UICommon.setCalculatorSetUI(getContext(),view);
        }
    }

    @Override
    public void onValue(Object value){
        if(value != null){
            mockpin = (String)value;
        }

    }


    public void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getContext().getString(R.string.form_s_mock_pin1_dialog));

        builder.setPositiveButton(getContext().getString(R.string.dialog_positive), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        sendMessage(Event.REQ_SECURITY_MOCKPIN_SAVE,mockpin);
                        sendMessage(Event.REQ_PUSH_TO_AND_CLEAR_ALL, "FormSecurity");
                        RP.Data.set_state_data_mockpin(true);
                        click("高级功能发生变化","打开伪pin码");
                    }
                });
        // Non-cancelable and offering only a positive button, so the user can leave the dialog
        // only by confirming.
        builder.setCancelable(false);

        // Kept in the inherited dialog field.
        dialog = builder.show();
    }
}
