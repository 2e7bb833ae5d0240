package com.tools.photoplus.forms;

import com.tools.photoplus.R;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.flows.UserData;

/**
 * Change PIN, first step: the new PIN, of the length FormSetting put in RP.Data.pin_count (4, 6 or
 * 8; after the forgot-PIN e-mail code, the current length), goes to FormPinUpdate1. Opened from
 * FormSetting, or from FormFogetPin with "#forget_pin" set, in which case back returns to FormPin.
 */
public class FormPinUpdate0 extends FormPinStep1 {

    static boolean isForgetPin() {
        Object forget = FlowBox.getGlobalValue("#forget_pin");
        return forget != null && "true".equals(forget.toString());
    }

    @Override
    protected CharSequence hint(int pinCount) {
        return getString(R.string.form_pin_update0_hint, pinCount);
    }

    /** The new PIN may not be the fake PIN, which would open the decoy vault instead. */
    @Override
    protected void handlePinWithString(String text) {
        Object mock = FlowBox.getGlobalValue("#mockpin");
        String mockpin = mock != null ? mock.toString() : UserData.getPreference(getContext()).getString("mockpin", null);
        if (text.equals(mockpin)) {
            refuse(R.string.form_pin_same_as_mockpin);
        } else {
            sendMessage(Event.FORM_PIN_UPDATE1, text);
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
}
