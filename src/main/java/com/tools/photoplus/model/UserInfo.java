package com.tools.photoplus.model;

import com.tools.photoplus.RT;

import java.util.HashMap;
import java.util.Map;

import com.google.firebase.database.ServerValue;

public class UserInfo {
    public String uid;
    public String email;
    public boolean enableLockdown;
    public boolean enableAutoSync;
    public boolean enableOnlyWifiSync;
    public int syncedFileCount;
    public long regTime;
    public boolean emailVerified;
    public boolean isAnonymous;

    public boolean boughtOnce;
    public int payType;
    public int trialdays = RT.GOOGLE_PAY_TRAIL_DAYS;
    public long expireTime;
    public long lastPayTime;
    public long currentTime;
    public String payplatform;


    /**
     * Builds the sign-up payload under the "header" key: every switch starts false except autoSync
     * and onlyWifi, and trialdays comes from RT.
     */
    public static Map<String,Object> generateDefaultUserInfo(String email,boolean emailVerified,boolean isAnonymous){
        Map<String,Object> map = new HashMap<>();
        Map<String,Object> header = new HashMap<>();
        header.put("payType",0);
        header.put("email", email);
        header.put("regTime", ServerValue.TIMESTAMP);
        header.put("autoSync",true);
        header.put("onlyWifi",true);
        header.put("syncedFileCount",0);
        header.put("s_register_platform", "android");
        header.put("s_mockpin",false);
        header.put("s_trapdoor",false);
        header.put("s_alarm",false);
        header.put("s_recycle_revert",false);
        header.put("enableLockdown",false);
        header.put("boughtOnce",false);
        header.put("emailVerified",emailVerified);
        header.put("trialdays", RT.GOOGLE_PAY_TRAIL_DAYS);
        header.put("isAnonymous",isAnonymous);
        map.put("header",header);
        return map;
    }

    public static Map<String,Object> generateDefaultUserInfoMock(){
        Map<String,Object> map = new HashMap<>();
        Map<String,Object> header = new HashMap<>();
        header.put("autoSync",true);
        header.put("onlyWifi",true);
        // The header is put before syncedFileCount is added, but the map holds the same object, so
        // that entry still appears.
        map.put("mockheader",header);
        header.put("syncedFileCount",0);
        return map;
    }

    public void fillDictionaryForUpload(Map<String,Object> map){
        // Only the two sync switches are written; other fields stay out of the upload map.
        map.put("autoSync", enableAutoSync);
        map.put("onlyWifi",enableOnlyWifiSync);
    }

    public boolean isGooglePayed(){
        return "google".equals(payplatform);
    }

    public boolean isNeedBindEmail(){
        // An anonymous user with a null or empty email must bind one.
        return isAnonymous &&(null==email || email.length()==0);
    }

    public boolean isTimeout(){
        if(payType==3){
            // For payType 3 access lasts 366 days from lastPayTime: 366*24*60*60 = 31,622,400 fits
            // in an int, then *1000L gives 31,622,400,000 ms as a long.
            return currentTime > lastPayTime + 366 * 24 * 60 * 60 * 1000L;
        }
        return currentTime > expireTime;
    }

}
