package com.tools.photoplus.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.tools.photoplus.ActController;
import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.MessageCenter;

/**
 * Subscription terms and privacy summary opened from the buy screens. "Full terms" opens the
 * privacy and terms form (FORM_PRIVACY_TERMS) over the buy screen.
 */
public class DialogPrivacy extends DialogFragment implements View.OnClickListener {

    public static void showDialogPrivacy(FragmentManager fragmentManager) {
        // A failing show() (e.g. after the state was saved) leaves the screen as it is.
        try {
            new DialogPrivacy().show(fragmentManager, "DialogPrivacy");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.billing_dialog_privacy, container, false);
        view.findViewById(R.id.billing_privacy_more).setOnClickListener(this);
        view.findViewById(R.id.billing_privacy_ok).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.billing_privacy_more) {
            // the buy screen stays beneath the terms, so that back returns to it
            ActController.instance.top().setFormtype(Form.FormType.FORM_ONLY);
            MessageCenter.sendMessage(Event.FORM_PRIVACY_TERMS);
        }
        dismissAllowingStateLoss();
    }
}
