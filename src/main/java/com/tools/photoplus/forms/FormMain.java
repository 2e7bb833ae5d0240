/*
 * Main album screen. It builds a two-column album grid from a database query of album headers. It
 * also runs a dismissible card panel (alarm, gift, bind/validate email, space-full), a floating
 * add menu with its overlay, and a cloud sync indicator. Bus events in onMessage drive most
 * updates: sync events redraw the cloud icon through checkSync, album-list events rebuild the
 * adapter, and import, purchase and email results open dialogs or forms. onCreateView inflates and
 * wires the views once and reuses them, while onPush, onResume and initUI run again on each visit,
 * with needrefresh (set by onValue) deciding in onPush how much is reloaded. Actions that need a
 * runtime permission wait in permission_runnable until onPermissionResoult sees a grant.
 */
package com.tools.photoplus.forms;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.Purchase;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.vellaria.ad.view.NativeView;
import com.tools.photoplus.ActController;
import com.tools.photoplus.BounceInterpolator;
import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.RT;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.common.AdminUtil;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.ExecStack;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.common.FileImport;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.common.ObjectCallBack;
import com.tools.photoplus.common.PR;
import com.tools.photoplus.common.PayHelper;
import com.tools.photoplus.common.PayListener;
import com.tools.photoplus.common.Policy;
import com.tools.photoplus.common.UIStack;
import com.tools.photoplus.common.UIUtil;
import com.tools.photoplus.common.Utils;
import com.tools.photoplus.flows.UserData;
import com.tools.photoplus.helper.TCommUtil;
import com.tools.photoplus.model.AlbumInfo;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.FileInfo;
import com.tools.photoplus.model.MBuyInfo;
import com.tools.photoplus.model.MSecurity;
import com.tools.photoplus.model.MUser;
import com.tools.photoplus.model.ProgressInfo;
import com.tools.photoplus.model.UserInfo;
import com.tools.photoplus.view.AlbumAdapter;
import com.tools.photoplus.view.AlbumHolder;
import com.tools.photoplus.view.FDialog;
import com.tools.photoplus.view.FItemDecoration;
import com.tools.photoplus.view.FirstTip;
import com.tools.photoplus.view.PopImportProgress;
import com.tools.photoplus.view.PopLoadding;
import com.tools.photoplus.view.PopMenu;
import com.tools.photoplus.view.RecycleItemClickListener;
import com.tools.photoplus.view.UICommon;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.Vector;

import unnamed.AdManager;
import unnamed.CrashReporter;
import com.google.firebase.database.Query;
import com.google.firebase.database.DataSnapshot;

/**
 * The form serves as its own album click listener (onItemClick), five-star feedback callback
 * (feedback), click handler for the view ids dispatched to onClick, and menu toggle listener
 * (onMenuToggle).
 */
