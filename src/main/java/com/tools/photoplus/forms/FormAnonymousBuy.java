/*
 * A Form screen that offers a yearly subscription trial or a downgrade to free while an anonymous
 * account is created in the background. Taps on buy or downgrade go through dealData. dealData
 * reads the shared FlowBox "#state" value and asks for account creation or user init over
 * MessageCenter. The results come back in onMessage, and toMainPage then either starts billing
 * through PayHelper or, once data_reday and pin_ready are both true, sends the result and saves
 * the flags. Billing results arrive in payListener, which fills mBuyInfo before buysuccess sets
 * pin_ready and goes through dealData again.
 */
package com.tools.photoplus.forms;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.tools.photoplus.ActController;
import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.RT;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.common.FileEnDecrypt;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.common.PR;
import com.tools.photoplus.common.PayHelper;
import com.tools.photoplus.common.PayListener;
import com.tools.photoplus.flows.UserData;
import com.tools.photoplus.helper.TCommUtil;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.MBuyInfo;
import com.tools.photoplus.view.DialogPrivacy;
import com.tools.photoplus.view.DownToFreeDialog;
import com.tools.photoplus.view.FDialog;

import java.util.HashMap;
import java.util.Map;

import unnamed.CrashReporter;

public class FormAnonymousBuy extends Form {
    private static final String TAG = "FormAnonymousBuy";
    private static final String TAG_ANONYMOUS = "anonymous_test";
    private View view;
    private TextView text_total;
    private TextView text_subs_tip;
    private Button btnBuy;
    /**
     * Holds the result that toMainPage sends on. type 1 means a downgrade and type 3 a yearly
     * purchase. onValue may replace it, and a successful purchase always replaces it.
     */
    private MBuyInfo mBuyInfo = new MBuyInfo();
    /**
     * Answers the checkVip call made in onCreate. Only INIT_SUCCESS acts, by refreshing the price
     * on the buy button; the other states are only logged.
     */
    private PayListener initPayListener = new PayListener() {
        @Override
        public void pay_do(PR state, Object data) {
            switch (state) {
                case QUERY_FAIL:
                    NLog.i("FormAnonymousBuy QUERY_FAIL");
                    break;
                case INIT_SUCCESS:
                    NLog.i("FormAnonymousBuy INIT_SUCCESS");
                    initPriceTextView();
                    break;
                case VIP_USER:
                    NLog.i("FormAnonymousBuy VIP_USER");
                    break;
            }
        }
    };

