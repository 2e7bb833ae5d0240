/*
 * Records ad and purchase revenue as Firebase Analytics events and keeps running totals in one
 * SharedPreferences file, so that extra events fire when a total crosses a configured threshold.
 * logAdImpressionRevenue is the main revenue entry point: it logs the impression, then passes the
 * value to the daily-level tracker, the tROAS cache and the cumulative and install-window
 * threshold trackers. logPurchaseRevenue feeds a separate purchase cache. The static rule fields
 * are read as configuration and nothing here fills them, and the hour windows are measured from
 * the time that recordInstallTime stores. The other log methods send one-off ad lifecycle events
 * tagged with network, format, placement and ad unit.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AdRevenueTracker {

    // Daily revenue thresholds for the Top50/40/30/20/10 percent events
    public static double[] levelThresholds = new double[5];

    /**
     * Adds rev to today's stored total and fires a Top-percent event for each threshold in
     * levelThresholds that this addition carries the total across. The highest level fired is
     * saved so that a level is never reported twice on the same day.
     */
    public static void trackOneDayLevels(Context context, double rev) {
        if (context == null)
            return;

        try {
            // Five thresholds are needed because level indices 0 to 4 map to the five event names
            // in the switch below.
            if (levelThresholds == null || levelThresholds.length < 5)
                return;

            SharedPreferences sharedPref = getPreferences(context);
            SharedPreferences.Editor editor = sharedPref.edit();
            int intCacheLevel = -1;
            // The total is stored as a float, so each addition is rounded to float precision
            // before it is saved.
            float fCacheVal = sharedPref.getFloat("TaichitCPAOnedayAdRevenueCache", 0F);
            intCacheLevel = sharedPref.getInt("TaichiOneDayAdLevel", -1);
            // isNewDayCache saves today's date as a side effect, so only the first call on a given
            // day sees true. The level reset queued on this editor is only written by the apply()
            // further down.
            if (isNewDayCache(context)) {
                editor.putInt("TaichiOneDayAdLevel", -1);
                intCacheLevel = -1;
                fCacheVal = 0F;
            }

            Logger.logTagged("zzz", "lastLevel = " + intCacheLevel + ", revenue = " + rev);
            double lastVal = fCacheVal;
            // The total keeps growing after every level has fired. The early return below skips
            // only the threshold checks, not this update.
            float adVal = (float) (lastVal + rev);
            // apply() here commits every edit queued on this editor, including the level reset
            // from the new-day branch.
            editor.putFloat("TaichitCPAOnedayAdRevenueCache", adVal).apply();
            // Level 4 is the last index, so once it is reached no later threshold can fire today.
            if (intCacheLevel >= 4) {
                return;
            }

            int curLevel = -1;
            // One call can cross several thresholds. Worked example with thresholds 0.1, 0.2, 0.3,
            // 0.4, 0.5, a stored total of 0.15 and level 0: rev 0.2 gives 0.35. Index 1 fires
            // (0.15 < 0.2 ≤ 0.35), index 2 fires (0.15 < 0.3 ≤ 0.35), and curLevel ends at 2.
            for (int i = 0; i < levelThresholds.length; i++) {
                if (intCacheLevel < i) {
                    if (lastVal < levelThresholds[i] && adVal >= levelThresholds[i]) {
                        Bundle params = new Bundle();
                        // The event carries the threshold that was crossed, not the running total.
                        params.putDouble(FirebaseAnalytics.Param.VALUE, (double) levelThresholds[i]);
                        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");

                        String eventName;
                        switch (i) {
                            case 0:
                                eventName = "AdLTV_OneDay_Top50Percent";
                                break;
                            case 1:
                                eventName = "AdLTV_OneDay_Top40Percent";
                                break;
                            case 2:
                                eventName = "AdLTV_OneDay_Top30Percent";
                                break;
                            case 3:
                                eventName = "AdLTV_OneDay_Top20Percent";
                                break;
                            default:
                                eventName = "AdLTV_OneDay_Top10Percent";
                                break;
                        }
                        Logger.logTagged("zzz", "打点TopXXPercent：" + eventName + ", adVal = " + adVal);
                        FirebaseAnalytics.getInstance(AppHolder.context).logEvent(eventName, params);
                        // Because the loop runs upward, curLevel ends as the highest index fired
                        // in this call.
                        curLevel = i;
                    }
                }
            }

            // The saved level only changes when something fired, so a call that crosses nothing
            // keeps the previous level.
            if (curLevel > -1) {
                editor.putInt("TaichiOneDayAdLevel", curLevel).apply();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Cumulative revenue events, reported and reset each time their threshold is reached
    public static ArrayList<RevenueRule> cumulativeEvents;


    /**
     * Runs two trackers on each revenue value. The first handles the repeating cumulative rules in
     * cumulativeEvents. The second handles the rule lists that only apply within a number of hours
     * after install.
     */
    public static void trackRevenueThresholds(Context context, double revenue) {
        if (context == null)
            return;

        try {
            SharedPreferences sharedPref = getPreferences(context);
            SharedPreferences.Editor editor = sharedPref.edit();

            try {
                if (cumulativeEvents != null && !cumulativeEvents.isEmpty()) {
                    for (int i = 0; i < cumulativeEvents.size(); i++) {
                        RevenueRule event = cumulativeEvents.get(i);
                        // Each rule keeps its own running total in preferences, keyed by its event
                        // name.
                        float savedValue = sharedPref.getFloat(event.getEventName(), 0F);
                        float newValue = (float) (savedValue + revenue);
                        // Rules marked single are skipped here, so only repeating rules accumulate
                        // in this loop.
                        if (!event.isSingleEvent()) {
                            // On reaching the threshold, the whole accumulated value is reported
                            // and the total resets to zero, so any excess is not carried over.
                            // Example: threshold 0.05, stored 0.04, revenue 0.03 gives 0.07, which
                            // is logged, and the total resets to 0.
                            if (newValue >= event.getThreshold()) {
                                logValueEvent(newValue, event.getEventName(), event.isSingleEvent(), event.getTimeLimit());
                                Logger.log("zzz ac30 roi curCache = " + newValue + ", curVal = " + revenue + ", event = " + event.getEventName());
                                editor.putFloat(event.getEventName(), 0.0f);
                            } else {
                                editor.putFloat(event.getEventName(), newValue);
                            }
                            editor.apply();
                        }
                    }
                }
            } catch (Exception ex){
                ex.printStackTrace();
            }



            // Both windows start at the stored install time. A clock set earlier than that time
            // gives a difference of zero or less, which skips both lists.
            long installTime = getInstallTime(context);
            long curTime = System.currentTimeMillis();
            // 24Hours
            if (events24Hours != null && !events24Hours.isEmpty()) {
                int hours = events24Hours.get(0).getTimeLimit();
                long timeDiff = curTime - installTime;
                // The window length comes from the first rule's time limit, in hours. For example,
                // 24 hours gives a limit of 86,400,000 ms.
                if (timeDiff > 0L && timeDiff < hours * 3600000L) {
                    Logger.log("zzz adr24hours event...");
                    trackThresholdEvents(context, revenue, events24Hours);
                }
            }
            // 48Hours
            if (events48Hours != null && !events48Hours.isEmpty()) {
                int hours = events48Hours.get(0).getTimeLimit();
                long timeDiff = curTime - installTime;
                if (timeDiff > 0L && timeDiff < hours * 3600000L) {
                    Logger.log("zzz adr48hours event...");
                    trackThresholdEvents(context, revenue, events48Hours);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Buffers ad revenue in preferences and reports it as Total_Ads_Revenue_001 once the buffer
     * reaches 0.01. Smaller amounts wait until enough have piled up.
     */
    public static void trackTroasRevenue(Context context, double revenue) {
        if (context == null)
            return;

        try {
            // The minimum amount worth sending. Example: 0.004 is stored. A later 0.007 brings the
            // buffer to 0.011, which is logged, and the buffer resets to 0.
            double cacheValue = 0.01;
            SharedPreferences sharedPref = getPreferences(context);
            SharedPreferences.Editor editor = sharedPref.edit();
            float curCache = sharedPref.getFloat("TaichiTroasCache", 0F);
            curCache += revenue;

            // The comparison and the stored value are both float, and the whole buffer, not just
            // 0.01, is reported before it resets.
            if (curCache >= cacheValue) {
                logTotalAdsRevenue(curCache);
                editor.putFloat("TaichiTroasCache", 0F);
            } else {
                editor.putFloat("TaichiTroasCache", curCache);
            }

            editor.apply();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Works like trackTroasRevenue, but uses its own preference key and sends
     * Total_Buy_Ads_Revenue_001. The purchase total and the ad total therefore never mix.
     */
    public static void trackSubsTroasRevenue(Context context, double revenue) {
        if (context == null)
            return;

        try {
            double cacheValue = 0.01;
            SharedPreferences sharedPref = getPreferences(context);
            SharedPreferences.Editor editor = sharedPref.edit();
            float curCache = sharedPref.getFloat("TaichiSubsTroasCache", 0F);
            curCache += revenue;

            if (curCache >= cacheValue) {
                Logger.log("zzz purchaseAndAds val = " + curCache);
                logTotalBuyAdsRevenue(curCache);
                editor.putFloat("TaichiSubsTroasCache", 0F);
            } else {
                editor.putFloat("TaichiSubsTroasCache", curCache);
            }

            editor.apply();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the buffered purchase total as a USD value event. It is called from
     * trackSubsTroasRevenue once the 0.01 minimum is met.
     */
    public static void logTotalBuyAdsRevenue(float revenue) {
        try {
            Bundle params = new Bundle();
            params.putDouble(FirebaseAnalytics.Param.VALUE, (double) revenue);
            params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            FirebaseAnalytics.getInstance(AppHolder.context).logEvent("Total_Buy_Ads_Revenue_001", params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Sends the buffered ad total as a USD value event. It is called from trackTroasRevenue once
     * the 0.01 minimum is met.
     */
    public static void logTotalAdsRevenue(float revenue) {
        try {
            Bundle params = new Bundle();
            params.putDouble(FirebaseAnalytics.Param.VALUE, (double) revenue);
            params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            FirebaseAnalytics.getInstance(AppHolder.context).logEvent("Total_Ads_Revenue_001", params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 广告加载成功
    public static void logAdLoadSuccess(ResponseInfo responseInfo, String adType, String placement, String adUnit, long loadDuration) {
        try {
            Bundle params = new Bundle();
            params.putString("ad_network", getAdNetworkName(responseInfo));
            params.putString("ad_format", adType);
            params.putString("placement", placement);
            params.putString("adunit", adUnit);
            // The success and failure paths share the ad_loaded event name. The success path
            // always sends -10000 as error_code, while the failure path sends the caller's code
            // and an empty network.
            params.putInt("error_code", -10000);
            params.putLong("ad_duration", loadDuration);

            FirebaseAnalytics.getInstance(AppHolder.context).logEvent("ad_loaded", params);
            Logger.logTagged("AdLogger", "logLoadSucEvent: " + params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 广告加载失败
    public static void logAdLoadFailure(String adType, String placement, String adUnit, int errorCode, long loadDuration) {
        try {
            Bundle params = new Bundle();
            // No ResponseInfo is available on failure, so the network field is left empty instead
            // of resolved through getAdNetworkName.
            params.putString("ad_network", "");
            params.putString("ad_format", adType);
            params.putString("placement", placement);
            params.putString("adunit", adUnit);
            params.putInt("error_code", errorCode);
            params.putLong("ad_duration", loadDuration);

            FirebaseAnalytics.getInstance(AppHolder.context).logEvent("ad_loaded", params);
            Logger.logTagged("AdLogger", "logLoadFailEvent: " + params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 广告开始加载
    public static void logAdRequest(String adType, String placement, String adUnit) {
        try {
            Bundle params = new Bundle();
            params.putString("ad_format", adType);
            params.putString("placement", placement);
            params.putString("adunit", adUnit);

            // Only format, placement and ad unit are sent, because no network has been chosen when
            // a request starts.
            FirebaseAnalytics.getInstance(AppHolder.context).logEvent("ad_request", params);
            Logger.logTagged("AdLogger", "logAdRequestEvent: " + params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 广告展示
    public static void logAdShow(ResponseInfo responseInfo, String adType, String placement, String adUnit, String entrance) {
        try {
            Bundle params = new Bundle();
            params.putString("ad_network", getAdNetworkName(responseInfo));
            params.putString("ad_format", adType);
            params.putString("placement", placement);
            params.putString("adunit", adUnit);
            // A null entrance is sent as an empty string, so the parameter is always present. The
            // close and click events do the same.
            params.putString("entrance", entrance == null ? "" : entrance);

            FirebaseAnalytics.getInstance(AppHolder.context).logEvent("ad_show", params);
            Logger.logTagged("AdLogger", "logShowEvent: " + params);

            // 非BannerAd和Native类型额外上报反馈事件
            if (!"BannerAd".equals(adType) && !"Native".equals(adType)) {
                logAdFeedback(responseInfo, adType, placement, adUnit, entrance);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 广告收益上报
    public static void logAdRevenue(ResponseInfo responseInfo, String adType, String placement, String adUnit, String entrance, AdValue adValue) {
        try {
            Bundle params = new Bundle();
            params.putString("ad_network", getAdNetworkName(responseInfo));
            params.putString("ad_format", adType);
            params.putString("placement", placement);
            params.putString("adunit", adUnit);
            params.putString("entrance", entrance == null ? "" : entrance);
            // Micros are converted to currency units. For example, 1,234,567 micros becomes
            // 1.234567.
            params.putDouble(FirebaseAnalytics.Param.VALUE, (double) adValue.getValueMicros() / 1000000);
            params.putString(FirebaseAnalytics.Param.CURRENCY, adValue.getCurrencyCode());
            params.putString("precision_type", String.valueOf(adValue.getPrecisionType()));

            FirebaseAnalytics.getInstance(AppHolder.context).logEvent("ad_impression_revenue", params);

            // Revenue事件上报
            AdRevenueReporter.getInstance().reportAdValue(adValue);

            // 自定义事件上报
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("af_adrev_network_name", getAdNetworkName(responseInfo));
            eventValues.put("adunit", adUnit);
            eventValues.put("af_adrev_ad_type", adType);
            eventValues.put("af_adrev_placement_id", placement);
            eventValues.put("af_currency", adValue.getCurrencyCode());
            eventValues.put("af_revenue", (double) adValue.getValueMicros() / 1000000);
            // The same impression is also handed to three reporters that are not Firebase. Each
            // gets its own copy of the network, format, placement and value fields.
            MapEventReporter.getInstance().reportEvent(eventValues);

            Map<String, String> otherInfo = new HashMap<>();
            otherInfo.put("ad_network", getAdNetworkName(responseInfo));
            otherInfo.put("ad_format", adType);
            otherInfo.put("placement", placement);
            otherInfo.put("entrance", entrance != null ? entrance : "");
            otherInfo.put("precision_type", String.valueOf(adValue.getPrecisionType()));
            RevenueEventReporter.getInstance().reportRevenue(adValue.getValueMicros() / 1000000d, adValue.getCurrencyCode(), otherInfo);

            Logger.logTagged("AdLogger", "logRevenueEvent: " + params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 广告点击
    public static void logAdClick(ResponseInfo responseInfo, String adType, String placement, String adUnit, String entrance) {
        try {
            Bundle params = new Bundle();
            params.putString("ad_network", getAdNetworkName(responseInfo));
            params.putString("ad_format", adType);
            params.putString("placement", placement);
            params.putString("adunit", adUnit);
            params.putString("entrance", entrance == null ? "" : entrance);

            FirebaseAnalytics.getInstance(AppHolder.context).logEvent("ad_click_event", params);
            Logger.logTagged("AdLogger", "logClickEvent: " + params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 广告关闭
    public static void logAdClose(ResponseInfo responseInfo, String adType, String placement, String adUnit, String entrance) {
        try {
            Bundle params = new Bundle();
            params.putString("ad_network", getAdNetworkName(responseInfo));
            params.putString("ad_format", adType);
            params.putString("placement", placement);
            params.putString("adunit", adUnit);
            params.putString("entrance", entrance == null ? "" : entrance);

            FirebaseAnalytics.getInstance(AppHolder.context).logEvent("ad_close", params);
            // The log tag text is shared with logAdShow, but the event sent is ad_close.
            Logger.logTagged("AdLogger", "logShowEvent: " + params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 广告反馈事件
    public static void logAdFeedback(ResponseInfo responseInfo, String adType, String placement, String adUnit, String entrance) {
        try {
            Bundle params = new Bundle();
            // Enable is always true in this event.
            params.putBoolean("Enable", true);
            params.putString("ad_network", getAdNetworkName(responseInfo));
            params.putString("ad_format", adType);
            params.putString("placement", placement);
            params.putString("adunit", adUnit);
            params.putString("entrance", entrance == null ? "" : entrance);

            FirebaseAnalytics.getInstance(AppHolder.context).logEvent("ad_feedback", params);

            Logger.logTagged("AdLogger", "logFeedbackEvent: " + params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends a named USD value event. The boolean is passed as single_event and the days argument
     * as time_limit, and multi_shots_rate is always 1. An empty or null event name sends nothing.
     */
    public static void logValueEvent(double value, String event, boolean containSendScene, int days) {
        try {
            if (TextUtils.isEmpty(event))
                return;

            Bundle params = new Bundle();
            params.putDouble(FirebaseAnalytics.Param.VALUE, value);
            params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            params.putBoolean("single_event", containSendScene);
            params.putFloat("multi_shots_rate", 1f);
            params.putInt("time_limit", days);
            FirebaseAnalytics.getInstance(AppHolder.context).logEvent(event, params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rule lists for trackThresholdEvents. In each list, the first rule supplies both the hour
     * window and the preference key for the running total. Thresholds are meant to rise with the
     * index.
     */
    public static ArrayList<RevenueRule> events24Hours;
    public static ArrayList<RevenueRule> events48Hours;

    /**
     * Adds revenue to the list's shared total and logs each rule whose threshold this addition
     * crosses. Example: thresholds 0.5, 1.0, 2.0, stored 0.4, last level -1, revenue 0.7 gives
     * 1.1. Rules 0 and 1 fire with value 1.1, and level 1 is saved.
     */
    public static void trackThresholdEvents(Context context, double revenue, ArrayList<RevenueRule> list) {
        if (context == null || list == null || list.isEmpty())
            return;

        try {
            SharedPreferences sharedPref = getPreferences(context);
            SharedPreferences.Editor editor = sharedPref.edit();

            // 以列表第一条规则的事件名作为累计收益的缓存键
            // The first rule's event name is used as the key of the accumulated revenue.
            String eventName = list.get(0).getEventName();
            // The level is saved under its own derived key, so it never collides with the float
            // total saved under the bare event name.
            String lastLevelKey = "last_level_" + eventName;
            int lastLevel = sharedPref.getInt(lastLevelKey, -1); // 记录上次已触发的等级
            float lastVal = sharedPref.getFloat(eventName, 0f);

            // 累加收益
            // Accumulated income
            float adVal = (float) (lastVal + revenue);

            Logger.logTagged("zzz", "AC25 event lastLevel = " + lastLevel + ", revenue = " + revenue + ", lastVal = " + lastVal);
            // The total is saved before the threshold check, so revenue still adds up after the
            // top level has been reached.
            editor.putFloat(eventName, adVal);
            editor.apply();

            // 如果已触发到最高等级，直接返回
            // If the highest threshold is already triggered, return directly.
            if (lastLevel >= list.size() - 1) {
                return;
            }

            int curLevel = -1;
            for (int i = 0; i < list.size(); i++) {
                if (lastLevel < i) { // 只有当当前等级未触发时才检查
                    RevenueRule info = list.get(i);
                    // 累计收益从低于阈值变为不低于阈值时触发该事件
                    if (lastVal < info.getThreshold() && adVal >= info.getThreshold()) {
                        String event = info.getEventName();
                        Logger.logTagged("zzz", "打点AC25：" + event + ", adVal = " + adVal);
                        // Unlike trackOneDayLevels, the value reported is the running total, not
                        // the threshold that was crossed.
                        logValueEvent(adVal, event, info.isSingleEvent(), info.getTimeLimit());
                        curLevel = i;
                    }
                }
            }

            // 更新已触发的最高等级
            // Update the highest triggered threshold.
            if (curLevel > -1) {
                editor.putInt(lastLevelKey, curLevel).apply();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Every method here reads and writes through this one cached instance. The first call decides
     * the context that opens the taichi_share_config file, and later calls return the same object
     * whatever context they pass.
     */
    public static SharedPreferences getPreferences(Context context) {
        if (context == null) {
            context = AppHolder.context;
        }

        // A null context falls back to AppHolder.context, but only when the file has not been
        // opened yet.
        if (prefs == null) {
            prefs = context.getSharedPreferences("taichi_share_config", Context.MODE_PRIVATE);
        }

        return prefs;
    }

    /**
     * Cached by getPreferences. If it is left null, the next getPreferences call opens the file
     * again.
     */
    public static SharedPreferences prefs;

    /**
     * Reports whether today's date differs from the one last saved, and saves today's date when it
     * does. The result is true for the first call on a day, or the first call ever, and false for
     * later calls on the same day.
     */
    public static boolean isNewDayCache(Context context) {
        try {
            SharedPreferences sharePref = getPreferences(context);
            String oldDateStr = sharePref.getString("Taichi_Cache_DATE", "");
            // The yyyyMMdd string uses the device's default time zone, so the day boundary is
            // local midnight.
            String dateStr = (new SimpleDateFormat("yyyyMMdd", Locale.getDefault())).format(new Date());
            boolean isNewDay = TextUtils.isEmpty(oldDateStr) || (oldDateStr != null && !oldDateStr.equalsIgnoreCase(dateStr));
            if (isNewDay) {
                sharePref.edit().putString("Taichi_Cache_DATE", dateStr).apply();
            }

            return isNewDay;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Any failure counts as a new day, which makes trackOneDayLevels reset its level and
        // total.
        return true;
    }

    /**
     * When true, recordInstallTime backdates the install time.
     */
    public static boolean testMode;

    /**
     * Saves the install time only if none is stored, so repeated calls keep the first value. In
     * test mode the time is moved back one hour (3,600,000 ms), which places the app partway into
     * the hour windows.
     */
    public static void recordInstallTime(Context context) {
        if (getInstallTime(context) == 0L) {
            if (testMode) {
                getPreferences(context).edit().putLong("KEY_APP_INSTALL_TIME", System.currentTimeMillis() - 1 * 3600 * 1000).apply();
            } else {
                getPreferences(context).edit().putLong("KEY_APP_INSTALL_TIME", System.currentTimeMillis()).apply();
            }
        }
    }

    /**
     * Returns 0 when recordInstallTime has never run.
     */
    public static long getInstallTime(Context context) {
        return getPreferences(context).getLong("KEY_APP_INSTALL_TIME", 0L);
    }

    /**
     * 上报购买收益：有广告收益时以广告收益为准，累加到订阅收益缓存
     */
    public static void logPurchaseRevenue(AdValue adValue, double val) {
        // Returns early only when there is neither an ad value nor a positive amount.
        if (adValue == null && val <= 0.0d) {
            return;
        }

        try {
            if (adValue != null) {
                // An ad value overrides the passed amount. For example, 2,500 micros becomes
                // 0.0025.
                val = adValue.getValueMicros() / 1_000_000d;
            }

            Logger.log("zzz loadPurchaseAd = " + val + ", isAd = " + (adValue != null));
            trackSubsTroasRevenue(AppHolder.context, val);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 上报广告展示收益，并更新各项累计收益
     */
    public static void logAdImpressionRevenue(AdValue adValue, String adSdkFormat) {
        if (adValue == null) {
            return;
        }
        try {
            Bundle params = new Bundle();
            double val = (double) adValue.getValueMicros() / 1000000;
            params.putDouble(FirebaseAnalytics.Param.VALUE, val);
            // The currency is sent as USD, while the raw micros and precision type are added for
            // reference.
            params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            params.putDouble("microsPrice", (double) adValue.getValueMicros());
            params.putString("precisionType", String.valueOf(adValue.getPrecisionType()));
            params.putString("adNetwork", adSdkFormat);
            FirebaseAnalytics.getInstance(AppHolder.context).logEvent("Ad_Impression_Revenue", params);
            Logger.log("zzz logAdPaidEvent = " + val + ", isAd = " + true);

            // The same value goes to three trackers in turn: the daily levels, the 0.01 ad buffer
            // and the cumulative and install-window thresholds. Each one catches its own
            // exceptions.
            trackOneDayLevels(AppHolder.context, val);
            trackTroasRevenue(AppHolder.context, val);
            trackRevenueThresholds(AppHolder.context, val);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Values longer than 100 characters are stored as numbered keys. Example: a 250-character
     * value under "msg" becomes "msg" for characters 0–99, "msg1" for 100–199 and "msg2" for
     * 200–249. Shorter or null values go in unchanged under key.
     */
    public static void putSplitString(Bundle bundle, String key, String value) {
        if (value != null && value.length() > 100) {
            ArrayList<String> list = splitString(value);

            for (int i = 0; i < list.size(); i++) {
                String keys = key;
                if (i == 0) {
                    bundle.putString(keys, list.get(i));
                } else {
                    // The suffix is added to a fresh copy of key on each pass, so indexes never
                    // pile up into names like "msg12".
                    keys += i;
                    bundle.putString(keys, list.get(i));
                }
            }
        } else {
            bundle.putString(key, value);
        }
    }

    /**
     * Each pair's second value goes through putSplitString, so long values are split across
     * numbered keys. Any exception is ignored without logging.
     */
    @SafeVarargs
    public static void logEventWithPairs(String event, Pair<String, String>... pairs) {
        try {
            Bundle params = new Bundle();

            for (Pair pair : pairs) {
                putSplitString(params, (String) pair.first, (String) pair.second);
            }

            FirebaseAnalytics.getInstance(AppHolder.context).logEvent(event, params);

        } catch (Exception ex) {}
    }

    /**
     * Sends an event with a single string parameter.
     */
    public static void logCustomEvent(String event, String property, String value) {
        try {
            Bundle mBundle = new Bundle();
            mBundle.putString(property, value);
            FirebaseAnalytics.getInstance(AppHolder.context).logEvent(event, mBundle);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cuts value into 100-character pieces in order. A non-empty remainder is added as the last
     * piece, so an empty string gives an empty list.
     */
    public static ArrayList<String> splitString(String value) {
        ArrayList<String> list = new ArrayList<>();
        try {
            String val = value;

            int i = 0;
            // The loop stops after 100 pieces, and whatever is left, even if longer than 100
            // characters, becomes the final piece.
            while (val.length() > 100 && i < 100) {
                String substring = val.substring(0, 100);
                list.add(substring);
                val = val.substring(100);
                i++;
            }

            // This check keeps a value whose length is an exact multiple of 100 from producing an
            // empty last piece.
            if (!TextUtils.isEmpty(val)) {
                list.add(val);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return list;
    }

    /**
     * Maps the mediation adapter class name to a short network label by substring match, checking
     * in the order listed. A non-empty name that matches nothing is returned unchanged.
     */
    public static String getAdNetworkName(ResponseInfo responseInfo) {
        if (responseInfo != null){
            String adSource = responseInfo.getMediationAdapterClassName();
            if (!TextUtils.isEmpty(adSource)) {
                if (adSource.contains("AdMobAdapter")) {
                    adSource = "Admob";
                } else if (adSource.contains("FacebookMediationAdapter")) {
                    adSource = "Facebook";
                } else if (adSource.contains("AdColonyMediationAdapter")) {
                    adSource = "AdColony";
                } else if (adSource.contains("AppLovinMediationAdapter")) {
                    adSource = "Applovin";
                } else if (adSource.contains("UnityMediationAdapter")) {
                    adSource = "Unity";
                } else if (adSource.contains("PangleMediationAdapter")) {
                    adSource = "Pangle";
                } else if (adSource.contains("MintegralMediationAdapter")) {
                    adSource = "Mintegral";
                } else if (adSource.contains("VungleMediationAdapter")) {
                    adSource = "LiftoffVungle";
                }
                return adSource;
            }
        }
        // Returned for a null ResponseInfo or an empty adapter class name.
        return "AdmobDefault";
    }
}
