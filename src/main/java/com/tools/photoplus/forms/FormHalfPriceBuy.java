/*
 * Half-price yearly subscription page. The view is built once: an HTML-styled header, a
 * subscription notice assembled from six strings, the price label for
 * RT.GOOGLE_PAY_YEAR_ORDERID_HALF, and underlined privacy and cancel-subscription links. Back,
 * whether tapped or sent as REQ_FORM_BACK, goes to FORM_VIP_DATE_END when the user has timed out
 * with payType 3, and otherwise leaves normally. Buy hands off to PayHelper.buyAndDealData.
 */
package com.tools.photoplus.forms;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.RT;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.common.PayHelper;
import com.tools.photoplus.helper.TCommUtil;
import com.tools.photoplus.view.DialogPrivacy;

public class FormHalfPriceBuy extends Form {
    View view;
    private Button btnBuy;
    private TextView text_subs_tip;

    @Override
    public int getStatusColor() {
        return Color.rgb(0x1e,0x1e,0x1e);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.form_halfprice_buy, null);
            TextView t=view.findViewById(R.id.top_content);
            t.setText(Html.fromHtml(this.getContext().getString(R.string.form_buy_txt_color)));
            // Any exception while building the text is logged, and the remaining setup steps in
            // the block are skipped.
            try {
                text_subs_tip = view.findViewById(R.id.text_subs_tip);
                // Each "%Ns" is a minimum width, not an argument index, so the six pieces are
                // simply joined; a piece shorter than its width is left-padded with spaces, and an
                // empty first piece becomes one space.
                text_subs_tip.setText(String.format("%1s%2s%3s%4s%5s%6s",
                        Html.fromHtml(getString(R.string.subscription_tips_1)),
                        String.format(getString(R.string.subscription_tips_2), 3),
                        getString(R.string.subscription_tips_3),
                        getString(R.string.subscription_tips_4),
                        getString(R.string.subscription_tips_5),
                        getString(R.string.subscription_tips_6)));
                initPriceTextView();
                TextView tvPrivacy = view.findViewById(R.id.tv_privacy_term);
                tvPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                TextView tvCancelSub = view.findViewById(R.id.tv_cancel_sub);
                tvCancelSub.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            }catch (Exception e){
                NLog.e(e);
            }
        }
        return view;
    }

    /**
     * Formats the PayHelper price for the half-price yearly product into price_year_format and
     * shows it on the buy button; any failure is only logged.
     */
    private void initPriceTextView() {
        try {
            String price = PayHelper.getInstance().getPriceStr(RT.GOOGLE_PAY_YEAR_ORDERID_HALF);
            String fres = String.format(getContext().getString(R.string.price_year_format), price);
            btnBuy.setText(fres);
        }catch (Exception e){
            NLog.e(e);
        }
    }

    @Override
    public void onPush(boolean isBack) {
        this.setFormtype(FormType.FORM_TOP);
        // The form type and login-on-return setting are applied on every push.
        this.setNeedLoginOnInBack(true);
    }
    @Override
    public boolean onMessage(Event msg, Object msgobj) {
        switch (msg) {
            case REQ_FORM_BACK: {
                // Returning true consumes the back event; false lets the default back handling
                // run.
                if(RP.Data.user.isTimeout() && RP.Data.user.payType == 3){
                    MessageCenter.sendMessage(Event.FORM_VIP_DATE_END);
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // The same timeout check as in onMessage, so the back button and the back message
                // behave the same way.
                if(RP.Data.user.isTimeout() && RP.Data.user.payType == 3){
                    MessageCenter.sendMessage(Event.FORM_VIP_DATE_END);
                    return;
                }
                sendMessage(Event.REQ_FORM_BACK);
                break;
            case R.id.btn_buy:
                PayHelper.getInstance().buyAndDealData();
                click("点击购买");
                break;
            case R.id.tv_privacy_term:
                DialogPrivacy.showDialogPrivacy(getFragmentManager());
                break;
            case R.id.tv_cancel_sub:
                // Opens the store's help page on cancelling subscriptions through TCommUtil.
                TCommUtil.openUrl(getActivity(),"https://support.google.com/googleplay/answer/7018481?ref_topic=1689236");
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
