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
import com.tools.photoplus.RP;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.view.UICommon;
import com.tools.photoplus.view.ViewPinCode;

/**
 * PIN creation, first step: the new PIN of RP.Data.pin_count digits (4 unless changed) is typed on
 * the calculator keypad and handed to FormPinStep2 for confirmation. The other PIN-entry forms
 * (FormPinStep2, FormPinUpdate0/1) use the same keypad and change its hooks.
 */
public class FormPinStep1 extends Form {
    View view;
    ViewPinCode tv;
    TextView tipText;
    int pinCount;

    @Override
    public int getStatusColor() {
        return 0xFF373D4D;
    }

    /** The PIN length asked for: 4, 6 or 8, anything else counts as 4. */
    static int pinLength() {
        int count = RP.Data.pin_count;
        return (count == 4 || count == 6 || count == 8) ? count : 4;
    }

    /** The number of digits this form takes. */
    protected int pinCount() {
        return pinLength();
    }

    protected CharSequence hint(int pinCount) {
        return getString(R.string.form_pin_step1_hint, pinCount);
    }

    protected void onBackButton() {
        sendMessage(Event.REQ_FORM_BACK);
    }

    /** A complete PIN has been typed. */
    protected void handlePinWithString(String text) {
        sendMessage(Event.FORM_PIN_STEP2, text);
    }

    /** Shows the toast and clears the field 100 ms later, so the last digit shows first. */
    protected void refuse(final int toast) {
        mainThreadExecuteDelay(new Runnable() {
            @Override
            public void run() {
                sendMessage(Event.REQ_TOAST, toast);
                tv.setText("");
            }
        }, 100);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.form_s_trapdoor_calculater, null);
            view.findViewById(R.id.calculater_text).setVisibility(View.GONE);
            tv = (ViewPinCode) view.findViewById(R.id.view_pin_code);
        }
        pinCount = pinCount();
        tv.setPinCount(pinCount);
        tv.setText("");
        tipText = (TextView) view.findViewById(R.id.calculater_tip);
        tipText.setText(hint(pinCount));
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackButton();
            }
        });
        UICommon.setCalculatorSetUI(getContext(), view);
        return view;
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
            // A complete PIN is already on its way.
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
    public void onPush(boolean isBack) {
        setFormtype(FormType.FORM_TOP);
    }
}
