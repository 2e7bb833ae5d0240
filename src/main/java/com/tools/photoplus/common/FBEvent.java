/*
 * Sends analytics events to Firebase Analytics through static helpers, creating the
 * FirebaseAnalytics instance from the application context on first use. The addFbEvent overloads
 * differ only in what goes into the parameter bundle: nothing, a "name" string, an int under a
 * caller-chosen key, or a string under a caller-chosen key. addClick forwards to addFbEvent, and
 * formChange logs through a second cached instance. logFabricEvent only writes a log line. The
 * string constants are the event names that callers pass as keys.
 */
package com.tools.photoplus.common;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tools.photoplus.RP;
import com.tools.photoplus.YMApplication;

import java.util.HashMap;

public class FBEvent {
    /**
     * The string value, not the field name, is what reaches analytics, and the two differ for some
     * fields. For example, BUY_CHECK logs as "BUY_CHECK_VIP".
     */
    public static final String ER_reg_type = "ER_reg_type";
    public static final String ER_reg_oauth = "ER_reg_oauth";
    public static final String ER_reg_createuser = "ER_reg_createuser";
    public static final String ER_reg_oauth_firebase = "ER_reg_oauth_firebase";
    public static final String ER_reg_oauth_getemail = "ER_reg_oauth_getemail";
    public static final String ER_reg_createuser_email = "ER_reg_createuser_email";
    public static final String ER_reg_verifycode = "ER_reg_verifycode";
    public static final String ER_reg_setpin = "ER_reg_setpin";
    public static final String ER_reg_binemail = "ER_reg_binemail";
    public static final String ER_reg_initfirebase = "ER_reg_initfirebase";
    public static final String BUY_CHECK = "BUY_CHECK_VIP";
    public static final String BUY_CHECK_BASIC = "BUY_CHECK_BASIC";

    public static final String ER_buyProduct = "buyProduct";
    public static final String ER_buy_google = "ER_buy_google";
    public static final String ER_buy_firebase = "ER_buy_firebase";
    public static final String ER_buy_notrial = "ER_buy_notrial_google";
    public static final String ER_buy_trial = "ER_buy_trial_google";
    public static final String ER_buy_down_grade = "ER_buy_down_grade";

    public static final String ER_Subscribe_cancel = "Subscribe_cancel";

    public static final String E_importFileCount = "importFileCount";
    public static final String E_importFromCamera = "importFromCamera";
    public static final String E_importFromAlbum = "importFromAlbum";

    public static final String E_openHelp = "openHelp";
    public static final String E_restoreFromRecycle = "restoreFromRecycle";
    public static final String E_deleteFromRecycle = "deleteFromRecycle";
    public static final String E_sendEmail = "sendEmail";
    public static final String E_changeEmail = "changeEmail";
    public static final String E_deleteAllFilesFromCloud = "deleteAllFilesFromCloud";
    public static final String E_thirdNewUserCheckEmailSucceed = "thirdNewUserCheckEmailSucceed";
    public static final String E_shareFile = "shareFile";
    public static final String E_logOut = "logOut";
    public static final String E_unlockAllAlbum = "unlockAllAlbum";
    public static final String E_createAlbum = "createAlbum";
    public static final String E_s_login_name = "s_login_name";
    public static final String E_s_login_source = "s_login_source";
    public static final String E_changeAlbumName = "changeAlbumName";
    public static final String E_updateAlbumPwd = "updateAlbumPwd";
    public static final String E_deleteFile = "deleteFile";
    public static final String E_moveFile = "moveFile";
    public static final String E_takePhotoWithCamera = "takePhotoWithCamera";
    public static final String E_oldUserRegisterMethod = "oldUserRegisterMethod";
    public static final String E_oldUserRegisterSucceed = "oldUserRegisterSucceed";
    public static final String E_newUserRegisterMethod = "newUserRegisterMethod";
    public static final String E_newUserRegisterSucceed = "newUserRegisterSucceed";
    public static final String E_choosePayOrFree = "choosePayOrFree";
    public static final String E_freeUserGoToPayPageFromPage = "freeUserGoToPayPageFromPage";
    public static final String E_clickDeletePhotoFromSystemAlbum = "clickDeletePhotoFromSystemAlbum";
    public static final String E_clickCameraOnPinCodePage = "clickCameraOnPinCodePage";
    public static final String E_showDeletePhotoFromSystemAlbum = "showDeletePhotoFromSystemAlbum";
    public static final String E_manualSync = "manualSync";

