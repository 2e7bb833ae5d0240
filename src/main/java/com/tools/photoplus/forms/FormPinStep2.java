package com.tools.photoplus.forms;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FileEnDecrypt;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.flows.UserData;
import com.tools.photoplus.view.UICommon;
import com.tools.photoplus.view.ViewPinCode;

/**
 * PIN creation, second step: the PIN from FormPinStep1 (the value) is typed again. A match is
 * stored and the onboarding goes on to the main screen; a mismatch is refused and cleared.
 */
public class FormPinStep2 extends Form {
    String firstPin;
    View view;
    ViewPinCode tv;
    TextView tipText;
    int pinCount;

    /**
     * Stores a PIN the way FormPin.loadPin and BusinessPoint pinuncode read it back: prefs "pin" =
     * encryptStr(null, pin + "1234") and "PinLength", plus the global "#pin".
     */
    static void savePin(Context context, String pin) {
        UserData.getPreference(context).edit()
                .putString("pin", FileEnDecrypt.encryptStr(null, pin + "1234"))
                .apply();
        RP.Data.setPinLength(pin.length());
        RP.Data.pin_count = pin.length();
        FlowBox.setGlobalValue("#pin", pin);
    }

    @Override
    public int getStatusColor() {
        return 0xFF373D4D;
    }

    @Override
    public void onValue(Object value) {
        if (value != null) {
            firstPin = (String) value;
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
        pinCount = firstPin != null ? firstPin.length() : FormPinStep1.pinLength();
        tv.setPinCount(pinCount);
        tv.setText("");
        tipText = (TextView) view.findViewById(R.id.calculater_tip);
        tipText.setText(R.string.form_pin_step2_hint);
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage(Event.FORM_PIN_STEP1);
            }
        });
        UICommon.setCalculatorSetUI(getContext(), view);
        return view;
    }

    public void handlePinWithString(String text) {
        if (text.equals(firstPin)) {
            savePin(getContext(), text);
            click("创建pin码", "成功");
            // The onboarding goes on to the paywall; a subscriber goes straight home.
            sendMessage(RP.Data.isVip() ? Event.FORM_MAIN : Event.FORM_ANONYMOUS_BUY);
        } else {
            // Cleared 100 ms later, so the last digit shows before the field empties.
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
            // FormPinStep1 has left the stack, so back opens it anew.
            case REQ_FORM_BACK:
                sendMessage(Event.FORM_PIN_STEP1);
                return true;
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