public class FormMain extends Form implements RecycleItemClickListener<AlbumInfo, View>, UICommon.FeedbackCallback
        , View.OnClickListener, FloatingActionMenu.OnMenuToggleListener {

    private static final String TAG = "FormMain";
    private static final String TAG_APP_LINK = "app_link_test";
    final String json_end = "syncend.json";
    final String json_ing = "syncing.json";
    /**
     * Deferred action for a failed permission check. onPermissionResoult runs it after a camera or
     * storage grant and sets it to null after a denial.
     */
    Runnable permission_runnable;
    Timer timer = new Timer();
    AlertDialog alertDialog;
    String json_current = json_ing;
    /**
     * Keeps the bind-email card to one showing per form instance. REP_FILE_IMPORT_OVER also sets
     * it when it opens the bind form directly.
     */
    boolean import_bind_had_show = false;
    /**
     * Set when onValue receives "isfrommock". It makes the next ordinary onValue keep needrefresh
     * true for one more visit.
     */
    boolean isfrommock;
    ImageView red_spot;
    /**
     * Root view, inflated once in onCreateView and reused afterwards. REQ_FORM_BACK treats null as
     * "screen not loaded yet" and finishes the activity.
     */
    View view;
    RecyclerView recyclerView;
    FloatingActionButton btnAddAlbum;
    FloatingActionButton btnCamera, btnImportPhoto;
    private FloatingActionButton btnGoogleDrive;

    FloatingActionMenu btnAddMenu;
    /**
     * Read by onPush on a return from another form. True re-sends REQ_ENTER_FORM_MAIN and recounts
     * the recycle bin, instead of only refreshing stat data.
     */
    boolean needrefresh;
    /**
     * Set when any bound AlbumHolder reports needrefresh. After a storage permission grant it
     * triggers a full adapter refresh.
     */
    boolean needrefreshui;
    /**
     * Vertical container of cards, each found by its own root id. Adding a card makes it visible,
     * and removing the last card hides it.
     */
    LinearLayout msg_panel;
    boolean message_showed;
    NativeView nativeView;
    ImageView rootImageView;
    FrameLayout rootFrame;
    /**
     * Limits the update dialog to one showing per form instance, however often initUI runs.
     */
    boolean update_dialog_showed;
    String mTempFile;
    View flagView;
    RelativeLayout rootView;
    /**
     * Set only once the gift check has really been evaluated, so checkShowGift decides at most
     * once per instance.
     */
    boolean checkshowgift;
    boolean isFromLink = false;
    ImageButton view_syncing;
    LottieAnimationView view_cloud_anim_download, view_cloud_clock, view_cloud_anim_end;
    /**
     * The state last drawn by checkSync, kept apart from RP.Data.isSyncing. When a stopped state
     * arrives while this is true, the cloud button bounces once.
     */
    boolean isSyncing = false;

    private boolean showEndAnim;
    /**
     * Number of consecutive sync ends that still left unsynced files. Retries stop after three,
     * and the count resets when an end finds the list empty.
     */
    private int sync_retry_count;
    private boolean mCanSync = true;
    LottieAnimationView view_cloud_anim_ing;

    /**
     * Whether the menu overlay is shown and the status bar tinted. It guards blurBackground and
     * unblurBackground so each changes the color once per transition.
     */
    boolean blurred = false;

    ExecStack execStack = new ExecStack();
    /**
     * Holds runnables such as the not-supported dialog from onActivityResult. onResume switches it
     * on and onPause switches it off.
     */
    UIStack uistack = new UIStack();

    int anim_exit = R.anim.fade_out;

    /**
     * No-op listener shared by both half-page policies. checkVipUser calls vip_policy.check(), and
     * nothing here reacts to the resulting condition.
     */
    Policy.PolicyListener plistener = new Policy.PolicyListener() {
        @Override
        public void done(Policy.Condition condition) {

        }
    };
    Policy free_policy = Policy.createHalfPolicyForFree(plistener);
    Policy vip_policy = Policy.createHalfPolicyForVip(plistener);
    /**
     * Album ids unlocked by password during this visit. populateViewHolder marks them unlocked,
     * and REQ_FORM_BACK clears the map so protected albums lock again.
     */
    Map<String, Boolean> had_unlock_albums = new HashMap<>();
    int anim_enter = R.anim.fade_100;
    View btn_main_add;

    public FormMain() {
    }

    /**
     * Basic-tier purchase check, run for real accounts that are not payType 3. The listener can
     * call its own pay_do again with the outcome of queryProduct, so one check may pass through
     * INIT_SUCCESS and then through a product result.
     */
    private void checkFreeUser() {
        PayHelper.getInstance().checkBasic(new PayListener() {
            @Override
            public void pay_do(PR pr, Object value) {

                NLog.i("Basic event:%s", pr);

                switch (pr) {
                    case QUERY_FAIL:
                    case FREE_USER:
                        //1.全免费用户
                    case PRODUT_NONE:
                        FBEvent.logFabricEvent("BUY_CHECK_BASIC", "status", pr.name());
                        NLog.i("Basic stat filecount:%d app_starttimes:%d", RP.Data.get_stat_file_count(), RP.Data.get_starttimes());
                        // Offers the buy page on every third start. Start counts 2, 5 and 8 leave
                        // remainder 2 and qualify, while 3 (remainder 0) and 4 (remainder 1) do
                        // not.
                        if (RP.Data.get_starttimes() % 3 == 2) {
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The 1500 ms delay can outlast the form's attachment, so the
                                    // buy form opens only while isAdded() still holds.
                                    if (isAdded()) {
                                        sendMessage(Event.FORM_ME_BUY);
                                        RP.Data.buy_from = "首页VIP检测";
                                    }
                                }
                            }, 1500);

                        }
                        break;
                    case INIT_SUCCESS:
                        try {
                            // The query result is fed back into this same pay_do, so the product
                            // answer is handled by whichever case above or below matches it.
                            PayHelper.getInstance().queryProduct(new ObjectCallBack<PR, Object, Object>() {
                                @Override
                                public Object isOK() {
                                    return null;
                                }

                                @Override
                                public void onCallBack(PR pr, Object value) {
                                    pay_do(pr, value);
                                }
                            });
                        } catch (Exception e) {
                            // A query that throws is treated like a failed query, which lands in
                            // the free-user branch above.
                            pay_do(PR.QUERY_FAIL, null);
                        }

                        break;
                    case PRODUT_HAD:

                        //2.曾经购买过
                        Purchase purchase = (Purchase) value;
                        String uid = purchase.getAccountIdentifiers() != null ? purchase.getAccountIdentifiers().getObfuscatedAccountId() : null;

                        if (RP.Data.user.uid.equals(uid)) {
                                // Rebuilds the purchase record for the current user and broadcasts
                                // it as a buy success. The record has type 3 and the
                                // resubscription flag, and trail is set to 1 only when the user
                                // has never bought before.
                                MBuyInfo mBuyInfo = new MBuyInfo();
                                mBuyInfo.orderId = purchase.getOrderId();
                                mBuyInfo.purchaseTime = purchase.getPurchaseTime();
                                mBuyInfo.type = 3;
                                mBuyInfo.resubs = true;
                                if (!RP.Data.user.boughtOnce) //1: trail(first buy) 0:resub
                                    mBuyInfo.trail = 1;

                                MessageCenter.sendMessage(Event.REP_BUY_SUCCESS, mBuyInfo);
                                NLog.i("Basic had buy update user info");
                                FBEvent.logFabricEvent("BUY_CHECK_BASIC", "status", "autoRenewing");

                        } else {
                            NLog.i("Basic had purchase but uid not match");
                        }

                        break;
                }
            }
        });

    }

    /**
     * Starts the purchase flow from the gift card. Login-on-return is switched off first, and
     * onPush and onResume switch it back on. Success broadcasts the purchase and retires the gift
     * card; failure shows a String payload, if there is one, as a toast. The method returns true
     * regardless of the outcome.
     */
    private boolean checkIsBuy() {
        setNeedLoginOnInBack(false);

        try {
            PayHelper.getInstance().buy(new PayListener() {
                @Override
                public void pay_do(PR pr, Object value) {
                    switch (pr) {
                        case BUY_SUCCESS:
                            Purchase purchase = (Purchase) value;
                            MBuyInfo mBuyInfo = new MBuyInfo();
                            mBuyInfo.orderId = purchase.getOrderId();
                            mBuyInfo.purchaseTime = purchase.getPurchaseTime();
                            mBuyInfo.type = 3;
                            if (!RP.Data.user.boughtOnce) //1: trail(first buy) 0:resub
                                mBuyInfo.trail = 1;
                            sendMessage(Event.REP_BUY_SUCCESS, mBuyInfo);
                            hideMsgPanel(R.id.view_first_import_git);
                            setBoughtOnceHadShow();
                            break;
                        case BUY_FAIL:
                        case QUERY_FAIL:
                            try {
                                // Only String payloads are shown as a toast; other failure values
                                // pass without any message.
                                if (value instanceof String)
                                    Toast.makeText(getContext(), (String) value, Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().report(e);
        }


        return true;
    }

    /**
     * Shows the gift card once per instance, about 5 seconds into initUI, after user info has
     * loaded. The user must be a real account that never bought, on payType 1, not shown the card
     * before, with at least 100 files. The shown flag is stored as soon as the card appears, so it
     * does not return on later starts. Any other outcome removes the card.
     */
    private void checkShowGift() {
        if (checkshowgift) return;
        try {
            // Returning here before checkshowgift is set lets a later initUI try again once user
            // info has arrived.
            if (!RP.Data.userinfoupdate) return;
            checkshowgift = true;
            NLog.i("checkShowGift");

            SharedPreferences sp = UserData.getPreference(getContext());
            boolean had_show = sp.getBoolean("hadShowConformBoughtOnceTip", false);

            if (!RP.Data.isMockUser() && !RP.Data.user.boughtOnce &&
                    RP.Data.user.payType == 1 && !had_show && RP.Data.get_stat_file_count() >= 100) {
                // Skips inflating when the card is already on the panel, so the panel never holds
                // two copies.
                if (msg_panel.findViewById(R.id.view_first_import_git) == null) {
                    View view = View.inflate(getContext(), R.layout.view_first_import_tip, null);
                    msg_panel.addView(view);
                    msg_panel.setVisibility(View.VISIBLE);
                }

                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("hadShowConformBoughtOnceTip", true);
                editor.apply();
            } else {
                hideMsgPanel(R.id.view_first_import_git);
            }
        } catch (Exception e) {
            CrashReporter.getInstance().report(e);
        }
    }

    /**
     * Redraws the cloud indicator from RP.Data.sync_state and RP.Data.isSyncing. Mock users get
     * the plain cloud icon. Network-error, autoclose and notwifi states show the error icon, and
     * "out" shows the space-out icon. For "syncok" the view shows a red spot if an email must be
     * bound, an upload or download animation while syncing, or the plain icon when idle. Any other
     * state string leaves the views as they are.
     */
    private void checkSync() {
        if (RP.Data.isMockUser()) {
            view_cloud_anim_ing.setVisibility(View.GONE);
            view_cloud_anim_end.setVisibility(View.GONE);
            view_cloud_anim_download.setVisibility(View.GONE);
            view_syncing.setVisibility(View.VISIBLE);
            view_syncing.setImageResource(R.drawable.me_ic_cloud_state0);
        } else if (view_syncing != null) {
            NLog.i("formmain sync state:%s  ing:%b", RP.Data.sync_state, RP.Data.isSyncing);
            switch (RP.Data.sync_state) {
                // neterror has no body and falls through to the same drawing as autoclose and
                // notwifi.
                case "neterror":
                    //图标变化 tips变化
                case "autoclose":
                case "notwifi":
                    // The bounce runs only if the previous draw showed a running sync. It
                    // therefore marks the change from syncing to stopped, not every redraw.
                    if (isSyncing) {
                        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
                        anim.setInterpolator(new BounceInterpolator(0.2, 20));
                        view_syncing.startAnimation(anim);
                    }
                    view_cloud_anim_ing.setVisibility(View.GONE);
                    view_cloud_anim_end.setVisibility(View.GONE);
                    view_cloud_anim_download.setVisibility(View.GONE);
                    view_syncing.setImageResource(R.drawable.navbar_cloud_neterror);
                    view_syncing.setVisibility(View.VISIBLE);
                    isSyncing = false;
                    break;
                case "out":
                    if (isSyncing) {
                        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
                        anim.setInterpolator(new BounceInterpolator(0.2, 20));
                        view_syncing.startAnimation(anim);
                    }
                    view_cloud_anim_ing.setVisibility(View.GONE);
                    view_cloud_anim_end.setVisibility(View.GONE);
                    view_cloud_anim_download.setVisibility(View.GONE);
                    view_syncing.setImageResource(R.drawable.navbar_space_out);
                    view_syncing.setVisibility(View.VISIBLE);
                    isSyncing = false;
                    break;
                case "syncok":
                    // An account that still needs an email keeps its current cloud icon and only
                    // gains the red spot; the sync animations are hidden.
                    if (RP.Data.user.isNeedBindEmail()) {
                        view_cloud_anim_ing.setVisibility(View.GONE);
                        view_cloud_anim_end.setVisibility(View.GONE);
                        view_cloud_anim_download.setVisibility(View.GONE);
                        if (red_spot != null)
                            red_spot.setVisibility(View.VISIBLE);
                        view_syncing.setVisibility(View.VISIBLE);
                    } else {
                        if (red_spot != null)
                            red_spot.setVisibility(View.INVISIBLE);
                        if (RP.Data.isSyncing) {
                            isSyncing = true;
                            // synctype 0 plays view_cloud_anim_ing, and any other value plays
                            // view_cloud_anim_download.
                            if (RP.Data.synctype == 0) {
                                view_cloud_anim_ing.setVisibility(View.VISIBLE);
                                view_cloud_anim_ing.playAnimation();
                                view_cloud_anim_download.setVisibility(View.GONE);
                            } else {
                                view_cloud_anim_download.setVisibility(View.VISIBLE);
                                view_cloud_anim_download.playAnimation();
                                view_cloud_anim_ing.setVisibility(View.GONE);
                            }
                            view_cloud_anim_end.setVisibility(View.GONE);
                            view_syncing.setImageResource(R.drawable.cloud_normal);
                        } else {
                            if (isSyncing) {
                                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
                                anim.setInterpolator(new BounceInterpolator(0.2, 20));
                                view_syncing.startAnimation(anim);
                            }
                            view_cloud_anim_ing.setVisibility(View.GONE);
                            view_cloud_anim_end.setVisibility(View.GONE);
                            view_cloud_anim_download.setVisibility(View.GONE);
                            view_syncing.setVisibility(View.VISIBLE);
                            view_syncing.setImageResource(R.drawable.me_ic_cloud_state0);
                            isSyncing = false;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * VIP subscription check for payType 3 users. Like checkFreeUser, several cases call pay_do
     * again with a derived result. For example, PRODUT_HAD with auto-renew goes on to
     * PURCHASE_AUTORENEW, and expiry paths go on to SHOULD_BUY or PURCHASE_PLATFORM_ERROR.
     */
    private void checkVipUser() {
        PayHelper.getInstance().checkVip(new PayListener() {
            @Override
            public void pay_do(PR pr, Object value) {
                NLog.i("Vip Event:%s", pr);
                switch (pr) {
                    // The half-page policy check runs only when isGooglePayed() holds; for other
                    // users this case is just logged.
                    case SHOULD_SHOW_HALF_PAGE:
                        if (RP.Data.user.isGooglePayed())
                            vip_policy.check();
                        else
                            NLog.i("Vip had shown");
                        break;
                    // When no product is found, an isGooglePayed() user is marked SubsTimeout in
                    // the user header and routed to SHOULD_BUY. Any other user goes to the
                    // platform error form.
                    case PRODUT_NONE:
                        if (RP.Data.user.isGooglePayed()) {
                            FBEvent.logFabricEvent("BUY_CHECK_VIP", "status", "SubsTimeoutOrAccountHold");
                            DatabaseManager.getInstance().setUserHeaderValue("pay_status", "SubsTimeout");

                            pay_do(PR.SHOULD_BUY, null);
                        } else
                            pay_do(PR.PURCHASE_PLATFORM_ERROR, null);

                        break;

                    case PURCHASE_PLATFORM_ERROR:
                        FBEvent.addClick("pay_platform_error");
                        sendMessage(Event.FORM_PLATFORM_ERROR);
                        break;
                    case INIT_SUCCESS:
                        try {
                            PayHelper.getInstance().queryProduct(new ObjectCallBack<PR, Object, Object>() {
                                @Override
                                public Object isOK() {
                                    return null;
                                }

                                @Override
                                public void onCallBack(PR pr, Object value) {
                                    pay_do(pr, value);
                                }
                            });
                        } catch (Exception e) {
                            pay_do(PR.QUERY_FAIL, null);
                        }
                        break;
                    case PURCHASE_AUTORENEW:
                        // A renewing subscription whose stored time has lapsed gets expireTime
                        // pushed forward by 31622400000 ms (366 × 86400000). The autoRenewing
                        // status is written in the same header update.
                        if (RP.Data.user.isTimeout()) {
                            NLog.i("Vip autorenewing user update expiretime ");
                            Map<String, Object> map = new HashMap<>();
                            long expireTime = 31622400000L + RP.Data.user.expireTime;
                            map.put("pay_status", "autoRenewing");
                            map.put("expireTime", expireTime);
                            DatabaseManager.getInstance().setUserHeaderValues(map);
                        }
                        break;
                    case PRODUT_HAD:
                        Purchase purchase = (Purchase) value;

                        if (purchase.isAutoRenewing()) {
                            NLog.i("Vip autorenewing is true");
                            FBEvent.logFabricEvent("BUY_CHECK_VIP", "status", "autoRenewing");

                            pay_do(PR.PURCHASE_AUTORENEW, null);
                        } else {
                            // A purchase state of 2 is logged and stored as "refund", then routed
                            // to SHOULD_BUY.
                            if (purchase.getPurchaseState() == 2) {
                                NLog.i("Vip had back pay");
                                FBEvent.logFabricEvent("BUY_CHECK_VIP", "status", "refund");
                                DatabaseManager.getInstance().setUserHeaderValue("pay_status", "refund");
                                pay_do(PR.SHOULD_BUY, null);
                            } else {
                                //要区分cancel 和 过了30天
                                NLog.i("Vip canceled ");

                                // A purchase that is neither renewing nor in state 2 splits on
                                // timeout. A timed-out user is stored as cancelTimeout and routed
                                // like PRODUT_NONE. Otherwise cancelInPeriod is stored and nothing
                                // else changes.
                                if (RP.Data.user.isTimeout()) {
                                    FBEvent.logFabricEvent("BUY_CHECK_VIP", "status", "cancelTimeout");
                                    DatabaseManager.getInstance().setUserHeaderValue("pay_status", "cancelTimeout");
                                    //订阅过期了
                                    NLog.i("Vip time out");
                                    if (!RP.Data.user.isGooglePayed())
                                        pay_do(PR.PURCHASE_PLATFORM_ERROR, null);
                                    else
                                        pay_do(PR.SHOULD_BUY, null);
                                } else {
                                    FBEvent.logFabricEvent("BUY_CHECK_VIP", "status", "cancelInPeriod");
                                    DatabaseManager.getInstance().setUserHeaderValue("pay_status", "cancelInPeriod");
                                    UserInfo info = RP.Data.user;
                                    // Whole days since the last payment, using integer division: a
                                    // gap of 45.6 days gives 45. Both branches below only log.
                                    long days = (info.currentTime - info.lastPayTime) / (1000 * 86400);
                                    if (days < 30) {
                                        NLog.i("Vip had canceled < 30 days");
                                    } else {
                                        NLog.i("Vip had canceled > 30 days ");
                                    }
                                }


                            }
                        }
                        break;
                    case SHOULD_BUY:
                        NLog.i("FormMain SHOULD_BUY");
                        try {
                            // The VIP-ended form opens 300 ms later through the root view. If
                            // posting throws, the error is only printed.
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendMessage(Event.FORM_VIP_DATE_END);
                                }
                            }, 300);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Removes the card whose root has the given id, if it is present, then hides the panel once no
     * card is left. With an absent id this only rechecks visibility.
     */
    private void hideMsgPanel(int view) {
        View v = msg_panel.findViewById(view);
        if (v != null) {
            msg_panel.removeView(v);
        }
        if (msg_panel.getChildCount() == 0)
            msg_panel.setVisibility(View.GONE);
    }

    /**
     * Imports the files listed under the "bananas" preference key, each parsed by
     * FileInfo.fromSPString, and queues every finished file into the database stack. The key is
     * removed before the import starts, so each saved entry gets exactly one attempt. Entries that
     * fail to parse are skipped. Mock users return before reading, so their set stays stored.
     */
    private void imports() {
        if (RP.Data.isMockUser()) return;
        SharedPreferences sp = UserData.getPreference(YMApplication.getInstance());
        Set<String> set = sp.getStringSet("bananas", new HashSet<String>());
        sp.edit().remove("bananas").apply();
        if (set.size() > 0) {
            List<FileInfo> list = new Vector<>();
            NLog.i("import sp files set.size:%d", set.size());
            for (String str : set) {
                FileInfo info = FileInfo.fromSPString(str);

                if (info != null)
                    list.add(info);
            }
            NLog.i("import sp files list.size:%d", list.size());
            // Only onOneFinish acts. Start, progress, error and finish callbacks are empty, and
            // isCanceled returns false, so this batch is not cancelled from here.
            FileImport.importFiles(list, new FileImport.FileImportListener() {
                @Override
                public void onOneStart(FileInfo info) {

                }

                @Override
                public void onOneFinish(FileInfo info) {
                    sendMessage(Event.REQ_PHOTO_IMPORT_ADDTO_DBSTACK, info);
                    NLog.i("import onefile:%s", info.toSPString());
                }

                @Override
                public void onProgress(FileInfo info, int progress) {

                }

                @Override
                public void onError(FileInfo info, Exception e) {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public boolean isCanceled() {
                    return false;
                }
            });
        }
    }

    /**
     * Sets up the per-visit state of the screen: the alarm card and dialog, the sync icon, the
     * delayed gift check, the email cards, the security red dot, and then one of the bind form,
     * the first-run tip or the update dialog. When the alarm dialog opens, the method returns
     * early, and each dialog button calls initUI again to finish the rest.
     */
    private void initUI() {

        Log.i("FormMain", "initUI:  expanded = " + btnAddMenu.isOpened() + " blurred = " + blurred);


        SharedPreferences sp = UserData.getPreference(getContext());
        // "newalarm" holds a count stored as a string. Any value above 0 means an intrusion alarm
        // is waiting to be reported.
        int showAlarm = Integer.parseInt(sp.getString("newalarm", "0"));
        boolean alarmPopup = showAlarm > 0;
        // When #s_alarm equals "1", only the card is shown and the enable dialog is skipped, so
        // initUI continues past the alarm block.
        final boolean showOK = "1".equals(FlowBox.getGlobalValue("#s_alarm"));
        NLog.i("mock pin:%b  showAlarm:%d #s_alarm:%b", RP.Data.isMockUser(), showAlarm, showOK);
        if (!RP.Data.isMockUser() && alarmPopup) {
            click("闯入警报对话框显示", RP.Data.user.payType + "");
            click("闯入警报卡片", "显示_" + RP.Data.user.payType);
            View alarm_panel = showMsgPanel(R.layout.view_alarm_warning, R.id.view_alarm_tip);
            TextView tv_alarm = alarm_panel.findViewById(R.id.tv_intruder_alert_content);
            tv_alarm.setText(String.format(getContext().getString(R.string.view_alarm_warning_tip), RP.Data.getAlarmTimes()));
            if (!showOK) {

                // Removing "newalarm" before the dialog opens is what keeps the recursive initUI
                // calls from the buttons from reopening it. The next pass reads "0" and skips the
                // whole alarm block.
                sp.edit().remove("newalarm").apply();
                int count = Integer.parseInt(sp.getString("newalarm", "0"));
                NLog.i("alarm count:%d", count);

                new FDialog.Builder(getContext())
                        .addButtonListener(R.id.positiveButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                click("闯入警报对话框 点击开启", RP.Data.user.payType + "");
                                dialog.dismiss();
                                // payType 1 users go to the buy form. Other users re-run initUI
                                // and switch the alarm on, which is deferred through
                                // permission_runnable when the camera permission check fails.
                                if (RP.Data.user.payType == 1) {
                                    click("闯入警报对话框点击购买");
                                    RP.Data.buy_from = "闯入警报对话框";
                                    sendMessage(Event.FORM_ME_BUY);
                                } else {
                                    initUI();
                                    if (!RP.Permission.checkCameraPermission(getActivity())) {
                                        permission_runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                click("闯入警报开启");
                                                sendMessage(Event.REQ_SECURITY_ALARM_SET, "1");
                                                RP.Data.set_state_data_alarm(true);
                                                sendMessage(Event.REQ_TOAST, R.string.alert_on_ok);
                                            }
                                        };
                                    } else {
                                        click("闯入警报开启");
                                        sendMessage(Event.REQ_SECURITY_ALARM_SET, "1");
                                        RP.Data.set_state_data_alarm(true);
                                        sendMessage(Event.REQ_TOAST, R.string.alert_on_ok);
                                    }
                                }
                            }
                        })
                        .addButtonListener(R.id.btn_dialog_close, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                click("闯入警报对话框关闭", RP.Data.user.payType + "");
                                dialog.dismiss();
                                initUI();
                            }
                        })
                        .setContentView(R.layout.dialog_alarm_show)
                        .create().show();
                return;
            }


        }

        // Mock users never keep the alarm card, and only real users get the sync icon drawn here.
        if (RP.Data.isMockUser())
            hideMsgPanel(R.id.view_alarm_tip);
        if (!RP.Data.isMockUser())
            checkSync();

        boolean emailValidateShowed = sp.getBoolean("emailValidateShowed", false);

        //礼物卡片显示
        mainThreadExecuteDelay(new Runnable() {
            @Override
            public void run() {
                // Runs 5000 ms after initUI. If user info has not loaded by then, checkShowGift
                // returns without marking itself done.
                checkShowGift();
            }
        }, 5000);


        //邮箱操作只是在第一次导入获得成功导入一个文件后提示
        // 1.临时用户
        if (!RP.Data.isMockUser() && RP.Data.getImportTimes() > 0) {
            // Email cards appear only after at least one import. An unbound account gets the bind
            // card once per instance. A bound but unverified account gets the validate card once
            // ever, and only from the third start on.
            if (RP.Data.user.isNeedBindEmail()) {
                if (!import_bind_had_show) {
                    showBindMsg();
                    import_bind_had_show = true;
                }
            } else
            {
                // 2. 绑定了邮箱 但是未验证邮箱
                //show 一次
                hideMsgPanel(R.id.view_anonymous_bind_email_tip);
                if (!emailValidateShowed && !RP.Data.user.emailVerified && RP.Data.get_starttimes() >= 3) {
                    showEmailValidateTip();
                    sp.edit().putBoolean("emailValidateShowed", true).apply();
                } else {
                    hideMsgPanel(R.id.view_validate_email_tip);
                }
            }

        }


        // payType 1 users who have not opened the security tab request security data, and the
        // reply (REP_SECURITY_DATA_SUCCESS) sets the red dot on flagView. All other users have the
        // dot hidden.
        if (RP.Data.user.payType == 1 && !RP.Local.isSecurityClick) {
            sendMessage(Event.REQ_SECURITY_DATA);
        } else {
            flagView.setVisibility(View.GONE);
        }

        //session默认临时用户并需要绑定邮箱
        if (RP.Data.user.payType == 3 && RP.Data.user.isNeedBindEmail()) {
            // At most one of these runs per pass, in this order: the bind form for payType 3
            // accounts needing an email (posted with delay 100), the first-run tip, then the
            // update dialog once per instance.
            MessageCenter.sendMessage(Event.FORM_ANONYMOUS_BIN_EMAIL, null, 100);
        } else if (RP.Data.isFirstShow()) {
            FirstTip.show();
        } else if (RT.b_5_22 && !update_dialog_showed && RP.Data.isNeedUpdate()) {
            showUpdateDialog();
            update_dialog_showed = true;
        }

    }

    /**
     * Writes the same preference flag that checkShowGift reads, so the gift card stays away once
     * the user has acted on it.
     */
    private void setBoughtOnceHadShow() {
        SharedPreferences sharedPreferences = UserData.getPreference(getContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("hadShowConformBoughtOnceTip", true);
        editor.apply();
    }

    /**
     * Shows the bind-email card, or reuses it if present. The first time per instance it grows in
     * over 300 ms.
     */
    private void showBindMsg() {


        View view = showMsgPanel(R.layout.view_msg_anonymous_bind_email, R.id.view_anonymous_bind_email_tip);
        if (!hadshowBindmsg) {
            // 定义缩放动画
            Animation scaleAnimation = new ScaleAnimation(1, 1, 0, 1,Animation.RELATIVE_TO_SELF, 1,Animation.RELATIVE_TO_SELF,0);
            // 设置动画持续时间
            scaleAnimation.setDuration(300);
            // X stays at scale 1 while Y grows from 0 to 1, pivoting on the view's top edge
            // (relative Y pivot 0), so the card unrolls downward.
            view.startAnimation(scaleAnimation);
            hadshowBindmsg = true;
        }
    }

    boolean hadshowBindmsg;
    boolean hadexec;

    /**
     * Asks whether imported originals should be deleted. Only OK changes state, through
     * setDeleteLocalAfterImport(true). The dialog is not cancelable, so it closes only through a
     * button.
     */
    private void showDeleteLocalConfirm() {
        final Context context = getContext();
        click("删除本地对话框提示", "显示");
        new FDialog.Builder(context)
                .setContentView(R.layout.dialog_delete_loacl_confirm)
                .setCancelable(false)
                .addButtonListener(R.id.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click("删除本地对话框提示", "ok");
                        dialog.dismiss();
                        RP.Data.setDeleteLocalAfterImport(true);
                    }
                })
                .addButtonListener(R.id.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click("删除本地对话框提示", "cancel");
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Non-cancelable error dialog whose only button finishes the whole activity. It is kept in
     * alertDialog so the album-list handler can dismiss it once albums load.
     */
    private void showDialog() {

        alertDialog = new AlertDialog.Builder(getContext())
                .setMessage(R.string.load_alarm_error)
                .setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActController.instance.finish();
                    }
                }).setCancelable(false)
                .create();

        alertDialog.show();
    }

    /**
     * Adds the validate card only when it is absent. Unlike showMsgPanel, it does not return the
     * view.
     */
    private void showEmailValidateTip() {
        if (msg_panel.findViewById(R.id.view_validate_email_tip) == null) {
            View view = View.inflate(getContext(), R.layout.view_validate_email_tip, null);
            msg_panel.addView(view);
            msg_panel.setVisibility(View.VISIBLE);
        }

    }

    /**
     * After 2 seconds, replaces all cloud views with the clock animation. When that animation
     * ends, the cloud button returns and the message form opens.
     */
    private void showMessageForm() {
        FBEvent.addClick("show_message_form");
        mainThreadExecuteDelay(new Runnable() {
            @Override
            public void run() {
                view_cloud_anim_ing.setVisibility(View.GONE);
                view_cloud_anim_end.setVisibility(View.GONE);
                view_syncing.setVisibility(View.GONE);
                view_cloud_anim_download.setVisibility(View.GONE);
                view_cloud_clock.setVisibility(View.VISIBLE);

                view_cloud_clock.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view_syncing.setVisibility(View.VISIBLE);
                        view_cloud_clock.setVisibility(View.GONE);
                        sendMessage(Event.FORM_MESSAGE);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                view_cloud_clock.playAnimation();

            }
        }, 2000);

    }

    /**
     * Makes the panel visible and returns the existing card with this id. The layout is inflated
     * and appended only when no such card exists, so repeated events update one card instead of
     * stacking copies.
     */
    private View showMsgPanel(int layout, int id) {
        msg_panel.setVisibility(View.VISIBLE);
        View view = msg_panel.findViewById(id);
        if (view != null)
            return view;
        view = View.inflate(getContext(), layout, null);
        msg_panel.addView(view);
        return view;
    }

    /**
     * Non-cancelable notice about unsupported picked files. It is shown from the Drive result path
     * through uistack, or after an import ends with RP.Data.had_no_support_file set.
     */
    private void showNotSupportConfirm() {
        NLog.i("UIStack showNotSupportConfirm");
        final Context context = getContext();
        click("不支持文件对话框", "显示");
        new FDialog.Builder(context)
                .setContentView(R.layout.dialog_import_tip)
                .setCancelable(false)
                .addButtonListener(R.id.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click("不支持文件对话框", "关闭");
                        dialog.dismiss();
                    }
                })
                .create().show();

    }

    /**
     * Package-visible so UninstallRunnable can call it. The enable button passes this form's
     * context to AdminUtil.active before dismissing.
     */
    final void showUninstallConfirm() {
        click("防卸载对话框", "显示");
        new FDialog.Builder(getContext())
                .setContentView(R.layout.dialog_safe_uninstall)
                .setCancelable(false)
                .addButtonListener(R.id.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click("防卸载对话框", "开启");
                        AdminUtil.active(getContext());
                        dialog.dismiss();
                    }
                })
                .addButtonListener(R.id.btn_dialog_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click("防卸载对话框", "关闭");
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * The update button opens the store listing for this app's own package name, using the
     * application context.
     */
    private void showUpdateDialog() {
        click("更新对话框", "显示");
        new FDialog.Builder(getContext())
                .setContentView(R.layout.dialog_update)
                .setCancelable(false)
                .addButtonListener(R.id.dialog_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click("更新对话框", "更新");
                        TCommUtil.openGooglePlayMarket(YMApplication.getInstance().getApplicationContext(), YMApplication.getInstance().getApplicationContext().getPackageName());
                        dialog.dismiss();
                    }
                })
                .addButtonListener(R.id.btn_dialog_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click("更新对话框", "关闭");
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Hides any open popup menu, then opens the trapdoor camera form. The callback passed to it
     * names each photo file and imports it once saved.
     */
    private void toCamera() {
        PopMenu.hide();


        FormSTrapdoorCamera.cameraParamsInterface cf = new FormSTrapdoorCamera.cameraParamsInterface() {

            String id;

            @Override
            public String getPhotoSavingPath() {
                // Each path request creates a new database key and keeps it in id. onePhotoSaved
                // then builds the FileInfo with that same id, so every save must be reported after
                // its own path request and before the next one.
                id = DatabaseManager.getInstance().getAllFilesNode().push().getKey();
                return String.format("%s/%s.jpg", RP.Local.getLocalUserPath(), id);
            }

            @Override
            public void onePhotoSaved(String photoPath) {
                FileInfo info = FileInfo.fromFile(photoPath, id);
                sendMessage(Event.REQ_FILE_IMPORT_BY_CAMERA, info);
            }

            @Override
            public boolean isEnableMosaic() {
                return true;
            }

            @Override
            public boolean isJustToastUpgrade() {
                return false;
            }
        };


        sendMessage(Event.FORM_SECURITY_TRAPDOOR_CAMERA, cf);

    }

    /**
     * Signs out so the user can sign in to an existing account. Email logins put the address in
     * the email field; other logins put the provider name there. The type and the current "#pin"
     * value are carried along as the old PIN.
     */
    final void toLogin(String logintype, String useremail, int type) {
        String pin = (String) FlowBox.getGlobalValue("#pin");
        MUser mUser = new MUser();
        mUser.email = logintype.equals("email") ? useremail : logintype;
        mUser.olduser = 1;
        mUser.type = type;
        mUser.old_pin = pin;
        sendMessage(Event.REQ_LOGIN_OUT, mUser);
    }

    /**
     * Sets the text only when the id resolves to a TextView. An absent id or another view type
     * leaves the panel unchanged.
     */
    private void updateMsgPanel(int view, String content) {
        View v = msg_panel.findViewById(view);
        if (v != null && v instanceof TextView) {
            ((TextView) v).setText(content);
        }
    }

    /**
     * Shows the overlay behind the open add menu and tints the status bar with the menu color
     * blended over the last status bar color. Repeated calls while already blurred leave the color
     * alone.
     */
    public void blurBackground() {
        Log.i("FormMain", "blurBackground: blurred = " + blurred);
        if (!blurred) {
            rootImageView.setVisibility(View.VISIBLE);
            UICommon.setStatusbarColor(UICommon.colorOverlay(UICommon.last_statusbar_color, RP.CK.K_FLOAT_MENU_COLOR));
        }
        blurred = true;
    }

    @Override
    public void feedback() {
        // Callback from the five-star prompt. Accounts that still need an email get the bind form
        // instead of the contact form.
        setFormtype(FormType.FORM_ONLY);
        if (RP.Data.user.isNeedBindEmail())
            sendMessage(Event.FORM_ANONYMOUS_BIN_EMAIL);
        else
            sendMessage(Event.FORM_CONTACT_US);
    }

    /**
     * Returns 0 whatever anim_enter holds. anim_enter, which onValue sets, is only logged here.
     */
    @Override
    public int getAnimEnter(boolean backaction) {
        NLog.i("formmain.animenter:%d", anim_enter);
        return 0;
    }

    @Override
    public int getAnimExit() {
        return 0;
    }

    @Override
    public int getStatusColor() {
        // Opaque ARGB color. unblurBackground restores it after the menu overlay closes.
        return 0xFF5BC4FF;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles the Drive picker result. The unsupported-file flag is reset, then set from
        // getIntentDatas. If supported files came back, they are queued for import and the flag is
        // left for REP_FILE_IMPORT_OVER. Otherwise the flag is cleared and the not-supported
        // dialog is queued on uistack. A result other than RESULT_OK only resets the flag.
        if (requestCode == RP.CK.K_GOOGLEDRIVER) {
            RP.Data.had_no_support_file = false;
            Log.i("fix-bug", "onActivityResult: resultCode = " + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                List<FileInfo> list = new ArrayList<>();
                RP.Data.had_no_support_file = UICommon.getIntentDatas(list, data);
                if (list.size() > 0) {
                    click("GoogleDrive导入");
                    sendMessage(Event.REQ_PHOTO_IMPORT_ADDTO_STACK, list);
                } else {
                    RP.Data.had_no_support_file = false;
                    uistack.add(new Runnable() {
                        @Override
                        public void run() {
                            showNotSupportConfirm();
                        }
                    });
                }
            }

        } else {
            Log.i("fix-bug", "onActivityResult: requestCode != GOOGLE...");
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Routes clicks by view id. Menu actions close the menu without animation and remove the
     * overlay first. Camera, import and Drive actions run at once when their permission check
     * passes, or wait in permission_runnable. Card buttons hide their card, log the click and
     * usually open a form.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action_camera) {
            Log.i("FormMain", "action_camera");
            btnAddMenu.close(false);
            unblurBackground();
            // When the camera check fails, toCamera runs later, and only if onPermissionResoult
            // sees a camera grant.
            if (!RP.Permission.checkCameraPermission(getActivity())) {
                permission_runnable = new Runnable() {
                    @Override
                    public void run() {
                        toCamera();
                    }
                };
            } else
                toCamera();
        } else if (id == R.id.action_import) {
            Log.i("FormMain", "action_import");
            btnAddMenu.close(false);
            unblurBackground();
            if (!RP.Permission.checkStorePermission(getActivity())) {
                permission_runnable = new Runnable() {
                    @Override
                    public void run() {
                        sendMessage(Event.FORM_ALBUM_LIST);
                    }
                };
            } else
                sendMessage(Event.FORM_ALBUM_LIST);
        } else if (id == R.id.action_add_album) {
            Log.i("FormMain", "action_add_album");
            btnAddMenu.close(false);
            unblurBackground();
            final View inputview = View.inflate(getContext(), R.layout.view_input, null);
            final EditText editText = inputview.findViewById(R.id.edit_input);
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
            dialog.setView(inputview)
                    .setTitle(R.string.album_add)
                    .setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EditText editText = inputview.findViewById(R.id.edit_input);
                            // An empty name is ignored; the dialog closes either way.
                            if (editText.getText().length() > 0) {
                                sendMessage(Event.REQ_ALBUM_ADD, editText.getText().toString());
                            }
                        }
                    })
                    .setNegativeButton(R.string.btn_cancel, null)
                    .create();
            // The shown dialog is stored in the inherited dialog field. The keyboard is requested
            // 100 ms later, once the dialog is on screen.
            this.dialog = dialog.show();
            mainThreadExecuteDelay(new Runnable() {
                @Override
                public void run() {
                    showSoftInput(editText);
                }
            }, 100);

        } else if (id == R.id.tab_security) {
            anim_exit = R.anim.fade_out;
            // Opening the security tab clears its red dot right away.
            if (flagView != null && flagView.getVisibility() == View.VISIBLE)
                flagView.setVisibility(View.GONE);
            sendMessage(Event.FORM_SECURITY, "K_FROM_TAB");
        } else if (id == R.id.tab_me) {
            anim_exit = R.anim.fade_out;
            sendMessage(RP.Data.isMockUser() ? Event.FORM_MOCK_ME : Event.FORM_ME, "K_FROM_TAB");

        } else if (id == R.id.tab_applock) {
            sendMessage(Event.FORM_APPLOCK, "K_FROM_TAB");

        } else if (id == R.id.form_main_cloud_state) {
            click("点击云状态");
            if (RP.Data.isMockUser()) {
                sendMessage(Event.FORM_MOCK_ME);
            } else {
                sendMessage(Event.FORM_ME_CLOUD_STATE);
            }
        } else if (id == R.id.btn_overflow_learn_more) {
            RP.Data.setSpaceOverflowWarningShowed();
            // payType above 1 opens the feature description. payType 1 or lower opens the buy
            // form, with buy_from naming this card as the source.
            if (RP.Data.user.payType > 1) {
                sendMessage(Event.FORM_FUNCTION_DESCRIPT);
            } else {
                sendMessage(Event.FORM_ME_BUY);
                RP.Data.buy_from = "空间已满卡片";
            }
            hideMsgPanel(R.id.view_overflow_warning);
        } else if (id == R.id.btn_alarm_close) {
            click("闯入警报卡片关闭");
            click("闯入警报卡片", "关闭_" + RP.Data.user.payType);
            hideMsgPanel(R.id.view_alarm_tip);
            // Setting s_alarm_more to "0" and removing newalarm keeps initUI from reopening the
            // alarm card or dialog on later visits.
            UserData.getPreference(getContext()).edit().putString("s_alarm_more", "0").apply();
            UserData.getPreference(getContext()).edit().remove("newalarm").apply();
        } else if (id == R.id.to_alarm_btn) {
            click("闯入警报卡片查看");
            click("闯入警报卡片", "查看_" + RP.Data.user.payType);
            // Only payType 3 opens the alarm records; every other user is sent to the buy form.
            if (RP.Data.user.payType == 3) {
                sendMessage(Event.FORM_SECURITY_ALARM, Boolean.TRUE);
            } else {
                sendMessage(Event.FORM_ME_BUY);
            }
            hideMsgPanel(R.id.view_alarm_tip);
            UserData.getPreference(getContext()).edit().putString("s_alarm_more", "0").apply();
            UserData.getPreference(getContext()).edit().remove("newalarm").apply();
        } else if (id == R.id.btn_import_first) {
            click("礼物卡片点击购买");
            hideMsgPanel(R.id.view_first_import_git);
            // The buy button retires the gift card for good before starting checkIsBuy.
            setBoughtOnceHadShow();
            checkIsBuy();
        } else if (id == R.id.btn_gift_more) {
            click("点击礼物卡片了解更多");
            hideMsgPanel(R.id.view_first_import_git);
            setBoughtOnceHadShow();
            sendMessage(Event.FORM_ME_BUY);
            RP.Data.buy_from = "礼物卡片";
        } else if (id == R.id.btn_gift_close) {
            click("点击礼物卡片关闭");
            hideMsgPanel(R.id.view_first_import_git);
            setBoughtOnceHadShow();

            // Closing the gift card makes room for the bind-email card when the account still
            // needs one.
            if (RP.Data.user.isNeedBindEmail()) {
                showBindMsg();
            }
        } else if (id == R.id.to_validate_email) {
            click("点击验证邮箱卡片");
            hideMsgPanel(R.id.view_validate_email_tip);
            sendMessage(Event.FORM_VALIDATE_EMAIL);
        } else if (id == R.id.to_card_bind_email) {
            click("点击绑定邮箱卡片");
            sendMessage(Event.FORM_ANONYMOUS_BIN_EMAIL);
            hideMsgPanel(R.id.view_anonymous_bind_email_tip);
        } else if (id == R.id.btn_bind_close) {
            click("点击绑定邮箱卡片关闭");
            hideMsgPanel(R.id.view_anonymous_bind_email_tip);
        } else if (id == R.id.btn_verified_close) {
            click("点击验证邮箱卡片关闭");
            hideMsgPanel(R.id.view_validate_email_tip);
        } else if (id == R.id.btn_overflow_close) {
            click("点击空间已满卡片关闭");
            hideMsgPanel(R.id.view_overflow_warning);
        } else if (id == R.id.btn_click_import_tip) {
            Log.i("FormMain", "hide tip show menu ");
            // Reached from the first-run tip: it hides the tip, raises the overlay and opens the
            // add menu with animation.
            FirstTip.hide();
            blurBackground();
            btnAddMenu.toggle(true);
            FBEvent.addFbEvent("click_import_tip");
        } else if (id == R.id.action_googledrive) {
            btnAddMenu.close(false);
            unblurBackground();
            if (!RP.Permission.checkStorePermission(getActivity())) {
                permission_runnable = new Runnable() {
                    @Override
                    public void run() {
                        UICommon.openGoogleDriver();
                    }
                };
            } else
                UICommon.openGoogleDriver();

        } else if (id == R.id.btn_help) {
            // Help dialog. For an account that already has an email, the bind button is relabelled
            // as a plain confirm and only closes the dialog. Otherwise the button opens the bind
            // form.
            new FDialog.Builder(ActController.instance)
                    .setInitListener(new FDialog.ViewInitListener() {
                        @Override
                        public void ViewInit(View view) {
                            if (!RP.Data.user.isNeedBindEmail()) {
                                ((Button) view.findViewById(R.id.btn_bind_email)).setText(R.string.dialog_positive);
                                FBEvent.addFbEvent("忘记密码对话框", "点击OK");
                            }
                        }
                    })
                    .setContentView(R.layout.dialog_forget_pin_tip)
                    .addButtonListener(R.id.btn_dialog_close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FBEvent.addFbEvent("忘记密码对话框", "点击取消");
                            dialog.dismiss();
                        }
                    })
                    .addButtonListener(R.id.btn_bind_email, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (RP.Data.user.isNeedBindEmail())
                                sendMessage(Event.FORM_ANONYMOUS_BIN_EMAIL);
                            dialog.dismiss();
                            FBEvent.addFbEvent("忘记密码对话框", "点击绑定");
                        }
                    })
                    .create().show();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "#isFromLink" is read from FlowBox; when the value is absent, isFromLink stays false.
        Object obj = FlowBox.getGlobalValue("#isFromLink");
        if (obj != null) {
            isFromLink = (boolean) obj;
        }

        if (isFromLink)
            Log.i(TAG_APP_LINK, "调起优惠页: ");
        NLog.i("FormMain onCreate...");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i("FormMain", "onCreateView: ");
        // The view tree is built once per instance and reused on later calls. Only this first
        // build counts an app start, wires the menu and runs a payment check. Ad visibility, the
        // security tab and initUI are refreshed on every call.
        if (view == null) {
            RP.Data.add_starttimes();
            view = inflater.inflate(R.layout.form_main, null);

            recyclerView = (RecyclerView) ViewIndect(view, R.id.recycleview);
            msg_panel = (LinearLayout) ViewIndect(view, R.id.form_main_msgpanel);

            view_syncing = (ImageButton) ViewIndect(view, R.id.btn_cloud);
            red_spot = (ImageView) ViewIndect(view, R.id.red_spot);
            view_cloud_anim_end = (LottieAnimationView) ViewIndect(view, R.id.lottie_cloud_end);
            view_cloud_anim_ing = (LottieAnimationView) ViewIndect(view, R.id.lottie_cloud_ing);
            view_cloud_clock = (LottieAnimationView) ViewIndect(view, R.id.lottie_clock);
            view_cloud_anim_download = (LottieAnimationView) ViewIndect(view, R.id.lottie_download);

            btnAddAlbum = (FloatingActionButton) ViewIndect(view, R.id.action_add_album);
            btnCamera = (FloatingActionButton) ViewIndect(view, R.id.action_camera);
            btnImportPhoto = (FloatingActionButton) ViewIndect(view, R.id.action_import);
            btnGoogleDrive = (FloatingActionButton) ViewIndect(view, R.id.action_googledrive);
            btnAddMenu = (FloatingActionMenu) ViewIndect(view, R.id.float_btn_menu);
            rootImageView = (ImageView) ViewIndect(view, R.id.iv_root);

            rootFrame = (FrameLayout) ViewIndect(view, R.id.fl_root);
            rootImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the overlay closes an open menu, and onMenuToggle then removes the
                    // overlay.
                    if (btnAddMenu.isOpened()) {
                        btnAddMenu.toggle(true);
                    }
                }
            });

            btnAddMenu.setClosedOnTouchOutside(true);
            btnAddMenu.setOnMenuToggleListener(this);
            // Opening through the main button toggles the menu and raises the overlay together.
            btnAddMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("FormMain", "onClick: blurred = " + blurred);
                    btnAddMenu.toggle(true);
                    blurBackground();
                }
            });
            btnAddAlbum.setLabelColors(0, 0, 0);
            btnCamera.setLabelColors(0, 0, 0);
            btnImportPhoto.setLabelColors(0, 0, 0);
            btnGoogleDrive.setLabelColors(0, 0, 0);

            btnCamera.setOnClickListener(this);
            btnAddAlbum.setOnClickListener(this);
            btnImportPhoto.setOnClickListener(this);
            btnGoogleDrive.setOnClickListener(this);
            setFormtype(FormType.FORM_ONLY);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            // Real accounts on payType 3 get the VIP check, and all other real accounts get the
            // basic check. Mock users skip both.
            if (!RP.Data.isMockUser()) {
                if (RP.Data.user.payType == 3) {
                    checkVipUser();
                } else {
                    checkFreeUser();
                }
            }


            DatabaseManager.getInstance().setUserPackage();
            flagView = view.findViewById(R.id.secrity_flag);
            rootView = view.findViewById(R.id.rl_root);

            nativeView = (NativeView) ViewIndect(view, R.id.native_view);

            // The ad view becomes visible on its first shown ad, and only for users who are not
            // payType 3.
            nativeView.setCallback(new NativeView.NoOpCallback() {
                @Override
                public void onFirstShowAd() {
                    super.onFirstShowAd();
                    if (RP.Data.user.payType == 3) {
                        return;
                    }
                    nativeView.setVisibility(View.VISIBLE);
                }
            });

        }


        // On every call, users other than payType 3 trigger an ad load, while payType 3 users have
        // the view hidden.
        if (nativeView != null) {
            if (RP.Data.user.payType != 3) {
                nativeView.loadAdNow();
            } else {
                nativeView.setVisibility(View.GONE);
            }
        }

        // Mock users have no security tab; real users always get it back, whatever an earlier
        // visit set.
        if (RP.Data.isMockUser())
            view.findViewById(R.id.tab_security).setVisibility(View.GONE);
        else
            view.findViewById(R.id.tab_security).setVisibility(View.VISIBLE);
        initUI();

        return view;
    }

    @Override
    public void onDestroy(boolean real) {
        super.onDestroy(real);
    }

    /**
     * Shares a text file from the app's external "downloads" folder. On API 24 and up it goes out
     * as a FileProvider content URI with read permission granted; below that it goes out as a
     * plain file URI.
     */
    public void onExportClick(View v) {

        File file = new File(v.getContext().getExternalFilesDir("downloads").getAbsolutePath() + "/keepsafecache/users_delete.txt");
        Intent intent = new Intent();
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fileUri = FileProvider.getUriForFile(getContext(), "com.keepsafe.calculator.fileProvider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }

        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.setType("text/plain");
        getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.share_to)));
    }


    @Override
    public void onMenuToggle(boolean b) {
        Log.i("FormMain", "onMenuToggle: blurred = " + blurred + " isopen = " + btnAddMenu.isOpened());
        if (!btnAddMenu.isOpened()) {
            unblurBackground();
        }
    }

    @Override
    public boolean onMessage(Event event, Object value) {
        // Handles the bus events for this screen. REP_SYNC_STATE, REP_FINLE_SYNC_ING,
        // REP_SYNC_END, REP_FILE_DOWNLOAD_SUCCESS, REP_USER_TYPE_CHANGED_UPDATE_UI and unhandled
        // events return false; the rest mostly return true.
        switch (event) {
            case REP_N_FILE_ENCRYPTING:
                return UICommon.updateEncryptingTip(getContext(), view, (ProgressInfo) value);
            case REP_CHECK_ALRAM_RESULT:
                // The alarm result reuses the same card as initUI, updating its count text instead
                // of adding a second card.
                if (!RP.Data.isMockUser() && msg_panel != null) {
                    View alarm_panel = showMsgPanel(R.layout.view_alarm_warning, R.id.view_alarm_tip);
                    TextView tv_alarm = alarm_panel.findViewById(R.id.tv_intruder_alert_content);
                    tv_alarm.setText(String.format(getContext().getString(R.string.view_alarm_warning_tip), RP.Data.getAlarmTimes()));
                }
                return true;

            case REP_SYNC_STATE:
                // mCanSync records whether the reported state is "syncok" before the icon is
                // redrawn.
                mCanSync = "syncok".equals(value);
                checkSync();
                return false;
            case REP_FINLE_SYNC_ING:
                RP.Data.isSyncing = true;
                checkSync();
                return false;
            // At sync end, the running animation stops and a cloud-state check is posted with
            // delay 6000. Unsynced files are retried up to three ends in a row: the counter goes
            // 0→1, 1→2, 2→3 with a retry each time, then retries stop until an end with an empty
            // list resets it. The event is logged on every end that finds unsynced files.
            case REP_SYNC_END:
                RP.Data.isSyncing = false;
                showEndAnim = true;
                checkSync();

                MessageCenter.sendMessage(Event.REQ_CHECK_CLOUD_STATE, null, 6000);

                if (DatabaseManager.getInstance().unsynced_list.size() > 0) {
                    if (sync_retry_count++ < 3) {
                        DatabaseManager.getInstance().syncAllUnSync();
                    }
                    FBEvent.addFbEvent("同步中部分文件上传失败","重试");
                }
                else
                    sync_retry_count = 0;

                return false;
            case REP_FB_ALUMB_LIST_SUCCESS:

            // The success reply and the request both rebuild the grid. When the list view, the uid
            // or the query is not ready, the success event is posted again with delay 200 and
            // comes back here, so the build waits until all three exist.
            case REQ_FB_ALUMB_LIST:
                if (recyclerView == null) {
                    MessageCenter.sendMessage(Event.REP_FB_ALUMB_LIST_SUCCESS, null, 200);
                    return true;
                }
                if (DatabaseManager.getInstance().Uid == null) {
                    FBEvent.logFabricEvent("albums", "invisible", "uid_null");
                    MessageCenter.sendMessage(Event.REP_FB_ALUMB_LIST_SUCCESS, null, 200);
                    return true;
                }
                Query query = DatabaseManager.getInstance().getAlbumsHeaderNode().orderByChild("createTime");
                if (query == null) {
                    FBEvent.logFabricEvent("albums", "invisible", "album_null");
                    MessageCenter.sendMessage(Event.REP_FB_ALUMB_LIST_SUCCESS, null, 200);
                    return true;
                }

                try {
                    // Building the album list cancels and drops the timer and closes the
                    // load-error dialog if it is showing. Exceptions from the timer step are
                    // ignored.
                    timer.cancel();
                    timer = null;
                } catch (Exception e) {

                }
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                final AlbumAdapter adapter = new AlbumAdapter<AlbumInfo, AlbumHolder>(AlbumInfo.class, R.layout.view_album_half, AlbumHolder.class, query) {
                    @Override
                    public int getItemCount() {
                        int count = super.getItemCount();
                        // Once more than one album is counted, the loading popup is taken down.
                        if (count > 1 && PopLoadding.isShowing()) {
                            sendMessage(Event.REQ_WAITTING_HIDE);
                        }
                        return count;
                    }

                    @Override
                    public AlbumInfo parseSnapshot(DataSnapshot snapshot) {
                        // Each parsed album takes its id from the snapshot key and its file count
                        // from DatabaseManager. It is then registered in RP.FB, so
                        // REP_FILE_DOWNLOAD_SUCCESS can look it up by id.
                        AlbumInfo info = (AlbumInfo) super.parseSnapshot(snapshot);
                        info.Id = snapshot.getKey();
                        info.fileCount = DatabaseManager.getInstance().getAlbumFileCount(info.Id);
                        RP.FB.addAlbum(info);
                        return info;
                    }

                    @Override
                    public void populateViewHolder(RecyclerView.ViewHolder holder,final Object info2, int i) {
                        final AlbumInfo info = (AlbumInfo) info2;
                        // Albums unlocked earlier in this visit are marked unlocked before
                        // binding.
                        if (had_unlock_albums.containsKey(info.Id))
                            info.setUnlock();
                        AlbumHolder ahh = (AlbumHolder) holder;
                        ahh.onBind(info, i, FormMain.this);
                        if (ahh.needrefresh) {
                            needrefreshui = true;
                        }
                    }
                };
                recyclerView.setAdapter(adapter);
                // Adds the 10 dp spacing decoration only once, because this branch can run many
                // times on the same RecyclerView.
                if (recyclerView.getItemDecorationCount() == 0)
                    recyclerView.addItemDecoration(new FItemDecoration(UIUtil.dip2px(ActController.instance, 10)));
                // Scrolls to the top on each of the first four layout passes, then unregisters
                // itself when count reaches 4.
                recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    int count;

                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        count++;
                        if (count > 3) {
                            recyclerView.removeOnLayoutChangeListener(this);
                        }

                        recyclerView.scrollToPosition(0);
                    }
                });

                MessageCenter.sendMessage(Event.REQ_CHECK_CLOUD_STATE, null, 10000);
                return true;
            case REP_STAR_SHOW:
                // The five-star prompt appears 1800 ms later, and only while this form is visible
                // and RP.Data.shouldShow() holds.
                if (!isVisible() || !RP.Data.shouldShow())
                    return true;

                mainThreadExecuteDelay(new Runnable() {
                    @Override
                    public void run() {
                        UICommon.showFiveStar(getContext(), FormMain.this);
                    }
                }, 1800);
                return true;

            case REQ_FORM_BACK: {
                // Back press checks run in order: an open loading popup is closed, an unloaded
                // screen finishes the activity, and an open menu is closed. Only after these does
                // back relock password albums, offer the face-down dialog, or leave the screen.
                if (PopLoadding.isShowing()) {

                    PopLoadding.hide();
                    return true;
                } else if (view == null) {
                    //未完成加载
                    ActController.instance.finish();
                    return true;
                } else if (btnAddMenu.isOpened()) {
                    btnAddMenu.toggle(true);
                    return true;
                } else {
                    had_unlock_albums.clear();
                    AlbumAdapter aa = (AlbumAdapter) recyclerView.getAdapter();
                    if (aa != null)
                        aa.notifyDataSetChanged();
                    // The face-down dialog is offered when getClockDownType() is 0 and
                    // isFacedownShouldShow() holds; back then stays on this screen.
                    if (RP.Data.getClockDownType() == 0 && RP.Data.isFacedownShouldShow()) {
                        new FDialog.Builder(getContext())
                                .setContentView(R.layout.dialog_facedown_show)
                                .setCancelable(true)
                                .setOnDimissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        try {
                                            // The buttons set tag 1 or 2 before dismissing. This
                                            // listener therefore logs a close only for dismissals
                                            // by back or outside touch, and the close button logs
                                            // its own.
                                            if (((FDialog) dialog).tag != 2 && ((FDialog) dialog).tag != 1)
                                                click("向下放置锁对话框", "点击关闭");
                                        } catch (Exception e) {
                                            NLog.e(e);
                                        }

                                    }
                                })
                                .addButtonListener(R.id.btn_dialog_close, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ((FDialog) dialog).tag = 1;
                                        dialog.dismiss();
                                        click("向下放置锁对话框", "点击关闭");
                                    }
                                })
                                .addButtonListener(R.id.positiveButton, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ((FDialog) dialog).tag = 2;
                                        dialog.dismiss();
                                        sendMessage(Event.FORM_SECURITY_TURNBACK);
                                        click("向下放置锁对话框", "点击开启");
                                    }
                                })
                                .create().show();
                        return true;
                    } else if (RP.Data.isSyncing) {
                        // While a sync runs, the task is moved to the back instead of finishing
                        // the activity.
                        ActController.instance.moveTaskToBack(false);
                    } else {
                        ActController.instance.finish();
                    }

                    return true;
                }
            }

            case REP_CLOUD_STATE_OVERFLOW:
                if (msg_panel != null) {
                    mCanSync = true;//云出空间也需要同步
                    // "0" shows or updates the space-full card and "1" removes it; other values
                    // change neither. Whenever the panel exists, a sync-state check follows.
                    // onResume sends "1" when storage is not full.
                    if ("0".equals(value)) {
                        View overflow = showMsgPanel(R.layout.view_cloud_space_overflow, R.id.view_overflow_warning);
                        TextView tv = overflow.findViewById(R.id.text_overflow_content);
                        NLog.i("sync file filecount:%d synced:%d", RP.Data.get_stat_file_count(), RP.Data.get_stat_file_synced_count());
                        String resStr = getContext().getResources().getString(R.string.cloud_over_flow_msg_new);
                        String btnStr = getResources().getString(R.string.cloud_over_flow_btn_text_new);
                        Button btn = overflow.findViewById(R.id.btn_overflow_learn_more);
                        btn.setText(btnStr);
                        tv.setText(resStr);


                    } else if ("1".equals(value)) {
                        hideMsgPanel(R.id.view_overflow_warning);
                    }
                    sendMessage(Event.REQ_CHECK_SYNC_STATE);
                }
                return true;
            case REP_UI_UPDATE_STAT_DATA:
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    // Recounts the recycle-bin data in the adapter, then redraws every album.
                    AlbumAdapter adp = (AlbumAdapter) recyclerView.getAdapter();
                    adp.updateRecycleBinData();
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                return true;
            case REP_FILE_DOWNLOAD_SUCCESS:
                FileInfo fi = (FileInfo) value;
                AlbumInfo ai = RP.FB.getAlbum(fi.albumId);
                // The grid is redrawn only when the downloaded file is its album's cover, meaning
                // its id equals iconUrl.
                if (ai != null && fi.Id.equals(ai.iconUrl)) {
                    NLog.i("update album :%s", ai.name);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                return false;
            case REP_USER_TYPE_CHANGED_UPDATE_UI:
                // A change of user type removes the space-full card and hides the panel if nothing
                // is left.
                if (msg_panel != null) {
                    //去除空间满卡片
                    View panel = msg_panel.findViewById(R.id.view_overflow_warning);
                    if (panel != null)
                        msg_panel.removeView(panel);
                    if (msg_panel.getChildCount() == 0)
                        msg_panel.setVisibility(View.GONE);
                }
                return false;
            case REP_FILE_IMPORT_OVER:
                // Users who are not VIP see an ad after every finished import.
                if (!RP.Data.isVip()) {
                    AdManager.getInstance().showAd(ActController.instance, "FinishImport");
                }

                if (RP.Data.user.isNeedBindEmail()) {
                    //导入后需要绑定邮箱
                    MessageCenter.sendMessage(Event.FORM_ANONYMOUS_BIN_EMAIL, null, 1800);
                    import_bind_had_show = true;
                } else {
                    //导入后询问删除本地文件
                    NLog.i("FormMain import times:%d", RP.Data.getImportTimes());
                    // When RT.b_5_22 is set, the delete-originals question comes after even import
                    // counts (2, 4, 6, and so on) and stops once the user has turned deletion on.
                    // On odd counts the unsupported-files notice is shown instead, if the Drive
                    // path flagged it.
                    if (RT.b_5_22 && (RP.Data.getImportTimes() % 2) == 0 && !RP.Data.isDeletLocalAfterImport()) {
                        mainThreadExecuteDelay(new Runnable() {
                            @Override
                            public void run() {
                                showDeleteLocalConfirm();
                            }
                        }, 800);
                    } else if (RP.Data.had_no_support_file) {
                        mainThreadExecuteDelay(new Runnable() {
                            @Override
                            public void run() {
                                // The flag is cleared just before the notice, so a single flagged
                                // pick produces one notice.
                                RP.Data.had_no_support_file = false;
                                showNotSupportConfirm();
                            }
                        }, 1800);

                    }

                }
                return true;
            case REP_ANONYMOUS_EMAIL_HAD_BIND:
                // Once an email is bound, the bind card goes away, the start count restarts, sync
                // is checked again and the bind confirmation is sent.
                hideMsgPanel(R.id.view_anonymous_bind_email_tip);
                RP.Data.begin_starttimes();
                RP.Data.checkSync();
                UICommon.sendBindEmail();
                return true;
            case REP_SECURITY_DATA_SUCCESS:
                // The red dot is updated only until the user has opened the security tab.
                if (!RP.Local.isSecurityClick) {
                    return UICommon.updateRedDot(flagView, (MSecurity) value);
                }
                return false;
            case REP_ERROR_EMAIL_CONFIRM:
                // The value is a two-item list: the email, then the login provider. facebook,
                // twitter and google map to types 0, 1 and 2, and email keeps 3. Any other
                // provider gets the email-in-use toast and no dialog.
                List<String> list = (List<String>) value;
                String newemail = list.get(0);
                String logintype = list.get(1);
                String loginstr = null;
                String useremail = newemail;
                int type = 3;
                switch (logintype) {
                    case "facebook":
                        loginstr = getContext().getString(R.string.olduser_login_facebook);
                        type = 0;
                        break;
                    case "twitter":
                        loginstr = getContext().getString(R.string.olduser_login_twitter);
                        type = 1;
                        break;
                    case "google":
                        loginstr = getContext().getString(R.string.olduser_login_google);
                        type = 2;
                        break;
                    case "email":
                        loginstr = getContext().getString(R.string.olduser_login_email);
                        break;
                }
                if (loginstr == null) {
                    sendMessage(Event.REQ_TOAST, R.string.email_in_use);
                    return true;
                }

                final int logintype2 = type;
                new FDialog.Builder(getContext())
                        .setContentView(R.layout.dialog_email_registed)
                        .setInitListener(new FDialog.ViewInitListener() {
                            @Override
                            public void ViewInit(View view) {

                            }
                        })
                        .addButtonListener(R.id.btn_dialog_close, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                click("邮箱已注册过对话框", "点击关闭");
                                dialog.dismiss();
                            }
                        })
                        .addButtonListener(R.id.btn_new_email, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                click("邮箱已注册过对话框", "点击新邮箱");
                                dialog.dismiss();
                            }
                        })
                        .addButtonListener(R.id.btn_sign_in, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                click("邮箱已注册过对话框", "点击登录");

                                dialog.dismiss();
                                // With local files present, an export runs on a new thread before
                                // the login. Its callback states are posted to the main looper: 1
                                // opens the progress popup, 2 updates it, and 3 closes it and logs
                                // in. Without local files the login happens immediately.
                                if (DatabaseManager.getInstance().data_file_count > 0) {
                                    // 先导出本地文件，完成后再登录
                                    new Thread() {

                                        @Override
                                        public void run() {
                                            Utils.do_export(getContext(), new ObjectCallBack<Integer, ProgressInfo, Object>() {
                                                @Override
                                                public Object isOK() {
                                                    return null;
                                                }

                                                @Override
                                                public void onCallBack(final Integer state, final ProgressInfo progressInfo) {
                                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            switch (state) {
                                                                case 1:
                                                                    PopImportProgress.show(R.layout.dialog_export_progress, null, false, R.string.file_export_ing);
                                                                    break;
                                                                case 2:
                                                                    PopImportProgress.setProgress(progressInfo);
                                                                    break;
                                                                case 3:
                                                                    PopImportProgress.hide();
                                                                    toLogin(logintype, useremail, logintype2);
                                                                    break;
                                                            }
                                                        }
                                                    });


                                                }
                                            }, true);
                                        }
                                    }.start();


                                } else {
                                    toLogin(logintype, useremail, logintype2);

                                }
                            }
                        })
                        .create().show();

                return true;


        }
        return false;
    }

    @Override
    public void onPause() {
        // Closes the menu without animation before pausing. Afterwards uistack is switched off
        // until onResume, and the first-run tip is hidden.
        RP.Data.isFirstShow();
        if (btnAddMenu.isOpened()) {
            btnAddMenu.close(false);
        }
        super.onPause();
        uistack.off();
        FirstTip.hide();
    }

    @Override
    public void onPermissionResoult(int requestCode, String[] permission, int[] grantedResult) {
        // The first camera or storage entry decides the outcome. A grant runs permission_runnable
        // on the main thread and returns; for storage it also refreshes the grid if a holder asked
        // for that. A denial breaks out of the loop. After a denial, or a result without such an
        // entry, the pending action is cleared and a failure is logged; other permissions are only
        // logged.
        for (int i = 0; i < permission.length; i++) {
            if (Manifest.permission.CAMERA.equals(permission[i])) {
                if (grantedResult[i] == PackageManager.PERMISSION_GRANTED) {
                    FBEvent.addFbEvent("permission", "success");
                    if (permission_runnable != null) {
                        mainThreadExecuteDelay(permission_runnable, 0);
                    }
                    return;
                }
                break;
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission[i])
            || Manifest.permission.READ_MEDIA_IMAGES.equals(permission[i])
            || Manifest.permission.READ_MEDIA_VIDEO.equals(permission[i])) {


                if (grantedResult[i] == PackageManager.PERMISSION_GRANTED) {
                    FBEvent.addFbEvent("permission", "success");
                    if (permission_runnable != null) {
                        mainThreadExecuteDelay(permission_runnable, 0);
                    }
                    if (needrefreshui && recyclerView != null) {
                        RecyclerView.Adapter adp = recyclerView.getAdapter();
                        if (adp != null)
                            adp.notifyDataSetChanged();
                    }
                    return;
                }
                break;
            } else {
                NLog.i("permission :%s = %d", permission[i], grantedResult[i]);
            }
        }
        // 未授权或未找到相关权限
        permission_runnable = null;
        FBEvent.addFbEvent("permission", "fail");

    }

    @Override
    public void onPush(boolean fromBack) {
        // Runs each time the form reaches the top. A fresh entry (fromBack false) re-initialises
        // RP, scans the network and imports pending files. A fresh entry, or a return with
        // needrefresh, re-enters the main form and recounts the recycle bin; a plain return only
        // refreshes stat data. Ads load for users who are not VIP either way.
        Log.i(TAG_APP_LINK, "onPush: ");
        anim_exit = R.anim.fade_out;
        FlowBox.setGlobalValue("#albumid", "main_0");
        setNeedLoginOnInBack(true);
        setFormtype(FormType.FORM_ONLY);
        NLog.i("FormMain.onPush  fromback:%b needrefresh:%b", fromBack, needrefresh);
        if (!RP.Data.isVip())
            AdManager.getInstance().loadAd(getActivity(), "FormMain");

        if (!fromBack) {
            RP.init(true);
            RP.NetState.scanNetTypeAndSync();
            imports();
        }


        if (!fromBack || needrefresh) {
            sendMessage(Event.REQ_ENTER_FORM_MAIN);
            try {
                DatabaseManager.getInstance().reStatRecycleCount(null);
            } catch (Exception e) {
                NLog.e(e);
            }
        } else {
            // the recycle-bin count changed while another form was on top (events reach the top form only)
            sendMessage(Event.REP_UI_UPDATE_STAT_DATA);
        }


        // execStack runs last, after the refresh messages above have been sent.
        execStack.exec();
    }

    @Override
    public void onResume() {
        // Turns login-on-return back on after checkIsBuy turned it off, and resumes ads for users
        // who are not VIP. When storage is not full, it reports "1" so the space-full card is
        // removed and the sync-state check runs. uistack is then switched on.
        super.onResume();
        //恢复form平常获得焦点后，需要检测是否需要登陆  包括刚通过首页创建状态和有焦点状态下也需要做检测
        setNeedLoginOnInBack(true);

        if (!RP.Data.isVip())
            AdManager.getInstance().resume();

        if (!RP.Data.is_file_overflow()) {
            sendMessage(Event.REP_CLOUD_STATE_OVERFLOW, "1");//非容量满同样需要同步状态
        }

        uistack.on();

    }

    /** A form over this one (the re-lock PIN too) takes the tip about this screen away, as a pause does. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            FirstTip.hide();
        }
    }

    @Override
    public void onStop() {
        // Closes the import progress popup and the first-run tip when the form stops.
        PopImportProgress.hide();

        FirstTip.hide();

        super.onStop();
    }

    @Override
    public void onValue(Object value) {

        // Chooses the enter animation from the value and updates needrefresh. For example,
        // "isfrommock" sets both flags. The next value, say "K_FROM_TAB", keeps needrefresh true
        // because isfrommock was set, then clears isfrommock. One further value then sets
        // needrefresh to false.
        NLog.i("FormMain.onvalue :%s", value);
        if ("K_FROM_TAB".equals(value)) {
            anim_enter = R.anim.slide_in_bottom;
        } else
            anim_enter = R.anim.fade_100;

        //来自 mock me
        if ("isfrommock".equals(value)) {
            needrefresh = true;
            isfrommock = true;
        } else {
            //如果来自mock 本次就刷新
            if (isfrommock)
                needrefresh = true;
            else
                needrefresh = false;
            isfrommock = false;
        }
    }

    /**
     * Does nothing unless the overlay is up. Otherwise it hides the overlay and restores the
     * form's own status bar color.
     */
    public void unblurBackground() {
        if (!blurred) {
            return;
        }
        rootImageView.setVisibility(View.GONE);
        UICommon.setStatusbarColor(getStatusColor());
        blurred = false;
    }

    /**
     * Handles album taps. A password-protected album not yet unlocked this visit asks for its
     * password: a match unlocks it, redraws that item and continues with the tapped action, while
     * a mismatch shows a toast. The more button opens album settings and any other view enters the
     * album. An empty recycle bin does nothing.
     */
    @Override
    public void onItemClick(final AlbumInfo data, final int position, final View v) {

        if (data.hasPwd() && !had_unlock_albums.containsKey(data.Id)) {
            final View inputview = View.inflate(getContext(), R.layout.view_input, null);
            final EditText editText = inputview.findViewById(R.id.edit_input);
            dialog = new AlertDialog.Builder(getContext())
                    .setView(inputview)
                    .setTitle(R.string.tip_import_pwd)
                    .setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The typed text is compared as a plain string with data.pwd.
                            if (editText.getText().toString().equals(data.pwd)) {
                                had_unlock_albums.put(data.Id, true);
                                recyclerView.getAdapter().notifyItemChanged(position);
                                if (v.getId() == R.id.btn_more)
                                    sendMessage(Event.FORM_ALBUM_SETTING, data);
                                else
                                    sendMessage(Event.REQ_ENTER_ALBUM, data);
                            } else {
                                sendMessage(Event.REQ_TOAST, R.string.tip_album_pwd_error);
                            }
                        }
                    })
                    .setNegativeButton(R.string.btn_cancel, null)
                    .create();
            dialog.show();
            mainThreadExecuteDelay(new Runnable() {
                @Override
                public void run() {
                    showSoftInput(null);
                }
            }, 100);
        } else {
            if (v.getId() == R.id.btn_more)
                sendMessage(Event.FORM_ALBUM_SETTING, data);
            else if ("recycleBin".equals(data.Id) && data.fileCount == 0) {

            } else
                sendMessage(Event.REQ_ENTER_ALBUM, data);
        }
    }


}