    public static final String E_faceDown = "faceDown";
    public static final String E_showPinCode = "showPinCode";
    public static final String E_firstClickUploadPhoto = "firstClickUploadPhoto";

    /**
     * These are two independent lazily created instances. anialytics is used by the addFbEvent
     * overloads, and mFirebaseAnalytics only by formChange.
     */
    static FirebaseAnalytics anialytics;
    private static FirebaseAnalytics mFirebaseAnalytics;

    public static void addFbEvent(String key) {
        // Logs the event with no parameters.
        addFbEvent(key,null);
    }

    public static void addClick(String key) {
        addFbEvent(key);
    }
    public static void formChange(String key) {
        NLog.i("FBEvent formChange name:%s ",key);
        // If getInstance fails, the stack trace is printed and this event is dropped. The field
        // stays null, so the next call tries again.
        if(mFirebaseAnalytics==null){
            try {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(YMApplication.getInstance().getApplicationContext());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(mFirebaseAnalytics!=null){
            mFirebaseAnalytics.logEvent(key, null);
        }
    }

    /**
     * The whole body is inside the try block, so any failure, including getInstance, is printed
     * and swallowed and callers never see it. For example, addFbEvent("shareFile", "x") logs event
     * shareFile with name=x.
     */
    public static void addFbEvent(String key,String v) {
        try {
            NLog.i("FBEvent key:%s v:%s", key, v);
            if(anialytics==null) {
                anialytics = FirebaseAnalytics.getInstance(YMApplication.getInstance().getApplicationContext());
            }
            if(v==null) {
                anialytics.logEvent(key, null);
            }else {
                Bundle params = new Bundle();
                params.putString("name", v);
                anialytics.logEvent(key, params);

                HashMap<String,String> attr = new HashMap<>();
                attr.put(key, v);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void addClick(String key, String v) {
        addFbEvent(key, v);
    }

    /**
     * Unlike the two-argument overload, this one has no try block, so a failure in getInstance
     * reaches the caller. v becomes the parameter key and i its int value, and nothing is logged
     * if key or v is null. For example, ("buy", "buyfail", 3) logs "buy" with buyfail=3.
     */
    public static void addFbEvent(String key,String v, int i) {
        NLog.i("FBEvent key:%s v:%s", key, v);
        if(anialytics==null) {
            anialytics = FirebaseAnalytics.getInstance(YMApplication.getInstance().getApplicationContext());
        }
        if(key!=null && v!=null) {

            Bundle params = new Bundle();
            params.putInt(v, i);
            anialytics.logEvent(key, params);

            HashMap<String,String> attr = new HashMap<>();
            attr.put(v,String.valueOf(i));

            // For these two keys only, a second event is logged through the two-argument overload,
            // carrying buy_from as its name when buy_from is set.
            if("buyfail".equals(v) || "payFail".equals(v)) {
                String price = RP.Data.buy_from;
                if(price!=null) {
                    FBEvent.addFbEvent("购买失败", price);
                }
            }

        }
    }

    /**
     * Only writes a log line; nothing is sent to analytics.
     */
    public static void logFabricEvent(String eventName, String key, String value) {
        NLog.i("FBEvent ename:%s key:%s value:%s",eventName,  key, value);
    }


    /**
     * The log line shows eventName and v but not key. The event is sent only when all three
     * arguments are non-null.
     */
    public static void addFbEvent(String eventName,String key,String v) {
        NLog.i("FBEvent key:%s v:%s", eventName, v);
        if(anialytics==null) {
            anialytics = FirebaseAnalytics.getInstance(YMApplication.getInstance().getApplicationContext());
        }
        if(eventName!=null && key!=null && v!=null) {

            Bundle params = new Bundle();
            params.putString(key, v);
            anialytics.logEvent(eventName, params);

            HashMap<String,String> attr = new HashMap<>();
            attr.put(key, v);

        }
    }
}
