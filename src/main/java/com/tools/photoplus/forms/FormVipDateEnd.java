/*
 * Shows the subscription-expired screen. It displays yearly pricing from PayHelper, and the texts
 * are filled when the view is built and filled again when checkVip reports INIT_SUCCESS. It also
 * shows the free file count limit from DatabaseManager. Clicks open public pages, show the privacy
 * dialog, start the yearly purchase, or open a confirm dialog that offers a downgrade
 * (REQ_USER_GRADE_DOWN) or a purchase. onMessage returns true for REQ_FORM_BACK and false for
 * every other message. onPush sets the need-login-on-back flag to true, while isNeedLoginOnInBack
 * itself returns false.
 */
package com.tools.photoplus.forms;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RT;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.common.PR;
import com.tools.photoplus.common.PayHelper;
import com.tools.photoplus.common.PayListener;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.view.DialogPrivacy;
import com.tools.photoplus.view.FDialog;
import com.tools.photoplus.view.MyDialog;
import com.tools.photoplus.view.UICommon;

public class FormVipDateEnd extends Form {
    MyDialog.MyDialogListener listner;
    MyDialog dialog;
    boolean flag;

    private TextView text_total;

    @Override
    public int getStatusColor() {
        return 0xff1e1e1e;
    }

    @Override
    public boolean isNeedLoginOnInBack() {
        return false;
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.btn_adv_info) { /* 获取高级加密算法的信息 */
            click("高级加密算法_基础版");
            // Each info button logs a click and then hands a public page address to
            // UICommon.openUrl.
            UICommon.openUrl("https://en.wikipedia.org/wiki/Advanced_Encryption_Standard");
        } else if (id == R.id.btn_adv_info2) {
            click("安全云_基础版");
            UICommon.openUrl("https://cloud.google.com/security/");
        } else if (id == R.id.tv_privacy_term) {
            DialogPrivacy.showDialogPrivacy(getFragmentManager());
        } else if (id == R.id.form_vip_data_end_year) { /* 一年付费 */
            // Starts the yearly purchase directly, with no confirmation.
            PayHelper.getInstance().buyAndDealData();

        } else if (id == R.id.form_vip_data_end_sure) { /* 确定服务到期 */
            // Builds the confirm dialog from view_mydialog. Each button dismisses the dialog
            // before acting: downgrade sends REQ_USER_GRADE_DOWN, and upgrade starts the same
            // yearly purchase.
            new FDialog.Builder(getContext())
                    .setContentView(R.layout.view_mydialog)
                    .addButtonListener(R.id.view_mydialog_downgrade, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            click("选择降级");
                            dialog.dismiss();
                            sendMessage(Event.REQ_USER_GRADE_DOWN);
                        }
                    })
                    .addButtonListener(R.id.view_mydialog_upgrade, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            click("选择购买");
                            dialog.dismiss();
                            PayHelper.getInstance().buyAndDealData();
                        }
                    })
                    .create()
                    .show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and price fields are set up only once, but the checkVip call, the count text
        // and the listener below run on every onCreateView.
        if (view == null) {
            view = inflater.inflate(R.layout.form_vip_data_end, null);
            try {
                /* 显示价格 */
                text_purchase = (TextView) view.findViewById(R.id.text_subs_tip);
                text_price = (TextView) view.findViewById(R.id.text_price_month);
                text_total = (TextView) view.findViewById(R.id.text_total);
                // The first fill may run before PayHelper has prices; any exception is logged so
                // the view is still returned.
                initPriceTextView();
            } catch (Exception e) {
                NLog.e(e);
            }
        }
        // Only INIT_SUCCESS is acted on: it fills the price texts again once PayHelper is ready.
        // All other results are ignored.
        PayHelper.getInstance().checkVip(new PayListener() {
            @Override
            public void pay_do(PR pr, Object obj) {
                switch (pr) {
                    case INIT_SUCCESS:
                        NLog.i("FormVipDateEnd INIT_SUCCESS");
                        initPriceTextView();
                        break;
                    default:
                        break;
                }
            }
        });
        ((TextView) view.findViewById(R.id.text_sync_count)).setText(String.valueOf(DatabaseManager.getInstance().get_free_file_count_max()));
        // Maps the two dialog button ids to actions: downgrade sends REQ_USER_GRADE_DOWN before
        // dismissing, and upgrade dismisses first and then sends FORM_VIP_DATE_END.
        listner = new MyDialog.MyDialogListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.view_mydialog_downgrade:
                        sendMessage(Event.REQ_USER_GRADE_DOWN);
                        dialog.dismiss();
                        break;
                    case R.id.view_mydialog_upgrade:
                        dialog.dismiss();
                        sendMessage(Event.FORM_VIP_DATE_END);
                        break;
                    default:
                        break;
                }
            }
        };
        return view;
    }

    /**
     * Caches the inflated layout across onCreateView calls.
     */
    View view;

    @Override
    public void onPush(boolean isPush) {
        setFormtype(FormType.FORM_TOP);
        setNeedLoginOnInBack(true);
    }

    @Override
    public boolean onMessage(Event msg, Object param) {
        switch (msg) {
            case REQ_FORM_BACK:
                return true;

            default:
                return false;
        }
    }

    private TextView text_price;
    private TextView text_purchase;

    /* 初始化价格显示 */
    private void initPriceTextView() {
        try {
            // Nothing is filled until both the price and total views are bound. Any exception,
            // including one from formatting, is printed and leaves the texts unchanged.
            if (text_price != null && text_total != null) {
                // Both the total and the per-month figure come from the same yearly product id, so
                // the two texts always describe the same plan.
                String price = PayHelper.getInstance().getPriceStr(RT.GOOGLE_PAY_YEAR_ORDERID);
                String price_per_month = PayHelper.getInstance().getPricePerMonth(RT.GOOGLE_PAY_YEAR_ORDERID);
                String text_per_month = String.format(getContext().getString(R.string.form_buy_month_introduce), price_per_month);
                String text_year_total = String.format(getContext().getString(R.string.form_buy_total), price);
                text_price.setText(text_per_month);
                text_total.setText(text_year_total);
                // The purchase tip shows the per-month price, not the yearly total.
                text_purchase.setText(String.format(getContext().getString(R.string.purchase_tip), price_per_month));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
