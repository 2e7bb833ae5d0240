/*
 * Purchase screen form for the RT.GOOGLE_PAY_YEAR_ORDERID product. On view creation it shows an
 * HTML headline, fills the monthly and total price labels from PayHelper, and asks PayHelper to
 * check VIP status, refilling the prices on INIT_SUCCESS. The trial button starts a purchase
 * through PayHelper. The free button, the close button and the back message all open
 * DownToFreeDialog, whose downgrade entry sends REQ_USER_GRADE_DOWN through myListener, rebuilt in
 * each onCreateView.
 */
package com.tools.photoplus.forms;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.RT;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.common.PR;
import com.tools.photoplus.common.PayHelper;
import com.tools.photoplus.common.PayListener;
import com.tools.photoplus.view.DownToFreeDialog;

public class FormCalendarSure extends Form {
    TextView tvTopContent;
    View view;
    private TextView text_price;
    private TextView text_total;

    /**
     * Only INIT_SUCCESS changes the screen, by refilling the price labels; QUERY_FAIL and VIP_USER
     * are only logged, and other statuses are ignored.
     */
    private PayListener initPayListener =
            new PayListener() {
                @Override
                public void pay_do(PR status, Object obj) {
                    switch (status) {
                        case QUERY_FAIL: {
                            NLog.i("FORM_CALENDAR_SURE QUERY_FAIL");
                            break;
                        }
                        case VIP_USER: {
                            NLog.i("FORM_CALENDAR_SURE VIP_USER");
                            break;
                        }
                        case INIT_SUCCESS: {
                            NLog.i("FORM_CALENDAR_SURE INIT_SUCCESS");
                            initPriceTextView();

                            break;
                        }
                    }
                }
            };

    /**
     * Returns early until both labels exist. The two PayHelper strings are inserted into format
     * resources with String.format: a total format of "Total %s" with "9.99" gives "Total 9.99".
     * Exceptions are logged so the screen still shows without prices.
     */
    private void initPriceTextView() {
        try {
            if (text_price == null || text_total == null) {
                return;
            }

            String sPriceTotal = PayHelper.getInstance().getPriceStr(RT.GOOGLE_PAY_YEAR_ORDERID);

            String sPrice = PayHelper.getInstance().getPricePerMonth(RT.GOOGLE_PAY_YEAR_ORDERID);

            sPrice = String.format(getContext().getString(R.string.form_buy_month_introduce), sPrice);
            sPriceTotal = String.format(getContext().getString(R.string.form_buy_total), sPriceTotal);

            text_price.setText(sPrice);
            text_total.setText(sPriceTotal);

        } catch (Exception e) {

            NLog.e(e);
        }
    }

    @Override
    public int getStatusColor() {
        return RP.CK.K_BUY_COLOR;
    }

    @Override
    public boolean isNeedLoginOnInBack() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The free button offers the downgrade dialog and the trial button starts the PayHelper
     * purchase; each first logs which one was clicked.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_free) {

            showDownToFreeDialog();
            FBEvent.logFabricEvent("FormLoginBuy", "key", "click_free");
        } else if (viewId == R.id.btn_trail) {
            FBEvent.logFabricEvent("FormLoginBuy", "key", "click_buy");

            PayHelper.getInstance().buyAndDealData();
        }
    }

    DownToFreeDialog.DownToFreeDialogListener myListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached, so inflation, the first price fill and the enter-page event happen
        // only once; the close listener and myListener are set again on every call.
        if (view == null) {
            view = inflater.inflate(R.layout.form_calendar_sure_new, null);
            tvTopContent = (TextView) view.findViewById(R.id.top_content);
            tvTopContent.setText(Html.fromHtml(getContext().getString(R.string.calendar_sure_top_content)));

            try {
                text_price = view.findViewById(R.id.text_price_month);
                text_total = view.findViewById(R.id.text_total);
                initPriceTextView();
            } catch (Exception e) {
                NLog.e(e);
            }

            FBEvent.addFbEvent("success_enter_buy_page");
        }

        view.findViewById(R.id.btn_close).setOnClickListener(v -> {
            showDownToFreeDialog();
            Log.d("zzz", "btnCloseClicked>>>>");
        });

        // Only the downgrade view id sends a message; the user's uid travels with the logged
        // event.
        myListener =
                new DownToFreeDialog.DownToFreeDialogListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.view_mydialog_downgrade: {
                                sendMessage(Event.REQ_USER_GRADE_DOWN);
                                FBEvent.addFbEvent("ER_buy_down_grade", "click", RP.Data.user.uid);

                                break;
                            }
                            default:
                                break;
                        }
                    }
                };

        // The status comes back through initPayListener, which refills the prices once PayHelper
        // reports INIT_SUCCESS.
        PayHelper.getInstance().checkVip(initPayListener);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back is intercepted: instead of leaving, the downgrade dialog is offered and true marks the
     * message consumed; other events return false.
     */
    @Override
    public boolean onMessage(Event type, Object obj) {
        switch (type) {
            case REQ_FORM_BACK: {
                showDownToFreeDialog();

                FBEvent.logFabricEvent("FormLoginBuy", "key", "click_backto_free");
                return true;
            }
        }
        return false;
    }

    /**
     * Marks this form as a top form and sets the need-login-on-back flag each time it is pushed.
     */
    @Override
    public void onPush(boolean isBack) {
        setFormtype(FormType.FORM_TOP);
        setNeedLoginOnInBack(true);
    }

    /**
     * A new dialog is created on each call with the current myListener, which stays null until
     * onCreateView has run.
     */
    public void showDownToFreeDialog() {
        Dialog dialog = new DownToFreeDialog(getContext(), R.style.MyDialog, myListener);
        dialog.setContentView(R.layout.view_mydialog);
        dialog.show();
    }
}
