/*
 * Shows a message screen whose text comes from an HTML string resource. A button opens a dialog
 * with two ways out: sending a downgrade request, or starting a purchase through PayHelper. The
 * view is inflated once and cached in mView, so repeated onCreateView calls return the same tree.
 * Back requests are consumed here and only recorded as a click.
 */
package com.tools.photoplus.forms;

import android.content.DialogInterface;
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
import com.tools.photoplus.common.PayHelper;
import com.tools.photoplus.view.FDialog;

public class FormPlatformError extends Form {
    View mView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and text setup run only the first time; later calls reuse the cached view,
        // whose message was already set.
        if(mView == null) {
            mView = inflater.inflate(R.layout.form_platform_error, null);
            TextView textView_voer = (TextView) ViewIndect(mView, R.id.text_msg);
            // Html.fromHtml turns the resource's markup into styled text before it is shown.
            textView_voer.setText(Html.fromHtml(getContext().getString(R.string.platform_msg)));
        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_usebasic:
                // The dialog cannot be cancelled, so the user has to press one of its two buttons
                // to close it.
                new FDialog.Builder(getContext()).setContentView(R.layout.view_mydialog).addButtonListener(R.id.view_mydialog_downgrade, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click("选择降级");
                        dialog.dismiss();
                        //  手动降级
                        sendMessage(Event.REQ_USER_GRADE_DOWN);
                    }
                }).addButtonListener(R.id.view_mydialog_upgrade, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click("选择购买");
                        dialog.dismiss();
                        //  自己主动购买来解决这个问题
                        PayHelper payHelper = PayHelper.getInstance();
                        payHelper.buyAndDealData();
                    }
                }).setCancelable(false).create().show();
                break;
        }
    }

    @Override
    public boolean onMessage(Event event, Object object) {
        switch (event){
            // Returning true marks the back event as handled by this form; apart from the recorded
            // click, nothing else happens.
            case REQ_FORM_BACK:
                click("点击返回");
                return true;
        }
        return false;
    }
}
