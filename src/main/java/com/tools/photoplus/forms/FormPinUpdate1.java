package com.tools.photoplus.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.view.UICommon;
import com.tools.photoplus.view.ViewPinCode;

/**
 * Change PIN, second step: the new PIN from FormPinUpdate0 (the value) is typed again. A match is
 * stored like a new PIN (FormPinStep2.savePin) and the form goes back where the change started:
 * FormSetting, or FormPin after a forgotten PIN. A mismatch is refused and cleared.
 */
public class FormPinUpdate1 extends Form {
    String newPin;
    View view;
    ViewPinCode tv;
    TextView tipText;
    int pinCount;

    @Override
    public int getStatusColor() {
        return 0xFF373D4D;
    }

    @Override
    public void onValue(Object value) {
        if (value != null) {
            newPin = (String) value;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.form_s_trapdoor_calculater, null);
            view.findViewById(R.id.calculater_text).setVisibility(View.GONE);
            tv = (ViewPinCode) view.findViewById(R.id.view_pin_code);
        }
        pinCount = newPin != null ? newPin.length() : FormPinStep1.pinLength();
        tv.setPinCount(pinCount);
        tv.setText("");
        tipText = (TextView) view.findViewById(R.id.calculater_tip);
        tipText.setText(R.string.form_pin_update1_hint);
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage(Event.REQ_FORM_BACK);
            }
        });
        UICommon.setCalculatorSetUI(getContext(), view);
        return view;
    }

    public void handlePinWithString(String text) {
        if (text.equals(newPin)) {
            FormPinStep2.savePin(getContext(), text);
            click("修改pin码", "成功");
            sendMessage(Event.REQ_TOAST, R.string.form_pin_update_success);
            sendMessage(Event.REQ_FORM_BACK);
        } else {
            mainThreadExecuteDelay(new Runnable() {
                @Override
                public void run() {
                    sendMessage(Event.REQ_TOAST, R.string.form_pin_not_match);
                    tv.setText("");
                }
            }, 100);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.calculater_btn00 || id == R.id.calculater_btn01 ||
                id == R.id.calculater_btn02 || id == R.id.calculater_btn03 ||
                id == R.id.calculater_btn04 || id == R.id.calculater_btn05 ||
                id == R.id.calculater_btn06 || id == R.id.calculater_btn07 ||
                id == R.id.calculater_btn08 || id == R.id.calculater_btn09) {
            String text = tv.getText().trim();
            if (text.length() >= pinCount) {
                return;
            }
            text += ((Button) v).getText();
            tv.setText(text);
            if (text.length() == pinCount) {
                handlePinWithString(text);
            }
        } else if (id == R.id.calculater_btn_AC) {
            String str = tv.getText().trim();
            tv.setText(str.length() > 1 ? str.substring(0, str.length() - 1) : "");
        }
    }

    @Override
    public boolean onMessage(Event event, Object value) {
        switch (event) {
            // FormPinUpdate0 has left the stack: back (and a stored PIN) returns to FormSetting
            // beneath, or to FormPin after a forgotten PIN.
            case REQ_FORM_BACK:
                if (FormPinUpdate0.isForgetPin()) {
                    sendMessage(Event.FORM_PIN);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onPush(boolean isBack) {
        setFormtype(FormType.FORM_TOP);
    }
}
