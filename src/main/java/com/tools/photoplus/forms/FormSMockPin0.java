/*
 * Collects a four-digit mock PIN from a calculator-style keypad and passes it on. Digit buttons
 * append to the ViewPinCode, and once the text reaches four characters it is compared with the
 * stored PIN, which onCreateView reads from FlowBox under "#pin". A match clears the entry and
 * shows a toast; otherwise FORM_MOCK_PIN1 is sent with the digits.
 */
package com.tools.photoplus.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.view.UICommon;
import com.tools.photoplus.view.ViewPinCode;

import java.util.regex.Pattern;

public class FormSMockPin0 extends Form {
    private String pin;
    ViewPinCode tv;
    View view;
    TextView tipText;
    @Override
    public int getStatusColor() {
        // Fixed opaque ARGB color returned as the status color.
        return 0xFF373D4D;
    }

    /**
     * 检查 伪pin码 格式
     */
    public boolean handleSMockPinFormat() {
        String text = tv.getText().toString();
        // Requires exactly four characters, each a decimal digit: "0429" passes, while "12a4" and
        // "123" fail.
        if (text.length() == 4) {
            return Pattern.compile("[0-9]{4}").matcher(text).matches();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.calculater_btn00 || id == R.id.calculater_btn01 ||
                id == R.id.calculater_btn02 || id == R.id.calculater_btn03 ||
                id == R.id.calculater_btn04 || id == R.id.calculater_btn05 ||
                id == R.id.calculater_btn06 || id == R.id.calculater_btn07 ||
                id == R.id.calculater_btn08 || id == R.id.calculater_btn09) {
            String text = tv.getText().toString().trim();
            // The pressed button's label is the digit that gets appended.
            text+=((Button)view).getText();
            tv.setText(text);
            // The check runs only when the length becomes exactly 4 on this press.
            if(text.length()==4){
                handlePercentFlagWithString(text);
            }
        }else if (id == R.id.calculater_btn_AC) {
            // Deletes the last character: "123" becomes "12", and a single character or empty text
            // becomes empty.
            String str = tv.getText().toString().trim();
            if (str.length() > 1) {
                String newStr = str.substring(0, str.length() - 1);
                tv.setText(newStr);
            } else {
                tv.setText("");
            }
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.form_s_trapdoor_calculater, null);
            // The shared calculator layout is reused with its text display hidden, so only the PIN
            // view shows the entry.
            view.findViewById(R.id.calculater_text).setVisibility(View.GONE);
            tv = (ViewPinCode) view.findViewById(R.id.view_pin_code);
            tv.setPinCount(4);
        }
        // Read on every onCreateView, so a PIN changed elsewhere is picked up when the view is
        // shown again.
        pin = FlowBox.getGlobalValue("#pin").toString();
        tipText = (TextView) view.findViewById(R.id.calculater_tip);
        tipText.setText(R.string.form_s_mock_pin_hint_1);
        ImageButton btn_back = (ImageButton) view.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage(Event.REQ_FORM_BACK);
            }
        });

        setCalculatorButttonFlag();
        return view;
    }

    // 比较用户输入的伪装pin码是否与真实pin码相同
    public void handlePercentFlagWithString(String trimString) {
        // The comparison below is a prefix test, not equality: with a stored PIN "1234" the entry
        // "1234" is rejected, and with "123456" the entry "1234" is rejected too.
        if (trimString != null && trimString.length() == 4) {
            // 判断伪装Pin码与普通Pin码是否相同
            if (pin.startsWith(trimString)) {
                // The toast and the clearing run 100 ms later on the main thread, so the fourth
                // digit is shown briefly first.
                mainThreadExecuteDelay(new Runnable() {
                    @Override
                    public void run() {
                        sendMessage(Event.REQ_TOAST, R.string.form_s_mock_pin0_same_psd);
                        tv.setText("");
                        tv.invalidate();
                    }
                }, 100);
            } else {
                // 进行虚拟相册的设置,跳转界面
                sendMessage(Event.FORM_MOCK_PIN1,trimString);
            }
        }
    }

    @Override
    public void onPush(boolean isPop) {
        setFormtype(FormType.FORM_TOP);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing when the view has not been inflated; onCreateView calls it after inflation, so
     * there it always styles the keypad.
     */
    public void setCalculatorButttonFlag() {
        if (view == null)
            return;
        else
            UICommon.setCalculatorSetUI(getContext(), view);
    }

}
