/*
 * Feedback form with a text box and a send button. The box's hint is cleared while focused and
 * restored from contact_us_tip when focus leaves. Send posts the text through Https.sendFeedback,
 * and back hides the keyboard and requests the previous form.
 */
package com.tools.photoplus.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.Https;

public class  FormContactUs extends Form {
    EditText contactUsText;
    View view;

    /**
     * Toggling the hint on focus keeps the tip text from showing while the user types.
     */
    private void addEditListener() {

        contactUsText.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {

                            ((TextView) v).setHint("");
                        } else {
                            ((TextView) v).setHint(getContext().getText(R.string.contact_us_tip));
                        }
                    }
                });

    }

    /**
     * Sends only non-empty text that differs, ignoring case, from the tip. Empty input or text
     * equal to the tip sends nothing, and the box is not cleared afterwards.
     */
    private void sendContactUsContent() {

        String tip = getContext().getString(R.string.contact_us_tip);
        String content = contactUsText.getText().toString();

        if (content != null && content.length() > 0 && !content.equalsIgnoreCase(tip)) {
            Https.sendFeedback(getContext(), content);
        }

    }

    @Override
    public int getStatusColor() {
        return -10763009;
    }

    /**
     * Every click, including ids not listed, hides the soft keyboard first.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back: {
                hideSoftInput();
                setFormtype(FormType.FORM_TOP);
                sendMessage(Event.REQ_FORM_BACK);
                break;
            }
            case R.id.send_btn: {
                hideSoftInput();
                sendContactUsContent();

                break;
            }

            default:
                hideSoftInput();
                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and cached; the text box lookup and focus listener are redone
        // on each call.
        if (view == null) {
            view = inflater.inflate(R.layout.form_contact_us, null);
        }
        contactUsText = view.findViewById(R.id.contact_us_content);
        addEditListener();
        return view;
    }

    @Override
    public void onPush(boolean isBack) {
        setFormtype(FormType.FORM_TOP);
    }
}
