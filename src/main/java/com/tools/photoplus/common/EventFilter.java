/*
 * Applies side effects to the shared state in RP.Data for a handful of events and sends analytics
 * events through FBEvent for some of them. Events that are not listed in the switch do nothing.
 * getCountry returns the lower-cased country code of the default locale, or an empty string if
 * that code is null or an exception is thrown.
 */
package com.tools.photoplus.common;

import com.tools.photoplus.RP;
import com.tools.photoplus.model.FileInfo;

import java.util.Locale;

import unnamed.ErrorLogger;

public class EventFilter {

    /**
     * What value holds depends on the event: a FileInfo for a download success, a String for the
     * sync state, and nothing for the other cases. A value of the wrong type throws
     * ClassCastException.
     */
    public static void filter(Event e, Object value){
        switch (e){
            case REP_FILE_DOWNLOAD_SUCCESS:
                RP.Data.downloadSuccess((FileInfo)value);
                break;

            case REP_SYNC_END:
                RP.Data.isSyncing = false;
                // Logs only for payType 1 users with at least 200 synced files. The scope string
                // must contain "~", or indexOf returns -1 and substring throws. For example, a
                // scope of "x~y" logs "free_user_import_out_x".
                if(RP.Data.user.payType==1
                    && RP.Data.get_stat_file_synced_count()>=200){
                    String v = RP.Data.getImprotScrope();
                    FBEvent.addFbEvent("free_user_import_out_"+(v.substring(0,v.indexOf("~"))));
                }
                break;
            // Both events fall through to the same handling.
            case REQ_CREATE_ANONYMOUS_INBACK:
            case REP_ANOMOUS_INIT_USER_INBACK_SUCCESS:
                RP.Data.setDeleteLocalAfterImport(false);
                break;
            case REP_FINLE_SYNC_ING:
                RP.Data.isSyncing = true;
                break;

            case REP_SYNC_STATE:
                RP.Data.sync_state = (String)value;
                break;

            case REP_BUY_SUCCESS: {
                String price = RP.Data.buy_from;
                // The purchase event is logged only when buy_from has been set, and it carries
                // that value as its name.
                if(price!=null) {
                    FBEvent.addFbEvent("购买成功", price);
                }
                break;
            }
        }
    }


    public static String getCountry(){
        try {
            String zoneInfo = Locale.getDefault().getCountry();
            if (zoneInfo == null) return "";
            return zoneInfo.toLowerCase();
        }catch (Exception e){
            ErrorLogger.getInstance().logException(e);
        }

        return "";
    }
}
