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
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.flows.UserData;
import com.tools.photoplus.view.UICommon;
import com.tools.photoplus.view.ViewPinCode;

/**
 * Change PIN, first step: the new PIN, of the length FormSetting put in RP.Data.pin_count (4, 6 or
 * 8; after the forgot-PIN e-mail code, the current length), goes to FormPinUpdate1. Opened from
 * FormSetting, or from FormFogetPin with "#forget_pin" set, in which case back returns to FormPin.
 */
public class FormPinUpdate0 extends Form {
    View view;
    ViewPinCode tv;
    TextView tipText;
    int pinCount;

    static boolean isForgetPin() {
        Object forget = FlowBox.getGlobalValue("#forget_pin");
        return forget != null && "true".equals(forget.toString());
    }

    @Override
    public int getStatusColor() {
        return 0xFF373D4D;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.form_s_trapdoor_calculater, null);
            view.findViewById(R.id.calculater_text).setVisibility(View.GONE);
            tv = (ViewPinCode) view.findViewById(R.id.view_pin_code);
        }
        pinCount = FormPinStep1.pinLength();
        tv.setPinCount(pinCount);
        tv.setText("");
        tipText = (TextView) view.findViewById(R.id.calculater_tip);
        tipText.setText(getString(R.string.form_pin_update0_hint, pinCount));
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage(Event.REQ_FORM_BACK);
            }
        });
        UICommon.setCalculatorSetUI(getContext(), view);
        return view;
    }

    /** The new PIN may not be the fake PIN, which would open the decoy vault instead. */
    public void handlePinWithString(String text) {
        Object mock = FlowBox.getGlobalValue("#mockpin");
        String mockpin = mock != null ? mock.toString() : UserData.getPreference(getContext()).getString("mockpin", null);
        if (text.equals(mockpin)) {
            mainThreadExecuteDelay(new Runnable() {
                @Override
                public void run() {
                    sendMessage(Event.REQ_TOAST, R.string.form_pin_same_as_mockpin);
                    tv.setText("");
                }
            }, 100);
        } else {
            sendMessage(Event.FORM_PIN_UPDATE1, text);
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
            // After a forgotten PIN the lock screen is where the user came from.
            case REQ_FORM_BACK:
                if (isForgetPin()) {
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
