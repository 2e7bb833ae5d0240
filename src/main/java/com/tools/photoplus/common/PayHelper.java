package com.tools.photoplus.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.tools.photoplus.ActController;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.RT;
import com.tools.photoplus.model.MBuyInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's purchase facade over BillingManager (Google Play Billing). Listeners are answered on
 * the main thread with PR values:
 * <ul>
 * <li>checkVip / checkBasic: INIT_SUCCESS once billing is connected, QUERY_FAIL when it can't be
 * set up (no Play Store, no activity, timeout).</li>
 * <li>queryProduct: PRODUT_HAD with the Purchase, PRODUT_NONE, or QUERY_FAIL.</li>
 * <li>buy: BUY_SUCCESS with the Purchase, or BUY_FAIL with a message.</li>
 * </ul>
 * BillingManager reports only purchases whose signature verifies against the licence key below.
 */
public class PayHelper implements BillingManager.BillingUpdatesListener {
    private static final String TAG = "PayHelper";
    /**
     * Base64 licence key of the app (Play Console). BillingManager refuses every purchase while
     * this placeholder is here.
     */
    private static final String BASE_64_ENCODED_PUBLIC_KEY = "CONSTRUCT_YOUR_KEY_AND_PLACE_IT_HERE";
    private static final String SUBS = "subs";
    private static final long WATCH_INTERVAL = 200;
    private static final long SETUP_TIMEOUT = 15000;
    private static final long QUERY_TIMEOUT = 15000;
    private static final Pattern NUMBER = Pattern.compile("\\d(?:[\\d.,\\u00a0\\u202f ]*\\d)?");

    private static PayHelper instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BillingManager billingManager;
    private boolean ready;
    private long setupStarted;
    private final List<PayListener> initListeners = new ArrayList<>();
    private final List<ObjectCallBack<PR, Object, Object>> queryCallBacks = new ArrayList<>();
    private long queryStarted;
    /** Listener of the purchase flow in progress; null when none. */
    private PayListener buyListener;
    private String buySku;
    private boolean buyLaunched;
    private long buyStarted;
    private boolean watching;

