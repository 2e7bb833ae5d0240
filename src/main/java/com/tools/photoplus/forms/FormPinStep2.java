package com.tools.photoplus.forms;

import android.content.Context;

import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FileEnDecrypt;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.flows.UserData;

/**
 * PIN creation, second step: the PIN from FormPinStep1 (the value) is typed again. A match is
 * stored and the onboarding goes on; a mismatch is refused and cleared.
 */
public class FormPinStep2 extends FormPinStep1 {
    String firstPin;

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
    public void onValue(Object value) {
        if (value != null) {
            firstPin = (String) value;
        }
    }

    @Override
    protected int pinCount() {
        return firstPin != null ? firstPin.length() : pinLength();
    }

    @Override
    protected CharSequence hint(int pinCount) {
        return getString(R.string.form_pin_step2_hint);
    }

    @Override
    protected void onBackButton() {
        sendMessage(Event.FORM_PIN_STEP1);
    }

    @Override
    protected void handlePinWithString(String text) {
        if (text.equals(firstPin)) {
            savePin(getContext(), text);
            click("创建pin码", "成功");
            // The onboarding goes on to the paywall; a subscriber goes straight home.
            sendMessage(RP.Data.isVip() ? Event.FORM_MAIN : Event.FORM_ANONYMOUS_BUY);
        } else {
            refuse(R.string.form_pin_not_match);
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
}
