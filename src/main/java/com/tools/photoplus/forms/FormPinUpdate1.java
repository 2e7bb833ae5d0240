package com.tools.photoplus.forms;

import com.tools.photoplus.R;
import com.tools.photoplus.common.Event;

/**
 * Change PIN, second step: the new PIN from FormPinUpdate0 (the value) is typed again. A match is
 * stored like a new PIN (FormPinStep2.savePin) and the form goes back where the change started:
 * FormSetting, or FormPin after a forgotten PIN (back as in FormPinUpdate0). A mismatch is refused
 * and cleared.
 */
public class FormPinUpdate1 extends FormPinUpdate0 {
    String newPin;

    @Override
    public void onValue(Object value) {
        if (value != null) {
            newPin = (String) value;
        }
    }

    @Override
    protected int pinCount() {
        return newPin != null ? newPin.length() : pinLength();
    }

    @Override
    protected CharSequence hint(int pinCount) {
        return getString(R.string.form_pin_update1_hint);
    }

    @Override
    protected void handlePinWithString(String text) {
        if (text.equals(newPin)) {
            FormPinStep2.savePin(getContext(), text);
            click("修改pin码", "成功");
            sendMessage(Event.REQ_TOAST, R.string.form_pin_update_success);
            sendMessage(Event.REQ_FORM_BACK);
        } else {
            refuse(R.string.form_pin_not_match);
        }
    }
}