    /**
     * Records a purchase the way the buy screens expect: REP_BUY_SUCCESS with an MBuyInfo, or a
     * toast with the failure.
     */
    private final PayListener dealDataListener = new PayListener() {
        @Override
        public void pay_do(PR pr, Object value) {
            switch (pr) {
                case BUY_SUCCESS: {
                    Purchase purchase = (Purchase) value;
                    MBuyInfo buyInfo = new MBuyInfo();
                    buyInfo.orderId = purchase.getOrderId();
                    buyInfo.purchaseTime = purchase.getPurchaseTime();
                    buyInfo.type = 3;
                    buyInfo.product_name = getSkuIdByPurchase(purchase);
                    if (!RP.Data.user.boughtOnce) //1: trail(first buy) 0:resub
                        buyInfo.trail = 1;
                    buyInfo.dealtype = buyInfo.trail;
                    MessageCenter.sendMessage(Event.REP_BUY_SUCCESS, buyInfo);
                    break;
                }
                case BUY_FAIL:
                case QUERY_FAIL:
                    if (value instanceof String && ActController.instance != null) {
                        Toast.makeText(ActController.instance, (String) value, Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private PayHelper() {
    }

    public static synchronized PayHelper getInstance() {
        if (instance == null) {
            instance = new PayHelper();
        }
        return instance;
    }

    /**
     * Product id of a purchase (its first product), or "" when it has none.
     */
    public static String getSkuIdByPurchase(Purchase purchase) {
        if (purchase == null) {
            return "";
        }
        List<String> products = purchase.getProducts();
        return products == null || products.isEmpty() ? "" : products.get(0);
    }

    /**
     * Connects billing for a VIP user's check: INIT_SUCCESS or QUERY_FAIL.
     */
    public void checkVip(PayListener listener) {
        connect(listener);
    }

    /**
     * Connects billing for a free or trial user's check: INIT_SUCCESS or QUERY_FAIL.
     */
    public void checkBasic(PayListener listener) {
        connect(listener);
    }

    /**
     * Asks billing for the user's purchases: PRODUT_HAD (value: the Purchase), PRODUT_NONE or
     * QUERY_FAIL. Connects billing first when needed.
     */
    public void queryProduct(final ObjectCallBack<PR, Object, Object> callBack) throws Exception {
        if (billingManager == null || !ready) {
            connect(new PayListener() {
                @Override
                public void pay_do(PR pr, Object value) {
                    if (pr == PR.INIT_SUCCESS) {
                        startQuery(callBack);
                    } else {
                        callBack.onCallBack(PR.QUERY_FAIL, null);
                    }
                }
            });
            return;
        }
        startQuery(callBack);
    }

    private void startQuery(ObjectCallBack<PR, Object, Object> callBack) {
        boolean running = !queryCallBacks.isEmpty();
        queryCallBacks.add(callBack);
        if (!running) {
            queryStarted = SystemClock.uptimeMillis();
            billingManager.queryPurchases();
        }
        startWatch();
    }

    /**
     * Starts the purchase of the yearly subscription (RT.GOOGLE_PAY_YEAR_ORDERID) for the current
     * user: BUY_SUCCESS with the Purchase, or BUY_FAIL with a message.
     */
    public void buy(final PayListener listener) {
        if (buyListener != null) {
            NLog.i(TAG, "a purchase flow is already running");
            answer(listener, PR.BUY_FAIL, null);
            return;
        }
        buyListener = listener;
        buySku = RT.GOOGLE_PAY_YEAR_ORDERID;
        buyLaunched = false;
        buyStarted = SystemClock.uptimeMillis();
        connect(new PayListener() {
            @Override
            public void pay_do(PR pr, Object value) {
                if (buyListener != listener) {
                    return;
                }
                if (pr == PR.INIT_SUCCESS) {
                    launchPurchase();
                } else {
                    endBuy(PR.BUY_FAIL, value);
                }
            }
        });
    }

    /**
     * buy(), with a success recorded through REP_BUY_SUCCESS and a failure shown as a toast.
     */
    public void buyAndDealData() {
        buy(dealDataListener);
    }

    public String getPriceStr(String sku) {
        BillingManager manager = manager();
        return manager == null ? "" : manager.getPriceStrById(sku);
    }

    /**
     * The yearly price of sku divided by 12, in the currency format of its price string.
     */
    public String getPricePerMonth(String sku) {
        String price = getPriceStr(sku);
        Matcher m = NUMBER.matcher(price);
        if (!m.find()) {
            return price;
        }
        String number = m.group();
        char separator = '.';
        int decimals = 0;
        int i = Math.max(number.lastIndexOf('.'), number.lastIndexOf(','));
        if (i >= 0 && number.length() - i - 1 <= 2) {
            separator = number.charAt(i);
            decimals = number.length() - i - 1;
        }
        long micros = billingManager == null ? 0 : billingManager.getPriceAmountById(sku);
        double total;
        if (micros > 0) {
            total = micros / 1000000.0;
        } else {
            String whole = (decimals > 0 ? number.substring(0, i) : number).replaceAll("\\D", "");
            String fraction = decimals > 0 ? number.substring(i + 1) : "0";
            total = Double.parseDouble(whole + "." + fraction);
        }
        String month = String.format(Locale.US, "%." + decimals + "f", total / 12);
        if (separator == ',') {
            month = month.replace('.', ',');
        }
        return price.substring(0, m.start()) + month + price.substring(m.end());
    }

    /**
     * The billing manager, created (and connecting) on first use; null without an activity.
     */
    private BillingManager manager() {
        if (billingManager == null) {
            Activity activity = ActController.instance;
            if (activity == null) {
                return null;
            }
            ready = false;
            setupStarted = SystemClock.uptimeMillis();
            try {
                billingManager = new BillingManager(activity, BASE_64_ENCODED_PUBLIC_KEY,
                        new ArrayList<String>(), this);
            } catch (Exception e) {
                NLog.e(e);
                billingManager = null;
            }
        }
        return billingManager;
    }

    private void connect(PayListener listener) {
        if (billingManager != null && ready) {
            answer(listener, PR.INIT_SUCCESS, null);
            return;
        }
        if (billingManager != null && initListeners.isEmpty() && isFailure(billingManager.getBillingClientResponseCode())) {
            // An earlier setup failed: start again with a new client.
            billingManager.destroy();
            billingManager = null;
        }
        initListeners.add(listener);
        if (manager() == null) {
            setupFailed();
            return;
        }
        startWatch();
    }

    private void launchPurchase() {
        final String sku = buySku;
        final BillingManager manager = billingManager;
        // Load the product first: BillingManager launches only products whose details it holds.
        if (manager.isSupportedProductDetails()) {
            manager.queryProductDetailsAsync(SUBS, Arrays.asList(sku), (result, list) -> handler.post(() ->
                    onProductLoaded(manager, sku, result.getResponseCode(), list != null && !list.isEmpty())));
        } else {
            manager.querySkuProductDetailsAsync(SUBS, Arrays.asList(sku), (result, list) -> handler.post(() ->
                    onProductLoaded(manager, sku, result.getResponseCode(), list != null && !list.isEmpty())));
        }
    }

    private void onProductLoaded(BillingManager manager, String sku, int code, boolean found) {
        if (buyListener == null || manager != billingManager || !sku.equals(buySku)) {
            return;
        }
        if (code != 0 || !found) {
            NLog.i(TAG, "product " + sku + " not available, code " + code);
            endBuy(PR.BUY_FAIL, text(R.string.billing_product_unavailable));
            return;
        }
        String uid = RP.Data.user != null ? RP.Data.user.uid : null;
        Activity activity = ActController.instance;
        if (activity == null) {
            endBuy(PR.BUY_FAIL, null);
            return;
        }
        buyLaunched = true;
        manager.initiatePurchaseFlow(sku, SUBS, activity, uid);
    }

    private void endBuy(PR pr, Object value) {
        PayListener listener = buyListener;
        buyListener = null;
        buySku = null;
        if (listener != null) {
            answer(listener, pr, value);
        }
    }

    private void answer(final PayListener listener, final PR pr, final Object value) {
        handler.post(() -> listener.pay_do(pr, value));
    }

    private static String text(int id) {
        return ActController.instance != null ? ActController.instance.getString(id) : null;
    }

    /** Billing could not be connected: every waiting listener gets QUERY_FAIL. */
    private void setupFailed() {
        if (billingManager != null) {
            billingManager.destroy();
            billingManager = null;
        }
        ready = false;
        String message = text(R.string.billing_unavailable);
        List<PayListener> listeners = new ArrayList<>(initListeners);
        initListeners.clear();
        for (PayListener l : listeners) {
            answer(l, PR.QUERY_FAIL, message);
        }
        failQueries();
    }

    private void failQueries() {
        List<ObjectCallBack<PR, Object, Object>> callBacks = new ArrayList<>(queryCallBacks);
        queryCallBacks.clear();
        for (ObjectCallBack<PR, Object, Object> c : callBacks) {
            c.onCallBack(PR.QUERY_FAIL, null);
        }
    }

    /**
     * A setup result other than "not yet answered" (-1) and OK (0).
     */
    private static boolean isFailure(int code) {
        return code != BillingManager.BILLING_MANAGER_NOT_INITIALIZED && code != 0;
    }

    /**
     * BillingManager reports a failed connection only through its response code, and drops
     * requests whose reconnection fails; this watch turns both into failures.
     */
    private void startWatch() {
        if (!watching) {
            watching = true;
            handler.postDelayed(watch, WATCH_INTERVAL);
        }
    }

    private final Runnable watch = new Runnable() {
        @Override
        public void run() {
            watching = false;
            BillingManager manager = billingManager;
            if (manager == null) {
                return;
            }
            int code = manager.getBillingClientResponseCode();
            long now = SystemClock.uptimeMillis();
            if (!ready) {
                if (!initListeners.isEmpty() && (isFailure(code) || now - setupStarted > SETUP_TIMEOUT)) {
                    NLog.i(TAG, "billing setup failed, code " + code);
                    setupFailed();
                }
            } else if (isFailure(code)) {
                // A reconnection failed: requests waiting on it are dropped.
                NLog.i(TAG, "billing reconnection failed, code " + code);
                ready = false;
                billingManager.destroy();
                billingManager = null;
                failQueries();
                endBuy(PR.BUY_FAIL, text(R.string.billing_unavailable));
            } else {
                if (!queryCallBacks.isEmpty() && now - queryStarted > QUERY_TIMEOUT) {
                    failQueries();
                }
                if (buyListener != null && !buyLaunched && now - buyStarted > SETUP_TIMEOUT + QUERY_TIMEOUT) {
                    endBuy(PR.BUY_FAIL, text(R.string.billing_product_unavailable));
                }
            }
            if (!initListeners.isEmpty() || !queryCallBacks.isEmpty() || buyListener != null) {
                startWatch();
            }
        }
    };

    @Override
    public void onBillingClientSetupFinished() {
        ready = true;
        List<PayListener> listeners = new ArrayList<>(initListeners);
        initListeners.clear();
        for (PayListener l : listeners) {
            l.pay_do(PR.INIT_SUCCESS, null);
        }
    }

    @Override
    public void onConsumeFinished(String token, int billingResult) {
        NLog.i(TAG, "consume finished: " + token + " " + billingResult);
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        // A purchase that completes outside a flow started here (e.g. approved later) is recorded
        // as buyAndDealData does.
        PayListener listener = buyListener != null ? buyListener : dealDataListener;
        Purchase purchase = buyListener != null ? find(purchases, buySku) : pick(purchases);
        buyListener = null;
        buySku = null;
        if (purchase != null) {
            listener.pay_do(PR.BUY_SUCCESS, purchase);
        } else if (listener != dealDataListener) {
            listener.pay_do(PR.BUY_FAIL, text(R.string.billing_purchase_unverified));
        }
    }

    @Override
    public void onPurchaseQueryFinished(List<Purchase> purchases) {
        Purchase purchase = pick(purchases);
        List<ObjectCallBack<PR, Object, Object>> callBacks = new ArrayList<>(queryCallBacks);
        queryCallBacks.clear();
        for (ObjectCallBack<PR, Object, Object> c : callBacks) {
            if (purchase != null) {
                c.onCallBack(PR.PRODUT_HAD, purchase);
            } else {
                c.onCallBack(PR.PRODUT_NONE, null);
            }
        }
    }

    @Override
    public void onPurchaseError(int responseCode, String errorMsg) {
        NLog.i(TAG, "purchase error " + responseCode + " " + errorMsg);
        if (buyListener != null) {
            endBuy(PR.BUY_FAIL, errorMsg);
        }
    }

    private static Purchase find(List<Purchase> purchases, String sku) {
        if (purchases != null && sku != null) {
            for (Purchase p : purchases) {
                if (sku.equals(getSkuIdByPurchase(p))) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * The auto-renewing purchase if there is one, else the latest.
     */
    private static Purchase pick(List<Purchase> purchases) {
        if (purchases == null || purchases.isEmpty()) {
            return null;
        }
        Purchase best = null;
        for (Purchase p : purchases) {
            if (best == null || (p.isAutoRenewing() && !best.isAutoRenewing())
                    || (p.isAutoRenewing() == best.isAutoRenewing() && p.getPurchaseTime() > best.getPurchaseTime())) {
                best = p;
            }
        }
        return best;
    }
}