    /**
     * Receives the result of PayHelper.buy started in checkIsBuy. Both outcomes set isOrdered, but
     * only a matching yearly success moves the screen on.
     */
    private PayListener payListener = new PayListener() {
        @Override
        public void pay_do(PR state, Object purchase) {
            switch (state) {
                case BUY_FAIL:
                    try {
                        // A null payload is logged as "NULL" rather than dereferenced; only a
                        // String payload is shown to the user as a toast.
                        FBEvent.addFbEvent("anonymous_buy", "buyfail", purchase != null ? purchase.toString() : "NULL");
                        user_buy_state = "购买失败";
                        isOrdered = true;
                        if (purchase instanceof String) {
                            Toast.makeText(getContext(), (String) purchase, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case BUY_SUCCESS:
                    isOrdered = true;//用来标识用户已经下过单了
                    // A fresh MBuyInfo is made before the SKU check, so any value set earlier by
                    // onValue or a downgrade is dropped, even when the SKU or account id then
                    // fails to match.
                    mBuyInfo = new MBuyInfo();
                    Purchase p = (Purchase) purchase;
                    if (PayHelper.getSkuIdByPurchase(p).equals(RT.GOOGLE_PAY_YEAR_ORDERID)) {
                        NLog.i("获取到按年订阅商品信息");
                        // A yearly purchase counts only when the purchase's obfuscated account id
                        // equals mToken. mToken starts as the stored uid and is replaced by
                        // #userid once the account is set up, so a purchase made under another id
                        // is ignored.
                        if (p.getAccountIdentifiers() != null && p.getAccountIdentifiers().getObfuscatedAccountId() != null && p.getAccountIdentifiers().getObfuscatedAccountId().equals(mToken)) {
                            NLog.i("已经购买,将用户设成购买状态带试用期");
                            FBEvent.addFbEvent("anonymous_buy", "buysuccess", RP.Data.user.trialdays);
                            mBuyInfo.orderId = p.getOrderId();
                            mBuyInfo.purchaseTime = p.getPurchaseTime();
                            // trail is marked 1 only for a user who has never bought before, so a
                            // returning buyer is recorded without a trial.
                            mBuyInfo.type = 3;
                            if (!RP.Data.user.boughtOnce) {
                                mBuyInfo.trail = 1;
                            }
                            buysuccess();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Marks the purchase side as done and lets dealData decide whether account data is also ready
     * to leave the screen.
     */
    private void buysuccess() {
        pin_ready = true;
        user_buy_state = "购买成功";
        dealData();
    }

    /**
     * If the account is ready, it goes straight to toMainPage. Otherwise it acts on the background
     * flow's "#state": it requests creation again, finishes, waits, or requests user init again.
     */
    private void dealData() {
        if (data_reday) {
            toMainPage();
        } else {
            String state = (String) FlowBox.getGlobalValue("#state");
            NLog.i("FormPinStep2 status:%s", state);
            // A missing state counts as a failed creation and is written back, so getStatus and
            // later calls see the same value.
            if (state == null) {
                state = "error_create";
                FlowBox.setGlobalValue("#state", state);
            }
            switch (state) {
                case "error_create":
                    showWaitting();
                    // Requests account creation again after a 1000 ms delay. The reply arrives in
                    // onMessage as init success or as one of the error events.
                    MessageCenter.sendMessage(Event.REQ_CREATE_ANONYMOUS_INBACK, true, 1000);
                    user_state = "创建账户失败";
                    click(user_state + user_do);
                    break;
                case "end":
                    data_reday = true;
                    // mToken switches to the new account's user id here, so later purchases are
                    // checked against it.
                    mToken = (String) FlowBox.getGlobalValue("#userid");
                    toMainPage();
                    user_state = "账户创建初始化完成";
                    click(user_state + user_do);
                    //注册标记
                    updateUserHeader();
                    break;
                // Creation is already running, so only the waiting dialog is shown; the onMessage
                // reply will drive the next step.
                case "ing":
                    showWaitting();
                    user_state = "创建账户中";
                    break;
                case "error_header":
                    showWaitting();
                    MessageCenter.sendMessage(Event.REQ_ANOMOUS_INIT_USER_INBACK, 1000);
                    user_state = "创建用户数据库失败";
                    click(user_state + user_do);
                    break;
            }
        }
    }

    /**
     * Uses the same state mapping as dealData but only sets the label used for event logging,
     * without sending any request. The only exception is "end", which also marks the user as
     * registered.
     */
    private void getStatus() {
        String state = (String) FlowBox.getGlobalValue("#state");
        if (state == null) {
            state = "error_create";
            FlowBox.setGlobalValue("#state", state);
        }
        switch (state) {
            case "error_create":
                user_state = "创建账户失败";
                break;
            case "end":
                user_state = "账户创建初始化完成";
                updateUserHeader();
                break;
            case "ing":
                user_state = "创建账户中";
                break;
            case "error_header":
                user_state = "创建用户数据库失败";
                break;
        }
    }

    /**
     * The user's last choice. onMessage error dialogs only appear when one of these is set, and
     * i_want_to_buy makes toMainPage start billing.
     */
    boolean i_want_to_buy;
    boolean i_want_to_downgrade;
    /**
     * True once the anonymous account exists and its user data is initialised.
     */
    private boolean data_reday;
    /**
     * True once the purchase or downgrade choice is final; with data_reday it lets toMainPage
     * complete.
     */
    private boolean pin_ready;
    String user_state = "";
    String user_buy_state = "";
    String user_do = "";
    String pay_sku_id = RT.GOOGLE_PAY_YEAR_ORDERID;
    /**
     * Guards updateUserHeader so the registration flag is written at most once per instance of
     * this form.
     */
    boolean hadupdate;

    private void updateUserHeader() {
        if (!hadupdate) {
            hadupdate = true;
            click("注册标志");
            try {
                // The header is written only when the database manager already has a uid. Failures
                // are logged and reported but never thrown to the caller.
                if (DatabaseManager.getInstance().Uid != null) {
                    Map<String, Object> userHeader = new HashMap<>();
                    userHeader.put("anonymous_registered", true);//将用户标记为注册用户
                    DatabaseManager.getInstance().getUserHeaderNode().updateChildren(userHeader);
                }
            } catch (Exception e) {
                NLog.e(e);
                CrashReporter.getInstance().recordException(e);
            }
        }
    }

    /**
     * Set on both BUY_FAIL and BUY_SUCCESS, so it records that an order was attempted, not that it
     * succeeded.
     */
    private boolean isOrdered;

    /**
     * Starts the billing flow and returns isOrdered as it stands when buy returns. Both callers in
     * this form ignore the result.
     */
    public boolean checkIsBuy() {
        setNeedLoginOnInBack(false);
        PayHelper.getInstance().buy(payListener);
        return isOrdered;
    }

    private String mToken;
    /**
     * Counts back presses for the press-twice-to-exit rule; 1 means no recent press.
     */
    int back_press_times = 1;

    DownToFreeDialog.DownToFreeDialogListener myListener;

    @Override
    public boolean onMessage(Event event, Object o) {
        switch (event) {
            // Account init finished. If the user had already tapped buy, toMainPage starts billing
            // now; if the choice was already final, it completes.
            case REP_ANOMOUS_INIT_USER_INBACK_SUCCESS:
                NLog.i("REP_ANOMOUS_INIT_USER_INBACK_SUCCESS");
                user_state = "账户创建初始化完成";
                click(user_state + user_do);
                data_reday = true;
                mToken = (String) FlowBox.getGlobalValue("#userid");
                FDialog.fdimiss();
                toMainPage();
                updateUserHeader();
                return true;
            case REP_CREATE_ANONYMOUS_INBACK_ERROR:
                user_state = "创建账户失败";
                click(user_state + user_do);
                // The retry dialog is shown only when the user has already tapped buy or
                // downgrade; a background failure while the user is idle just updates the label.
                // Its retry waits 10000 ms before asking again.
                if (i_want_to_buy || i_want_to_downgrade) {
                    NLog.i("show error dialog");
                    new FDialog.Builder(getContext())
                            .setContentView(R.layout.dialog_init_error)
                            .addButtonListener(R.id.btn_try, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    NLog.i("show waiting dialog");
                                    showWaitting();
                                    MessageCenter.sendMessage(Event.REQ_CREATE_ANONYMOUS_INBACK, true, 10000);
                                }
                            })
                            .create()
                            .show();
                }
                return true;
            case REP_ANOMOUS_INIT_USER_INBACK_ERROR:
                if (i_want_to_buy || i_want_to_downgrade) {
                    new FDialog.Builder(getContext())
                            .setContentView(R.layout.dialog_init_error)
                            .addButtonListener(R.id.btn_try, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    sendMessage(Event.REQ_ANOMOUS_INIT_USER_INBACK);
                                    showWaitting();
                                }
                            })
                            .create()
                            .show();
                }
                user_state = "创建用户数据库失败";
                click(user_state + user_do);
                return true;
            case REQ_FORM_BACK:
                // When the database manager reports free use disabled as 1, back offers the
                // downgrade dialog instead of leaving.
                if (DatabaseManager.getInstance().get_free_disable() == 1) {
                    showDownToFreeDialog();
                    FBEvent.logFabricEvent("AnonymousBuy", "key", "click_backto_free");
                } else {
                    // Example: the first press sets the count to 2 and shows a toast, and a
                    // Handler resets it to 1 after 2000 ms. A second press within that window
                    // finishes the activity and returns false.
                    if (back_press_times > 1) {
                        Log.i("test_free", "back_press_times: " + back_press_times);
                        getActivity().finish();
                        return false;
                    } else {
                        back_press_times++;
                        MessageCenter.sendMessage(Event.REQ_TOAST, getString(R.string.press_again_to_exist));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                back_press_times = 1;
                            }
                        }, 2000);
                        return true;
                    }
                }
                return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_free: {
                i_want_to_buy = false;
                i_want_to_downgrade = true;
                showDownToFreeDialog();
                FBEvent.logFabricEvent("AnonymousBuy", "key", "click_free");
                break;
            }
            case R.id.btn_trail: {
                i_want_to_downgrade = false;
                i_want_to_buy = true;
                // With the account ready, billing starts at once. Otherwise dealData drives
                // creation first, and toMainPage calls checkIsBuy once onMessage reports success.
                if (data_reday) {
                    checkIsBuy();
                    user_do = "_点击购买";
                    click(user_state + user_do);
                    FBEvent.logFabricEvent("AnonymousBuy", "key", "click_buy");
                } else {
                    user_do = "_点击购买";
                    FBEvent.logFabricEvent("AnonymousBuy", "key", "click_buy");
                    dealData();
                }
                break;
            }
            case R.id.tv_privacy_term: {
                DialogPrivacy.showDialogPrivacy(getFragmentManager());
                break;
            }
            case R.id.tv_cancel_sub: {
                TCommUtil.openUrl(getActivity(), "https://support.google.com/googleplay/answer/7018481?ref_topic=1689236");
                break;
            }
        }
    }

    private void toMainPage() {
        // Three cases. Account ready and purchase not done while the user wants to buy starts
        // billing. Both ready completes. Any other case does nothing and waits for the missing
        // part.
        if (data_reday && (!pin_ready && i_want_to_buy)) {
            FDialog.fdimiss();
            checkIsBuy();
        } else if (pin_ready && data_reday) {
            click("进入首页 " + user_buy_state);

            FDialog.fdimiss();

            SharedPreferences.Editor editor = UserData.getPreference(getContext()).edit();
            // A downgrade sends REQ_USER_GRADE_DOWN; anything else sends mBuyInfo with
            // REP_BUY_SUCCESS and clears the saved "buyinfo" preference.
            if (mBuyInfo.type == 1) {
                sendMessage(Event.REQ_USER_GRADE_DOWN);
            } else {
                sendMessage(Event.REP_BUY_SUCCESS, mBuyInfo);

                editor.remove("buyinfo");
            }
            // These preferences are written on both paths, including downgrade, and apply() saves
            // them asynchronously.
            editor.putString("boughtOnce", "1");
            editor.putString("isregister", "1");
            editor.putString("pin", FileEnDecrypt.encryptStr(null, (String) FlowBox.getGlobalValue("#pin") + "1234"));
            editor.apply();
        }
    }

    @Override
    public void onPush(boolean isForward) {
        // Shows this form as a top form and sets the login-on-return flag through the base class.
        setFormtype(FormType.FORM_TOP);
        setNeedLoginOnInBack(true);
    }

    @Override
    public int getAnimExit() {
        return 0;
    }

    @Override
    public boolean isNeedLoginOnInBack() {
        return false;
    }

    @Override
    public int getStatusColor() {
        return RP.CK.K_BUY_COLOR;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Accepts an MBuyInfo handed in from another form. It treats the choice as final, asks for
     * account creation after 100 ms and shows the waiting dialog until onMessage reports back.
     */
    @Override
    public void onValue(Object value) {
        if (value != null) {
            if (value instanceof MBuyInfo) {
                mBuyInfo = (MBuyInfo) value;
                pin_ready = true;
                MessageCenter.sendMessage(Event.REQ_CREATE_ANONYMOUS_INBACK, true, 100);
                showWaitting();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mToken starts as the stored uid and is replaced once the account finishes. checkVip may
        // answer before the view exists, which is why initPriceTextView checks btnBuy for null.
        mToken = RP.Data.user.uid;
        PayHelper.getInstance().checkVip(initPayListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept, so later calls reuse it. The listeners and status
        // set below run on every call.
        if (view == null) {
            view = inflater.inflate(R.layout.form_calendar_sure_new, null);

            TextView topContent = (TextView) view.findViewById(R.id.top_content);
            topContent.setText(Html.fromHtml(getContext().getString(R.string.calendar_sure_top_content)));

            try {
                text_total = (TextView) view.findViewById(R.id.text_total);
                // The trial length 3 is passed as a literal into both the headline and the second
                // subscription tip.
                text_total.setText(String.format(getString(R.string.try_free_format), 3));
                text_subs_tip = view.findViewById(R.id.text_subs_tip);
                // Each %Ns sets a minimum width of N characters, so a part is padded only if it is
                // shorter than that width. The first part is rendered from HTML and then turned
                // back into plain text by the format.
                text_subs_tip.setText(
                        String.format(
                                "%1s%2s%3s%4s%5s%6s",
                                Html.fromHtml(getString(R.string.subscription_tips_1)),
                                String.format(getString(R.string.subscription_tips_2), 3),
                                getString(R.string.subscription_tips_3),
                                getString(R.string.subscription_tips_4),
                                getString(R.string.subscription_tips_5),
                                getString(R.string.subscription_tips_6)
                        )
                );

                btnBuy = (Button) view.findViewById(R.id.btn_trail);
                // Fills the button with the price from PayHelper if it is already known; otherwise
                // INIT_SUCCESS in initPayListener fills it later.
                initPriceTextView();

                TextView privacy_term = (TextView) view.findViewById(R.id.tv_privacy_term);
                privacy_term.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                TextView cancel_sub = (TextView) view.findViewById(R.id.tv_cancel_sub);
                cancel_sub.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            } catch (Exception e) {
                NLog.e(e);
            }
        }

        view.findViewById(R.id.btn_close).setOnClickListener(v -> {
            i_want_to_buy = false;
            i_want_to_downgrade = true;
            showDownToFreeDialog();
        });
        // Created here, so showDownToFreeDialog passes a null listener if it is called before
        // onCreateView has run.
        myListener = new DownToFreeDialog.DownToFreeDialogListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.view_mydialog_downgrade) {
                    // Choosing downgrade makes the choice final as type 1. dealData then either
                    // completes at once through toMainPage or waits for the account to be created.
                    mBuyInfo.type = 1;
                    pin_ready = true;
                    i_want_to_downgrade = true;
                    dealData();
                    user_do = "_点击降级";
                    FBEvent.logFabricEvent("AnonymousBuy", "key", "click_downgrade");
                }
            }
        };

        // Sets the status label from the current background state so the entry event below records
        // it.
        getStatus();
        click("in", user_state);
        RP.Data.buy_from = "匿名购买页";
        return view;
    }

    private void showWaitting() {
        // The waiting dialog is built on ActController.instance, and its GIF is loaded with the
        // application context. FDialog.fdimiss in toMainPage and onMessage closes it.
        new FDialog.Builder(ActController.instance).setContentView(R.layout.dialog_initing)
                .setInitListener(new FDialog.ViewInitListener() {
                    @Override
                    public void ViewInit(View rootView) {
                        Glide.with(YMApplication.getInstance().getApplicationContext())
                                .asGif().load(R.drawable.gif_lock_wait)
                                .into((ImageView) rootView.findViewById(R.id.gif_lock_wait));
                    }
                }).create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns quietly when the view has not been built yet. Any failure reading the price or
     * formatting it is logged, and the button text stays as it was.
     */
    private void initPriceTextView() {
        try {
            if (btnBuy == null) {
                return;
            }
            String priceStr = PayHelper.getInstance().getPriceStr(RT.GOOGLE_PAY_YEAR_ORDERID);
            String button = String.format(getContext().getString(R.string.price_year_format), priceStr);
            btnBuy.setText(button);
        } catch (Exception e) {
            NLog.e(e);
        }
    }

    /**
     * Opens a new downgrade dialog on each call, wired to myListener; only its downgrade button
     * changes state.
     */
    public void showDownToFreeDialog() {
        new DownToFreeDialog(getContext(), R.style.MyDialog, myListener).show();
    }
}
