/*
 * Premium introduction page: the view is inflated once and its header shows the HTML-styled string
 * form_me_premium_txt1_color. The back button sends REQ_FORM_BACK.
 */
package com.tools.photoplus.forms;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.common.Event;

public class FormFunctionDescript extends Form {
    View view;
    TextView tvTopContent;
    @Override
    public FormType getFormtype() {
        return FormType.FORM_TOP;
    }

    @Override
    public int getStatusColor() {
        return Color.rgb(0x1e,0x1e,0x1e);
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.form_introduce_premium, null);
            tvTopContent = view.findViewById(R.id.introduce_top_content);
            // Html.fromHtml turns the markup in the string resource into styled text; this happens
            // only when the view is first built.
            tvTopContent.setText(Html.fromHtml(this.getContext().getString(R.string.form_me_premium_txt1_color)));
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            // The form type is set back to FORM_TOP before leaving.
            setFormtype(FormType.FORM_TOP);
            sendMessage(Event.REQ_FORM_BACK);
        }
    }
}
