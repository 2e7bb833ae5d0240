/*
 * Shows the yearly subscription offer and starts the purchase through PayHelper. The view is
 * inflated once and kept: the header, free-trial text, subscription tips and buy-button price are
 * filled only on that first inflate. onClick handles back, buy, the privacy dialog and the
 * cancel-subscription help page. onResume and onPush both set the need-login-in-background flag.
 */
package com.tools.photoplus.forms;

import android.content.Intent;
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
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.common.PayHelper;
import com.tools.photoplus.helper.TCommUtil;
import com.tools.photoplus.view.DialogPrivacy;

public class FormMeBuy extends Form {
    View view;
    private Button btnBuy;
    private TextView text_subs_tip;
    private TextView tvTopContent;
    private TextView text_total;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The label uses the price string for the yearly order id; on any failure it is logged and the
     * button keeps its layout text.
     */
    private void initPriceTextView() {

        try {
            String strPriceWithMonth = "";

            String priceWithMonth = PayHelper.getInstance().getPriceStr(RT.GOOGLE_PAY_YEAR_ORDERID);
            strPriceWithMonth = String.format(getContext().getString(R.string.form_buy_total), priceWithMonth);
            btnBuy.setText(strPriceWithMonth);


        } catch (Exception ex) {
            NLog.e(ex);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (view == null) {

            view = inflater.inflate(R.layout.form_me_buy, null);
            tvTopContent = (TextView) view.findViewById(R.id.top_content);
            tvTopContent.setText(Html.fromHtml(getContext().getString(R.string.form_buy_txt_color)));

            try {
                text_total = view.findViewById(R.id.text_total);
                // The trial length is passed as the number 3 into the format string.
                text_total.setText(String.format(getString(R.string.try_free_format), 3));

                text_subs_tip = view.findViewById(R.id.text_subs_tip);
                // The digits in this format are minimum field widths, not argument positions, so
                // an argument shorter than its width is padded with leading spaces. The first tip
                // is parsed as HTML and then turned into plain text by %s.
                String strSubsTip = String.format("%1s%2s%3s%4s%5s%6s", Html.fromHtml(getString(R.string.subscription_tips_1)),
                        String.format(getString(R.string.subscription_tips_2), 3), getString(R.string.subscription_tips_3), getString(R.string.subscription_tips_4),
                        getString(R.string.subscription_tips_5), getString(R.string.subscription_tips_6));

                text_subs_tip.setText(strSubsTip);

                btnBuy = view.findViewById(R.id.form_buy_year);
                initPriceTextView();

            } catch (Exception ex) {
                NLog.e(ex);
            }

            TextView tvPrivacyTerm = view.findViewById(R.id.tv_privacy_term);
            tvPrivacyTerm.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


            TextView tvCancel = view.findViewById(R.id.tv_cancel_sub);
            tvCancel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        }

        // The shared PayHelper is fetched on every call, whether or not the view was just
        // inflated; the returned instance is not kept.
        PayHelper.getInstance();

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                setFormtype(FormType.FORM_TOP);
                sendMessage(Event.REQ_FORM_BACK, false);
                break;
            case R.id.form_buy_year:
                PayHelper.getInstance().buyAndDealData();
                // buy_from is set by the "me" screen before it opens this form; when it is null,
                // the purchase click is not logged with a source.
                String url = RP.Data.buy_from;
                if (url != null) {
                    click("点击购买", url);
                }
                break;
            case R.id.tv_privacy_term:
                DialogPrivacy.showDialogPrivacy(getFragmentManager());
                break;
            case R.id.tv_cancel_sub:
                TCommUtil.openUrl(getActivity(), "https://support.google.com/googleplay/answer/7018481?ref_topic=1689236");
        }
    }

    @Override
    public int getStatusColor() {
        return 0xff1e1e1e;
    }

    @Override
    public void onResume() {
        super.onResume();

        setNeedLoginOnInBack(true);
    }

    @Override
    public void onPush(boolean push) {

        setFormtype(FormType.FORM_TOP);
        setNeedLoginOnInBack(true);
    }
}
