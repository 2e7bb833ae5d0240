/*
 * Holds the app's shared static state and helpers in nested classes: constants, the cached network
 * type, storage paths, persisted user and sync settings, sign-out and sign-in clients,
 * runtime-permission checks and a video-extension test. Loading RP runs initStorePath(false), so
 * Local.apppath and Local.filepath are set before any path helper builds a file path; init later
 * repeats that choice and creates the directories. Data reads user.payType together with
 * DatabaseManager limits to decide whether syncing may continue. Setters that change sync-related
 * settings write them through DatabaseManager.setUserHeaderValues and then call Data.checkSync,
 * and NetState.scanNetTypeAndSync also calls it when the connection type changes. All of this
 * state is static and shared across threads, and only checkSync is synchronized.
 */
package com.tools.photoplus;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.common.FileEnDecrypt;
import com.tools.photoplus.common.FileUtils;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.Https;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.common.UIUtil;
import com.tools.photoplus.flows.UserData;
import com.tools.photoplus.model.AlbumInfo;
import com.tools.photoplus.model.AppInfo;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.FileInfo;
import com.tools.photoplus.model.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import com.google.firebase.auth.FirebaseUser;
import com.bumptech.glide.request.RequestOptions;
import unnamed.PermissionHelper;
import com.bumptech.glide.request.transition.Transition;
import unnamed.ErrorReporter;
import com.bumptech.glide.request.target.SimpleTarget;
import androidx.core.content.PermissionChecker;

public class RP {
    static {
        initStorePath(false);
    }

	/**
	 * The five SYNC_ strings are the values that Data.sync_state can hold, and Data.sync_state
	 * starts as SYNC_CAN_SYNC; the int constants are either result keys or ARGB color values.
	 */
	public static class CK {
		public static final String SYNC_CAN_SYNC = "syncok";
		public static final String SYNC_SPACE_OUT = "out";
		public static final String SYNC_NOT_WIFI = "notwifi";
		public static final String SYNC_AUTO_CLOSE = "autoclose";
		public static final String SYNC_NET_ERROR = "neterror";
		
		public final static int K_PROGRESS = 0;
		public final static int K_PINFORM_COLOR = 0xff373d4d;
		public final static int K_BUY_COLOR = 0xff1e1e1e;
		public final static int K_NORMAL_COLOR = 0xffffffff;
		public final static int K_POP_COLOR = 0x66000000;
		/**
		 * Aliases K_POP_COLOR, so changing one value changes both.
		 */
		public final static int K_TIP_COLOR = K_POP_COLOR;
		public final static int K_ERROR = 1;
		public final static int K_SUCCESS = 2;
		public final static int K_NET_ERROR = 3;
		public final static int K_SYNC_FAIL = 4;
		public final static int K_JUST_LOGIN = 5;
		public final static int K_JUST_BACK = 6;
		public final static int K_APP_LOCK_PSWD_COLOR = 0xff2e3442;
		public static final int K_GRADIENT_COLOR = 0xff5bc4ff;
		public static final int K_FLOAT_MENU_COLOR = 0xE60B4E6F;
		public static final String K_FROM_TAB = "K_FROM_TAB";
		public static final String K_LOGIN = "login";
		public static final int K_GOOGLEDRIVER = 2005;
	}
    /**
     * Caches the class of the last scanned connection in a static field; isGsm, isWifi and
     * isValide only read that cache and never query the system, so they reflect the most recent
     * scanNetState call.
     */
    public static class NetState{
        public static final int NETWORKTYPE_INVALID = 0;// 没有网络 不能同步
        public static final int NETWORKTYPE_GSM = 1;//GPRS,不能同步
        public static final int NETWORKTYPE_WIFI = 2;//wifi 可以同步
        /**
         * Defaults to 0 (NETWORKTYPE_INVALID) until the first scan; it is written without
         * synchronization.
         */
        public static int state;

        public static boolean isGsm() {
            return state == NETWORKTYPE_GSM;
        }

        public static boolean isWifi() {
            return state == NETWORKTYPE_WIFI;
        }

        //是否网络可用
        public static boolean isValide() {
            return state != NETWORKTYPE_INVALID;
        }

        /**
         * Uses the application context, so it works without an activity; getActiveNetworkInfo
         * returns null when there is no active network, and a null or disconnected network leaves
         * the result at NETWORKTYPE_INVALID.
         */
        public final static int scanNetState() {

            int nettype = NETWORKTYPE_INVALID;
            Context app = YMApplication.getInstance().getApplicationContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) app
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                int type = info.getType();
                // Any connected type other than Wi-Fi, for example mobile data or Ethernet, is
                // recorded as NETWORKTYPE_GSM.
                if (type == ConnectivityManager.TYPE_WIFI) {
                    nettype = NETWORKTYPE_WIFI;
                } else {
                    nettype = NETWORKTYPE_GSM;
                }
            }

            // The result is stored before it is returned, so the query methods and
            // scanNetTypeAndSync see the new value.
            state = nettype;
            return nettype;
        }

        /**
         * Triggers a sync check only when the type actually changes. For example, Wi-Fi to mobile
         * (2 to 1) calls checkSync, while repeated scans that stay on Wi-Fi do not; the first call
         * after startup compares against the default 0, so any connection counts as a change.
         */
        public static void scanNetTypeAndSync() {
            int lasttype = state;
            scanNetState();
            if (state != lasttype) {
                Data.checkSync();
            }
            NLog.i("Net state is:%d", state);
        }
    }

	public static class Url {
		public static final String EMAIL_ADDRESS = "contact@mail.example";
		public static final String BASE = "http://www.site.example/";
		public static final String ADV_ENCRYPTION = "https://en.wikipedia.org/wiki/Advanced_Encryption_Standard";
		public static final String CLOUD = "https://cloud.google.com/security/";
	}
	/**
	 * Keeps an in-memory album table keyed by AlbumInfo.Id and maps sign-in providers for logout.
	 */
	public static class FB{
        /**
         * Hashtable synchronizes each call and rejects null keys and values, so an AlbumInfo with
         * a null Id makes addAlbum throw NullPointerException.
         */
        public static Map<String,AlbumInfo> alubms = new Hashtable<>();

		public static void addAlbum(AlbumInfo album)
        {
            // A second album with the same Id replaces the first.
            alubms.put(album.Id, album);
        }
		public static AlbumInfo getAlbum(String albumid)
        {
            // The null check comes first because Hashtable.containsKey(null) would throw; a null
            // or unknown id returns null.
            if (albumid!=null && alubms.containsKey(albumid))
            {
                return alubms.get(albumid);
            }else {
                return null;
            }
        }

		/**
		 * Matches by case-insensitive substring, checked in this order: "google.com" gives
		 * "google", "facebook.com" gives "facebook" through its "face" part, and "twitter.com"
		 * gives "twitter". A null id or any other id, such as "password", falls through to
		 * "email".
		 */
		public static String getLoginProvider(String providerid){
		    if (providerid!=null)
            {
                String pid = providerid.toLowerCase();
                if (pid.indexOf("google")>-1)
                {
                    return "google";
                }else if (pid.indexOf("face")>-1)
                {
                    return "facebook";
                }else if (pid.indexOf("twitter")>-1)
                {
                    return "twitter";
                }
            }
            return "email";
        }
		/**
		 * Finds the provider from the current Firebase user, signs out of Firebase, and then signs
		 * out of that provider's SDK. Google and Facebook get an SDK sign-out; twitter and email
		 * stop after the Firebase sign-out.
		 */
		public static void logout(final FragmentActivity activity){
            String provider= "email";
			try {

				FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
				if (user != null) {
					// Each pass overwrites provider, so when several provider entries exist the
					// last entry decides which SDK is signed out.
					for (com.google.firebase.auth.UserInfo profile : user.getProviderData()) {
						provider = getLoginProvider(profile.getProviderId());
						NLog.i("user auth:%s", profile);
					}
				}
				FirebaseAuth.getInstance().signOut();
			}catch (Exception e){
			    // A failure while reading the user or signing out of Firebase returns here, so no
			    // provider SDK sign-out is attempted.
			    ErrorReporter.getInstance().recordException(new Exception("logout error"+e));
			    NLog.i("Logout error"+e);
			    return;
			}
			switch (provider)
            {
                case "google":
                    try{

                        // The cached GoogleSignInClient is a GoogleApi. If its legacy client is
                        // not connected, the sign-out is deferred to onConnected and a connect is
                        // started; otherwise the sign-out runs at once. Any exception here is
                        // ignored.
                        final GoogleApi googleapi=Third.getGoogleApiClient(activity);
                        if (googleapi!=null)
                        {
                            if (!googleapi.asGoogleApiClient().isConnected()){
                                googleapi.asGoogleApiClient().registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                                    @Override
                                    public void onConnected(@Nullable Bundle bundle) {
                                        Auth.GoogleSignInApi.signOut(googleapi.asGoogleApiClient());
                                    }

                                    @Override
                                    public void onConnectionSuspended(int i) {

                                    }
                                });
                                googleapi.asGoogleApiClient().connect();
                            }else{
                                Auth.GoogleSignInApi.signOut(googleapi.asGoogleApiClient());
                            }

                        }
                    }catch (Exception e){
                    }
                    break;
                case "facebook":
                    try {
                        // Initializes the Facebook SDK with the application context when it is not
                        // yet initialized, so LoginManager can be used in a process that never set
                        // the SDK up.
                        if (!FacebookSdk.isInitialized()) {
                            FacebookSdk.sdkInitialize(YMApplication.getInstance().getApplicationContext());
                        }
                        LoginManager.getInstance().logOut();
                    }catch (Exception ex)
                    {
                        NLog.e(ex);
                    }
                    break;
                case "twitter":
                default:

                    break;
            }
		}


	}

    public static class MailType {

        public static final String T1 = "t1";
        public static final String T2 = "t2";
        public static final String T3 = "t3";
        public static final String T4 = "t4";
        public static final String T5 = "t5";
        public static final String T6 = "t6";
    }

    /**
     * Holds storage locations, which are computed once when Local is first loaded, along with UI
     * click flags that live only in memory.
     */
    public static class Local{
		public static final String originPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		public static final String documentsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
		/**
		 * On Android 11 (R) and later this is the app-specific external files directory; on
		 * earlier versions it is the shared external storage root. temppath and apppath are built
		 * from it, so they move with it.
		 */
		public static final String rootPath = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? YMApplication.getInstance().getExternalFilesDir(null) : Environment.getExternalStorageDirectory()).getAbsolutePath();
        public static final String trapdoorName="trapdoorName";
        public static final String trapdoorType="trapdoorType";
		/**
		 * The internal-storage pictures directory, in the form "<filesDir>/files"; initStorePath
		 * uses it only when it already exists and the external app directory does not.
		 */
		public static final String filepath_private= YMApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath()+"/files";

        public static boolean isHaveTrapdoor;
        public static String packagename = YMApplication.getInstance().getPackageName();
		/**
		 * init deletes and recreates this hidden directory on a background thread.
		 */
		public static String temppath=rootPath+"/.keepsafetmp";
        /**
         * apppath and filepath are assigned only by initStorePath, which RP's static initializer
         * runs before any path method here can be reached.
         */
        public static String apppath;
        public static String filepath;
        public static boolean isAlarmClick=false;
        public static boolean isTrapdoorClick=false;
        public static boolean isSecurityClick =false;
        public static boolean isCloudClick=false;
        public static boolean isTurnbackClick=false;
        public static boolean isfakePinClick=false;
        /**
         * True only when initStorePath picked the internal directory; init(String) then makes sure
         * filepath_private exists.
         */
        public static boolean is_inner_store;

        //数据库中的fileid
		public static String getLocalThumbFilePath(FileInfo model)
		{
			return getLocalThumbFilePath(model.Id);
		}
		/**
		 * Builds "<filepath>/<Uid>/<fileid>thumbnail.jpg" with no separator before "thumbnail".
		 * For example, filepath "/sdcard/.pkg/pics", Uid "u1" and fileid "f9" give
		 * "/sdcard/.pkg/pics/u1/f9thumbnail.jpg"; a null Uid becomes the text "null" in the path.
		 */
		public static String getLocalThumbFilePath(String fileid)
		{
			return filepath + "/" + DatabaseManager.getInstance().Uid + "/"+fileid+"thumbnail.jpg";
		}
		/**
		 * This is the same per-user directory that init(String) creates when it is given the Uid.
		 */
		public static String getLocalUserPath()
        {
            return String.format("%s/%s", filepath , DatabaseManager.getInstance().Uid );
        }
		/**
		 * Returns null both when the file is missing and on any read error, so callers cannot tell
		 * the two cases apart.
		 */
		public static byte[] getFileByte(String decpath)
        {
            File file = new File(decpath);
            if (file.exists())
            {
                try {
                    FileInputStream fis = new FileInputStream(file);
                    byte[] data = new byte[fis.available()];
                    fis.read(data);
                    fis.close();
                    return data;
                } catch (Exception e) {
                    return null;
                }
            }else {
                return  null;
            }
        }

        /**
         * Loads the image through Glide asynchronously and returns before the thumbnail exists.
         * The image is center-cropped to a square one third of the screen width (UIUtil.width 1080
         * gives 360 px), compressed as JPEG at quality 90, encrypted with the current Uid, and
         * written to thumbpath; a failure inside the callback is only printed.
         */
        public static void createThumbnail(String path , final String thumbpath) throws ExecutionException, InterruptedException {
            String pathuri="file://"+path;
            int size=UIUtil.width/3;
            Glide.with(YMApplication.getInstance().getApplicationContext())
                    .asBitmap()
                    .load(pathuri)
                    .apply(new RequestOptions().centerCrop().override(size,size))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Bitmap bitmap = null;
                            try {
                                bitmap=resource;
                                ByteArrayOutputStream os=new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG,90,os);
                                //写入
                                byte[] sourcebyte = os.toByteArray();
                                // The thumbnail bytes are encrypted with the Uid, so reading them
                                // back requires the same Uid.
                                byte[] encbyte = FileEnDecrypt.encryptByte(sourcebyte, DatabaseManager.getInstance().Uid);
                                FileOutputStream fosnew = new FileOutputStream(thumbpath);
                                fosnew.write(encbyte);
                                fosnew.close();
                                os.close();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

        /**
         * Builds "<filepath>/<Uid>/<Id>.<type>"; for example, Id "f9" and type "jpg" give
         * ".../u1/f9.jpg". model.path is only logged next to the built path, and the built path
         * never uses it.
         */
        public static String getLocalFilePath( FileInfo model) {
            String path = filepath + "/" + DatabaseManager.getInstance().Uid + "/" + model.Id + "." + model.type;
            NLog.i("pathlog", "model.path: " + model.path);
            NLog.i("pathlog", "getLocalFilePath: " + path);

            NLog.i("export_check", "getLocalFilePath: " + path);
            return path;
        }

        /**
         * Uses the same layout as getLocalFilePath, but under a base directory that the caller
         * supplies, so files can be located under another storage root.
         */
        public static String getLocalOldFilePath(FileInfo model,String path) {
            return path + "/" + DatabaseManager.getInstance().Uid + "/" + model.Id + "." + model.type;
        }

        public static String getLocalOldThumbFilePath(FileInfo model,String path)
        {
            String filepath=path + "/" + DatabaseManager.getInstance().Uid + "/"+model.Id+"thumbnail.jpg";
            return filepath;
        }
        //根据文件id返回文件路径
        public static String getSourcePicById(final String fileid) {
            String path = getLocalUserPath();
            File dir = new File(path);
            if (dir.exists()) {
                File[] fs = dir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        boolean isfind = pathname.getName().indexOf(fileid + ".") > -1;
                        return isfind;
                    }
                });
                if (fs != null && fs.length > 0) {
                    File f = fs[0];
                    return f.getAbsolutePath();
                }
            }
            return null;
        }
    
    }
    
    /**
     * Picks the storage root. With storage permission, an existing external app directory wins
     * first, then an existing internal filepath_private, which switches to internal mode. Without
     * permission, or when neither directory exists, it falls back to the external layout. For
     * example, before R with root "/storage/emulated/0" and package "com.tools.photoplus", apppath
     * is "/storage/emulated/0/.com.tools.photoplus" and filepath is that path plus "/pics".
     */
    private static void initStorePath(boolean requestPermission) {
    	Local.packagename = YMApplication.getInstance().getPackageName();
    	// isStorePermissionOK returns false when ActController.instance is still null, as it can
    	// be during class loading, so that case takes the external fallback below.
    	boolean isok = Permission.isStorePermissionOK(ActController.instance);
    	if (isok) {
    		Local.apppath = Local.rootPath + "/." + Local.packagename;
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Local.apppath = Local.rootPath;
            }
    		// An existing external directory is kept, so data stored there earlier stays
    		// reachable.
    		if(new File(Local.apppath).exists()) {
                Local.filepath = Local.apppath + "/pics";
                return;
            }
    		
    		if (new File(Local.filepath_private).exists()) {
                Local.apppath = YMApplication.getInstance()
                        .getApplicationContext().getFilesDir()
                        .getAbsolutePath();
                // In internal mode, filepath is filepath_private itself and gets no "/pics"
                // suffix.
                Local.filepath = Local.filepath_private;
                Local.is_inner_store = true;
                return;
	        }
    	}
    	
    	// The fallback always uses the external layout, even when the directory does not exist
    	// yet; init creates it.
    	Local.apppath = Local.rootPath + "/." + Local.packagename;
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Local.apppath = Local.rootPath;
        }
        Local.filepath = Local.apppath + "/pics";
        Local.is_inner_store = false;
        // Only callers that pass true trigger a permission request; the static initializer and
        // init pass false.
        if (requestPermission) {
        	Permission.checkStorePermission(ActController.instance);
        }
    }
    
    /**
     * Recomputes the storage choice first, because permission may have been granted since the
     * class was loaded, and then creates either the per-user pictures directory (Uid) or the
     * shared one (null).
     */
    public static void init(boolean picNeedUid) {

    	initStorePath(false);

    	if (picNeedUid) {
    		init(DatabaseManager.getInstance().Uid);
    	} else {
    		init(null);
    	}
    	


    }

    public static void init(String uid)
    {
        // For example, uid "u1" gives "/u1", while null gives "", which makes the base filepath
        // itself the directory to create.
        String piciddir = (uid != null ? ("/" + uid) : "");
        try {
            File pics = new File(Local.filepath + piciddir);
            if (!pics.exists()) {
                pics.mkdirs();
            }
            if (Local.is_inner_store) {
            	File destdirfile = new File(Local.filepath_private);
            	if (!destdirfile.mkdirs()) {
            		destdirfile.mkdirs();
            	}
            }

            //delete tmp
            (new Thread() {
                @Override
                public void run() {
                    try {
                        FileUtils.deleteFile(RP.Local.temppath);
                        File filetemp = new File(Local.temppath);
                        if (!filetemp.exists()) {
                            filetemp.mkdirs();
                        }
                    }catch (Exception ex){
                        NLog.e(ex);
                    }
                }
            }).start();

        }
        catch (Exception ex)
        {
            NLog.e(ex);
        }
    }

    /**
     * 本地存储的一些状态
     */
    public static class Data{
        public static String faceback_content;
        /**
         * The in-memory profile whose payType, expireTime, regTime, enableAutoSync and uid drive
         * the limit, expiry and sync methods below; it is also written from background threads
         * without locking.
         */
        public static UserInfo user=new UserInfo();
        public static boolean is_Rotate_on;// 播放视频是否自动旋转
        public static boolean isSyncing=false;
        /**
         * Stays 0 until the callback started by init_server_time stores the server's value.
         */
        public static long server_time=0;
        public static boolean userinfoupdate;
        
        /**
         * These are the verdicts that getSyncV returns; synctype starts at SYNC_OK.
         */
        public static final int SYNC_OK = 0;
		public static final int SYNC_COUNT_OUT = 1;
		public static final int SYNC_SIZE_OUT = 2;
        public static int synctype =SYNC_OK;


        public static String buy_from;
        public static final int AUTH_TYPE_FACEBOOK = 0;
        public static final int AUTH_TYPE_TWITTER = 1;
        public static final int AUTH_TYPE_GOOGLE = 2;
        public static final int AUTH_TYPE_EMAIL = 3;

        /**
         * Holds one of the RP.CK SYNC_ strings.
         */
        public static String sync_state=RP.CK.SYNC_CAN_SYNC;
        public static int pin_count=4;
        
        /**
         * Only USERTYPE_FREE selects the free limits in the get_max_ methods, so trial, monthly
         * and yearly users all get the paid limits; USERTYPE_YEAR also skips the checks in
         * getSyncV and is the only type for which isVip is true.
         */
        public static final int USERTYPE_TRIAL = 0;
        public static final int USERTYPE_FREE = 1;
        public static final int USERTYPE_MONTH = 2;
        public static final int USERTYPE_YEAR = 3;
        
        public static final String KEY_hadShowConformBoughtOnceTip="hadShowConformBoughtOnceTip";
        public static final String KEY_emailValidateShowed="emailValidateShowed";
        
        /**
         * Reset to 0 by logined.
         */
        public static int PIN_ERROR_COUNT = 0;//登录PIN码错误次数

        public static boolean isLogin=false;

        public static boolean had_no_support_file=false;

        public static boolean hasGoogleDrive(Context cxt)
        {
            PackageManager packageManager = cxt.getPackageManager();
            List<PackageInfo> packages = packageManager.getInstalledPackages(0);
            for (int i=0; i<packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                AppInfo tmpInfo =new AppInfo();
                if ((packageInfo.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM) == 0) {
                    tmpInfo.appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                    tmpInfo.packageName = packageInfo.packageName;
                    tmpInfo.appIcon = packageInfo.applicationInfo.loadIcon(packageManager);
                    NLog.i("appname:%s package:%s", tmpInfo.appName,tmpInfo.packageName);
                }
            }
            return false;
        }
        
        /**
         * loadHalfPrice only ever sets this to true and never back to false.
         */
        public static boolean is_use_half_price = false;//是否启用半价


        /**
         * Does a read-modify-write on "starttimes", which is separate from the "AppStartTimes" key
         * used by startApp. A stored 3 becomes 4, and a missing key becomes 1; the update is not
         * atomic across threads.
         */
        public static void add_starttimes() {
            SharedPreferences share = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            int times = share.getInt("starttimes", 0);
            share.edit().putInt("starttimes", times + 1).apply();
        }

        /**
         * Restarts the "starttimes" counter at 1.
         */
        public static void begin_starttimes() {
            SharedPreferences share = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            share.edit().putInt("starttimes", 1).apply();
        }

        public static int get_starttimes() {
            SharedPreferences share = UserData.getPreference(YMApplication.getInstance().getApplicationContext());

            return share.getInt("starttimes", 0);
        }

        /**
         * Fetches the server time on a new thread and stores it when the callback fires. The
         * callback's object must be a non-null Long, because the cast and auto-unboxing throw
         * otherwise.
         */
        public static void init_server_time(final String uid) {
            new Thread() {
                @Override
                public void run() {
                    DatabaseManager.getInstance().getServerTime(uid, new DatabaseManager.ObjectListener() {
                        @Override
                        public void block(Object o, Object extra) {

                            server_time = (Long) o;
                        }
                    });
                }
            }.start();
        }

        /**
         * Free users get DatabaseManager's free count limit; every other pay type gets the paid
         * limit.
         */
        public static int get_max_file_count() {
            return user.payType == USERTYPE_FREE ?
                    DatabaseManager.getInstance().get_free_file_count_max() :
                    DatabaseManager.getInstance().get_pay_file_count_max();
        }

        /**
         * Multiplies the chosen per-file limit by 1024 in long arithmetic; for example, 2048
         * becomes 2,097,152.
         */
        public static long get_max_file_size() {
            return 1024l * (user.payType == USERTYPE_FREE ?
                    DatabaseManager.getInstance().get_free_file_size_max() :
                    DatabaseManager.getInstance().get_pay_file_size_max());
        }


        /**
         * Multiplies the chosen total limit by 1024 twice; for example, 500 becomes 524,288,000.
         * The first multiplication is done in the getter's own type, and only the 1024l that
         * follows widens the result to long.
         */
        public static long get_max_totle_file_size() {
            return ( user.payType == USERTYPE_FREE ?
                    DatabaseManager.getInstance().get_free_totle_file_size_max() :
                    DatabaseManager.getInstance().get_pay_totle_file_size_max()) * 1024 * 1024l;
        }

        //当前用户空间使用情况 文件数量
        public static int get_stat_file_count() {
            return DatabaseManager.getInstance().data_file_count;

        }

        //已同步完毕的文件数量
        public static int get_stat_file_synced_count() {
            return DatabaseManager.getInstance().getSyncedFileCount();
        }

        //当前用户空间使用情况
        public static long get_stat_totle_file_size() {
            return DatabaseManager.getInstance().data_file_totle_size;
        }

        //当前用户空间使用情况
        public static long get_stat_totle_file_synced_size() {
            return DatabaseManager.getInstance().data_file_totle_synced_size;
        }

        /**
         * Yearly users always pass. For everyone else, the synced file count is checked before the
         * synced size, so when both limits are reached the result is SYNC_COUNT_OUT. Reaching a
         * limit counts as exceeding it: with a limit of 100 files, 100 synced files already give
         * SYNC_COUNT_OUT.
         */
        public static int getSyncV() {
            NLog.i("file totle size :%d max size:%d", get_stat_totle_file_synced_size(), get_max_totle_file_size());
            if (user.payType == USERTYPE_YEAR) {
                return SYNC_OK;
            }
            if (get_stat_file_synced_count() >= get_max_file_count()) {
                return SYNC_COUNT_OUT;
            }
            if (get_stat_totle_file_synced_size() >= get_max_totle_file_size()) {
                return SYNC_SIZE_OUT;
            }
            return SYNC_OK;
        }

        /**
         * Returns the crop limit for the plan: the free value for free users and the paid value
         * for everyone else.
         */
        public static int getScaleSize() {
            return user.payType == USERTYPE_FREE ?
                    DatabaseManager.getInstance().get_free_cropphoto_max() :
                    DatabaseManager.getInstance().get_pay_cropphoto_max();
        }

        /**
         * Guards isFacedownShouldShow so that it returns true at most once per process.
         */
        static boolean isFacedownShouldShowed=false;


        /**
         * True only when the global value "#isMockUser" is exactly "1"; null or any other value
         * gives false.
         */
        public static boolean isMockUser()
        {
            String isMock=FlowBox.getGlobalValue("#isMockUser");
            if ("1".equals(isMock))
            {
                return true;
            }else {
                return false;
            }
        }
        /**
         * Mock users never see it. Otherwise the first call in a process reads a persisted counter
         * and returns true while the counter is below 3, storing the counter plus one. For
         * example, a stored 2 becomes 3 and returns true, and the next process, reading 3, gets
         * false. The guard is set even when the call returns false, so later calls in the same
         * process return false.
         */
        public static boolean isFacedownShouldShow() {
            if (isMockUser())
            {
                return false;
            }
            if (!isFacedownShouldShowed) {
                SharedPreferences share = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
                int showed = share.getInt("isFacedownShouldShow", 0);
                isFacedownShouldShowed=true;
                if (showed < 3) {
                    share.edit().putInt("isFacedownShouldShow", showed + 1).apply();
                    return true;
                }
            }
            return false;
        }

        /**
         * A missing key is read as 0, so the first call stores 1.
         */
        public static void startApp() {
            SharedPreferences share = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            int showed = share.getInt("AppStartTimes", 0);
            share.edit().putInt("AppStartTimes", showed + 1).apply();
        }

        /**
         * This default of 1 differs from the 0 that startApp and recordCheckFileForR use, so
         * before any startApp call this method reports 1.
         */
        public static int getStartAppTimes() {
            SharedPreferences share = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            return share.getInt("AppStartTimes", 1);
        }

        /**
         * Sets the expiry to currenttime plus 31 days (2,678,400,000 ms) or 366 days
         * (31,622,400,000 ms); the trailing 1000l makes the last multiplication long. The payment
         * time, platform, bought flag and expiry go to DatabaseManager in one header update.
         */
        public static void setLastPayTime(long currenttime, boolean ismonth) {
            Map<String, Object> values = new HashMap<>();

            values.put("lastPayTime", currenttime);
            values.put("payplatform", "google");
            values.put("boughtOnce", true);

            long scale = ismonth ? (31 * 24 * 3600 * 1000l) : (366 * 24 * 3600 * 1000l);
            long duringtime = scale;

            long expiretime = currenttime + duringtime;

            values.put("expireTime", expiretime);
            DatabaseManager.getInstance().setUserHeaderValues(values);
        }

        /**
         * Returns true only on the first call after a fresh or cleared preference store and flips
         * the flag, so later calls return false until logout clears the preferences.
         */
        public static boolean isFirstForgetPinTip(){
            SharedPreferences share = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            boolean ret=share.getBoolean("forgetpinshowed", true);
            if(ret){
                share.edit().putBoolean("forgetpinshowed",false).apply();
            }
            return  ret;

        }

        /**
         * Uses the same one-time pattern under the "isFirst" key.
         */
        public static boolean isFirstShow() {
            SharedPreferences share = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            boolean ret = share.getBoolean("isFirst", true);
            if (ret) {
                share.edit().putBoolean("isFirst", false).apply();
            }
            return ret;

        }

        /**
         * Works the opposite way: the first call returns false and records the showing, and later
         * calls return true.
         */
        public static boolean isHalfPageShowed() {
            SharedPreferences share = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            boolean ret = share.getBoolean("isHalfPageShowed", false);
            if (!ret) {
                share.edit().putBoolean("isHalfPageShowed", true).apply();
            }
            return ret;
        }

        public static boolean isHalfPageShowedSecond() {
            SharedPreferences share = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            boolean ret = share.getBoolean("isHalfPageShowedSecond", false);
            if (!ret) {
                share.edit().putBoolean("isHalfPageShowedSecond", true).apply();
            }
            return ret;
        }

        // 27: 本地版本号
        public static boolean isNeedUpdate() {
            // The string must end in "Y" and have a number before its last two characters. For
            // example, "30,Y" gives the flag true and parses "30" > 27, so the result is true,
            // while "30,N" gives false. A non-numeric prefix, or a string shorter than two
            // characters, is caught and gives false.
            String updateInfos = DatabaseManager.getInstance()._key_android_update_infos;
            NLog.i("update config :%s local:%d", updateInfos, 27);
            boolean updateFlag = DatabaseManager.getInstance()._key_android_update_infos.endsWith("Y");
            boolean isNewer = false;
            try {
                isNewer = Integer.parseInt(DatabaseManager.getInstance()._key_android_update_infos
                        .substring(0, DatabaseManager.getInstance()._key_android_update_infos.length() - 2)) > 27;
            } catch (Exception ex) {
                NLog.e(ex);
                isNewer = false;
            }
            return updateFlag && isNewer;
        }

        public static void OnUserTypeChanged() {
        }

        /**
         * Clears only isSyncing; the user profile and counters stay as they are.
         */
        public static void Reset() {
            isSyncing = false;
        }


        /**
         * Runs on a background thread and does nothing without a Uid. It writes the remote
         * "autoSync" flag, the local "s_clud" preference ("1" or "0") and user.enableAutoSync, and
         * only then calls checkSync, so the sync check sees the new setting.
         */
        public static void setSynAuto(final boolean isAuto) {
            new Thread() {
                @Override
                public void run() {
                    if (DatabaseManager.getInstance().Uid == null) {
                        return;
                    }
                    Map<String, Object> values = new HashMap<>();
                    values.put("autoSync", isAuto);
                    DatabaseManager.getInstance().setUserHeaderValues(values);

                    SharedPreferences userpreference = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
                    SharedPreferences.Editor userpreferenceeditor = userpreference.edit();
                    userpreferenceeditor.putString("s_clud", isAuto ? "1" : "0");
                    userpreferenceeditor.apply();

                    RP.Data.user.enableAutoSync = isAuto;
                    checkSync();
                }
            }.start();
        }

        /**
         * Uses the same count comparison as getSyncV but has no yearly exemption; with a limit of
         * 100, 100 synced files return true.
         */
        public static boolean is_file_overflow() {
            if (get_max_file_count() <= DatabaseManager.getInstance().getSyncedFileCount()) {
                return true;
            }
			return false;
        }

        /**
         * Updates only the remote "onlyWifi" value before the sync check and changes no local
         * field; any exception on the thread is swallowed.
         */
        public static void setSyncWifiOnly(final boolean isWifioNLY) {
            new Thread() {
                @Override
                public void run() {
                    try
                    {
                        if (DatabaseManager.getInstance().Uid == null) {
                            return;
                        }
                        Map<String, Object> values = new HashMap<>();
                        values.put("onlyWifi", isWifioNLY);
                        DatabaseManager.getInstance().setUserHeaderValues(values);
                        checkSync();
                    }catch (Exception ex)
                    {
                        //do nothing
                    }

                }
            }.start();
        }

        /**
         * Extends from the stored user.expireTime, not from the current time: a monthly plan adds
         * 31 days and any other pay type adds 366 days, so an expiry of T becomes T +
         * 2,678,400,000 for a monthly user. Only the remote expireTime is written; user.expireTime
         * in memory is left as it was.
         */
        public static void setPayContinue()
        {


            long addtime = 366 * 24 * 3600 * 1000l;
            if ( user.payType==USERTYPE_MONTH )
            {
                addtime = 31 * 24 * 3600 * 1000l;
            }
            long expiretime =user.expireTime + addtime;
            Map<String, Object> values = new HashMap<>();
            values.put("expireTime", expiretime);

            DatabaseManager.getInstance().setUserHeaderValues(values);
        }



        /**
         * On the first start (AppStartTimes 0 or 1, so it works whether it runs before or after
         * startApp), it records 1 when running on R or later and 0 otherwise, together with the
         * SDK level. On later starts it writes 0 only when the key is still missing, which marks
         * that install for a later file check.
         */
        public static void recordCheckFileForR()
        {
            SharedPreferences userstatpreference = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            int appstartime = userstatpreference.getInt("AppStartTimes",0);
            if (appstartime<=1)
            {
                userstatpreference.edit().putInt("CheckFileForR",(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? 1 : 0)).apply();
                userstatpreference.edit().putInt("AndroidSDK",Build.VERSION.SDK_INT).apply();

            }else{
                int saveflag = userstatpreference.getInt("CheckFileForR",-1);
                if (saveflag==-1)
                {
                    userstatpreference.edit().putInt("CheckFileForR", 0).apply();
                    userstatpreference.edit().putInt("AndroidSDK",Build.VERSION.SDK_INT).apply();
                }
            }
        }

        /**
         * True only when the flag is 0 and the device now runs R or later; a recorded 1 or a
         * missing flag (-1) gives false. For example, a 0 recorded on API 29 turns true once the
         * device runs API 30.
         */
        public static boolean needCheckFileForR()
        {
            SharedPreferences userstatpreference = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            int isCheckFile = userstatpreference.getInt("CheckFileForR",-1);
            if (isCheckFile==0 && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                return true;
            }
            return false;
        }

        /**
         * Falls back to the current SDK level when none was recorded.
         */
        public static int getSavedSDKInt()
        {
            SharedPreferences userstatpreference = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            return userstatpreference.getInt("AndroidSDK",Build.VERSION.SDK_INT);
        }

        /**
         * The new type takes effect in memory before checkSync runs, so the sync check uses the
         * new plan limits.
         */
        public static void setUsertype(int payType) {
            user.payType = payType;
            checkSync();
        }

        /**
         * A trial ends at regTime plus trial days times 86,400,000 ms, so 7 days add 604,800,000.
         * Monthly and yearly plans end at expireTime, and free or unknown types return 0.
         */
        public static long getEndTime()
        {
            long endtime=0;
            if (RP.Data.user.payType == Data.USERTYPE_TRIAL)
            {
                long start=RP.Data.user.regTime;
                long duringtime=DatabaseManager.getInstance().get_trial_days()*(24*3600*1000l);
                endtime=start+duringtime;
            }else if (RP.Data.user.payType==Data.USERTYPE_MONTH)
            {
                endtime=RP.Data.user.expireTime;
            }else if (RP.Data.user.payType == Data.USERTYPE_YEAR)
            {
                endtime=RP.Data.user.expireTime;
            }
            return endtime;
        }

        /**
         * Reads the stored flag only while the in-memory flag is false, so it can turn half price
         * on but never off.
         */
        public static void loadHalfPrice()
        {
            SharedPreferences userstatpreference = UserData.getPreference(YMApplication.getInstance().getApplicationContext());

            if (!is_use_half_price) {
                is_use_half_price = userstatpreference.getBoolean("UseHalfPrice", false);
            }

        }
        /**
         * Persists the choice without changing is_use_half_price; the next loadHalfPrice, for
         * example through logined, picks it up.
         */
        public static void setUseHalfPrice() {
            SharedPreferences userstatpreference = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            userstatpreference.edit().putBoolean("UseHalfPrice", true).apply();
        }

        /**
         * Synchronized on Data.class, so the background threads in setSynAuto and setSyncWifiOnly
         * run it one at a time. It posts REQ_CHECK_SYNC_STATE with a third argument of 5 * 1000
         * and then asks DatabaseManager to sync all unsynced files.
         */
        public static synchronized void checkSync()
        {
            MessageCenter.sendMessage(Event.REQ_CHECK_SYNC_STATE, null, 5 * 1000);
            DatabaseManager.getInstance().syncAllUnSync();
        }

        public static void downloadSuccess(FileInfo model)
        {
            DatabaseManager.getInstance().downLoadFinish(model);
        }

        /**
         * Buckets the file count into a label, with lower bounds inclusive: 150 gives "0~200", 200
         * gives "200~500", and 5000 gives "5000~". A count of 0 fails the first check (which needs
         * more than 0) and, like any count of 5000 or more, falls through to "5000~".
         */
        public static String getImprotScrope(){
            int import_count=get_stat_file_count();
            if(import_count>0 && import_count<200){
                return "0~200";
            } else if (import_count>=200 && import_count<500){
                return "200~500";
            } else if (import_count>=500 && import_count<1000){
                return "500~1000";
            } else if (import_count>=1000 && import_count<2000){
                return "1000~2000";
            } else if (import_count>=2000 && import_count<5000){
                return "2000~5000";
            }else{
                return "5000~";
            }
        }


        /**
         * Clears the PIN failure count and reloads the half-price flag from preferences.
         */
        public static void logined() {
            PIN_ERROR_COUNT = 0;
            loadHalfPrice();
        }
        /**
         * Clears every UserData preference, so one-time flags such as "isFirst", the counters, the
         * PIN length and the lockdown type all return to their defaults.
         */
        public static void logout() {
            isLogin=false;
            UserData.getPreference(YMApplication.getInstance().getApplicationContext()).edit().clear().apply();
        }
        /**
         * Sends nothing when no feedback text is set; the call is given ActController.instance.
         */
        public static void sendFaceback() {
            if (faceback_content != null) {
                Https.sendFeedback(ActController.instance, faceback_content);
            }
        }
        public static void setAppName(final String appName){
            SharedPreferences share = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            SharedPreferences.Editor myeditor = share.edit();
            myeditor.putString("appName", appName);
            myeditor.apply();
            // Besides storing the name, it logs the chosen name as a "faceDown" event.
            FBEvent.addFbEvent("faceDown", "appName", appName);
        }
        public static String getAppName(){
            SharedPreferences share = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            return share.getString("appName", null);
        }
        public static void setPackageName(final String packageName){
            SharedPreferences share = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            SharedPreferences.Editor myeditor = share.edit();
            myeditor.putString("PackageName", packageName);
            myeditor.apply();
        }
        public static String getPackageName(){
            SharedPreferences share = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            return share.getString("PackageName", null);
        }
        /**
         * Stores the type as a string; any non-zero type enables lockdown remotely and 0 disables
         * it. For example, 2 stores "2" and sends enableLockdown true.
         */
        public static void setClockDownType(final int lockdownType){
            SharedPreferences share = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            SharedPreferences.Editor myeditor = share.edit();
            myeditor.putString("ClockDownType", String.valueOf(lockdownType));
            myeditor.apply();
            Map<String,Object> param=new HashMap<>();
            if(lockdownType==0){
                param.put("enableLockdown", false);
            }else{
                param.put("enableLockdown", true);
            }
            DatabaseManager.getInstance().setUserHeaderValues(param);
            FBEvent.addFbEvent("enable_lockdown",lockdownType+"");
        }

        public static int getPinLength()
        {
            return UserData.getPreference(YMApplication.getInstance().getApplicationContext()).getInt("PinLength",4);
        }

        public static void setPinLength(int newlength)
        {
            UserData.getPreference(YMApplication.getInstance().getApplicationContext()).edit().putInt("PinLength",newlength).apply();
        }
        /**
         * The type is stored as a string, so it is parsed here; a missing key gives 0.
         */
        public static int getClockDownType(){
            SharedPreferences share = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            return Integer.parseInt(share.getString("ClockDownType", "0"));
        }

        public static int getAlarmTimes(){
            SharedPreferences share = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            // Integer.parseInt throws NumberFormatException if a non-numeric value is stored under
            // "newalarm".
            return Integer.parseInt(share.getString("newalarm", "0"));
        }

        public static void setSpaceOverflowWarningShowed(){
            SharedPreferences share = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            SharedPreferences.Editor myeditor = share.edit();
            myeditor.putString("space_overflow_warning_showed", "1");
            myeditor.apply();
        }
        /**
         * A missing key reads as "-1" and gives false; any other stored index, including "0",
         * counts as opened.
         */
        public static boolean isTapadoorOpened(){
            Context ctx = YMApplication.getInstance().getApplicationContext();
            SharedPreferences share = UserData.getPreference(ctx);
            String string = share.getString("door_index", "-1");
            if("-1".equals(string) ){
                return false ;
            }else{

                return true ;
            }
        }
        public static boolean isVip()
        {
            return user.payType == USERTYPE_YEAR;
        }

        /**
         * Lists non-system packages other than this app, loading each one's label and icon. An
         * AppInfo is created for every package, but it is added only when it passes both filters.
         */
        public static List<AppInfo> getAllApps(Context context) {
            List<AppInfo> apps = new ArrayList<AppInfo>();
            PackageManager pManager = context.getPackageManager();
            List<PackageInfo> paklist = pManager.getInstalledPackages(0);
            for (int i = 0; i < paklist.size(); i++) {
                PackageInfo pak = paklist.get(i);
                AppInfo newInfo = new AppInfo();
                if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    newInfo.appName = pak.applicationInfo.loadLabel(pManager).toString();
                    newInfo.packageName = pak.packageName;
                    if(!newInfo.packageName.equals(Local.packagename)) {
                        newInfo.appIcon = pak.applicationInfo.loadIcon(pManager);
                        apps.add(newInfo);
                    }
                }
            }
            return apps;
        }

        /**
         * Splits the comma list as it is; "a,b," gives [a, b] because String.split drops trailing
         * empty parts, while an empty string gives a list holding one empty string.
         */
        public static List<String> getHisProduct(){
            String products = DatabaseManager.getInstance()._key_products;
            String[] his_products=products.split(",");
            List<String > newProduct=new ArrayList();
            for(String s_p:his_products){
                newProduct.add(s_p);
            }
            return newProduct;
        }
        /**
         * Encrypts the stored video path again with the user's uid and clears the record. An empty
         * path, or a file that no longer exists, leaves the call doing nothing and keeps the
         * stored path.
         */
        public static void encryptCurrentVideo(){
            String srcPath = RP.Data.getCurrentVideo();
            if(srcPath.length()>0 && new File(srcPath).exists()){
                FileEnDecrypt.encryptVideo(srcPath, RP.Data.user.uid);
                RP.Data.setCurrentVideo("");
            }
        }
        /**
         * An empty string means no decrypted video is pending; encryptCurrentVideo checks for it.
         */
        public static void setCurrentVideo(String currentVideo){
            SharedPreferences share = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            SharedPreferences.Editor myeditor = share.edit();
            myeditor.putString("decrypt_video", currentVideo);
            myeditor.apply();
        }
        public static String getCurrentVideo(){
            return UserData.getPreference(YMApplication.getInstance().getApplicationContext()).getString("decrypt_video", "");
        }

        public static boolean isRegistered(){
            return UserData.getPreference(YMApplication.getInstance().getApplicationContext()).getString("isregister", "0").equals("1");
        }

        public static boolean isDeletLocalAfterImport(){
            return UserData.getPreference(YMApplication.getInstance().getApplicationContext()).getString("del_flag", "0").equals("1");
        }
        /**
         * Writes the same "1" or "0" value both to the preferences and to the FlowBox global
         * "#del_flag".
         */
        public static void setDeleteLocalAfterImport(boolean isDelete){
            SharedPreferences share = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            SharedPreferences.Editor myeditor = share.edit();
            myeditor.putString("del_flag", isDelete ? "1" : "0");
            FlowBox.setGlobalValue("#del_flag", isDelete ? "1" : "0");
            myeditor.apply();
        }

        public static boolean isExportDialogAppearNever(){

            return UserData.getPreference(YMApplication.getInstance().getApplicationContext()).getBoolean("exportDialogAppearNever", false);
        }
        public static void setExportDialogAppearNever(boolean appearNever){
            SharedPreferences share = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            SharedPreferences.Editor myeditor = share.edit();
            myeditor.putBoolean("exportDialogAppearNever", appearNever);
            myeditor.apply();
        }
        /**
         * Unlike the other header setters below, this one skips the write when no user is loaded.
         */
        public static void set_state_data_alarm(boolean s_alarm) {
            String userid = DatabaseManager.getInstance().Uid;
            if(userid == null)
                return;
            Map<String, Object> values = new HashMap<>();
            values.put("s_alarm", s_alarm ? true : false);
            DatabaseManager.getInstance().setUserHeaderValues(values);
        }

        public static void set_state_data_mockpin(boolean s_mockpin){
            Map<String, Object> values = new HashMap<>();
            values.put("s_mockpin", s_mockpin ? true : false);
            DatabaseManager.getInstance().setUserHeaderValues(values);
        }

        public static void set_state_data_trapdoor(boolean s_trapdoor){
            Map<String, Object> values = new HashMap<>();
            values.put("s_trapdoor", s_trapdoor ? true : false);
            DatabaseManager.getInstance().setUserHeaderValues(values);
        }
        public static void set_state_data_recycle_used() {
            Map<String, Object> values = new HashMap<>();
            values.put("s_recycle_revert", true);
            DatabaseManager.getInstance().setUserHeaderValues(values);
        }


         //FiveStarGuide
        public static void setLastShowTime(long LastShowTime) {
            SharedPreferences share = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            SharedPreferences.Editor myeditor = share.edit();
            myeditor.putLong("LastShowTime", LastShowTime);
            myeditor.apply();
        }

        public static long getLastShowTime() {
            return UserData.getPreference(YMApplication.getInstance().getApplicationContext()).getLong("LastShowTime", 0l);
        }


        /**
         * Marks the rating as given and resets the import counter and the last-show time in one
         * apply.
         */
        public static void setFiveStarCommented() {
            SharedPreferences share = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            SharedPreferences.Editor myeditor = share.edit();
            myeditor.putString("FiveStarCommented", "true");
            myeditor.putString("import_times", "0");
            myeditor.putLong("LastShowTime", 0l);
            myeditor.apply();
        }

        public static boolean isFiveStarCommented() {
            return "true".equals(UserData.getPreference(YMApplication.getInstance().getApplicationContext()).getString("FiveStarCommented", "false"));
        }

        public static void setImportTimes(int ImportTimes) {
            SharedPreferences share = UserData.getPreference(YMApplication.getInstance().getApplicationContext());
            SharedPreferences.Editor myeditor = share.edit();
            myeditor.putString("import_times", String.valueOf(ImportTimes));
            myeditor.apply();
        }

        public static int getImportTimes() {
            return Integer.parseInt(UserData.getPreference(YMApplication.getInstance().getApplicationContext()).getString("import_times", "0"));
        }

        /**
         * Returns false at once after a rating. Otherwise each call increments and persists the
         * import count before any check, and then requires import_times % 5 to be at least times,
         * which is 3 while lastShowTime is 0 and 5 otherwise; before any showing, counts 3, 4, 8
         * and 9 pass. It also needs more than two days (172,800,000 ms) since lastShowTime, and a
         * 0 lastShowTime always meets that. A passing call stores the current time as the new
         * lastShowTime.
         */
        public static boolean shouldShow(){
            if(isFiveStarCommented()){
                return false ;
            }
            int import_times= getImportTimes();
            ++import_times;
            setImportTimes(import_times);
            int times=5;
            long lastShowTime= getLastShowTime();
            if(lastShowTime==0){
                times = 3;
            }
            if(import_times%5<times){
                NLog.i("five star import times not in range");
                return false ;
            }
            long len = System.currentTimeMillis() - lastShowTime;
            if(len > 2*24*3600*1000l ) {
                setLastShowTime(System.currentTimeMillis());
                return true ;
            }

            NLog.i("five star time not in range");
            return false ;

        }
    }
    /**
     * Caches one GoogleSignInClient statically, built from the first activity passed in; if
     * building it fails, the field stays null and the next call tries again.
     */
    public static class Third{
        public static GoogleSignInClient googleApiClient;
        public static GoogleSignInClient getGoogleApiClient(FragmentActivity activity) {
            if(googleApiClient == null){
                try {
                    String clientId = activity.getString(R.string.default_web_client_id);

                    // requestIdToken with the web client id makes sign-in results carry an ID
                    // token, and requestEmail, requestId and requestProfile add those fields to
                    // the account.
                    googleApiClient = GoogleSignIn.getClient(activity,
                            new GoogleSignInOptions.Builder(
                                    GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    .requestIdToken(clientId).requestEmail().requestId().requestProfile().build());
                } catch (Exception e ) {
                    NLog.e(e);
                }
            }
            return googleApiClient ;
        }
        /**
         * Does nothing when the client was never built.
         */
        public static void signout() {
            if(googleApiClient!=null)
            {
                googleApiClient.signOut();
            }
        }
    }
    /**
     * The Permission methods below request with a fixed code of 100, not with any of these keys.
     */
    public static class ActivityResultKey{
        public final static int KEY_PERMISSION_WRITE = 0x4AF7;
        public final static int KEY_CAMERA = 1002;
        public final static int KEY_GOOGLE_AUTH = 1001;
    }
    
    /**
     * On Android 13 (TIRAMISU) and later, storage access means both READ_MEDIA_IMAGES and
     * READ_MEDIA_VIDEO are granted; on earlier versions it means WRITE_EXTERNAL_STORAGE is
     * granted.
     */
    public static class Permission {
    	/**
    	 * Only checks and never shows UI; a null activity counts as not granted.
    	 */
    	public static boolean isStorePermissionOK(Activity activity) {
    		if (activity == null) {
    			return false;
    		}
    		boolean isok = false;
    		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                isok = (PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                        && PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED ) ;
            } else {
                isok = (PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            }
    		return isok;
    	}
    	
    	/**
    	 * Returns the grant state at the time of the call. When access is missing, it either
    	 * starts a system request with code 100 or shows a dialog that leads to the app's settings
    	 * page; the outcome reaches the activity later, so the return value never reflects it.
    	 */
    	public static boolean checkStorePermission(FragmentActivity activity) {
    		if (activity == null) {
    			return false;
    		}
    		
    		boolean isok = false;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                isok = (PermissionChecker.checkSelfPermission(activity,
                        Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                        && PermissionChecker.checkSelfPermission(activity,
                        Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED
                        );
            } else {
                isok = (PermissionChecker.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            }

            NLog.i("permission is ok:%b", isok);
            if (!isok) {
                boolean shouldshow=false;

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On Android 13 and later, the rationale dialog is used only when both media
                    // permissions want a rationale; if only one does, the direct request runs.
                    shouldshow = PermissionHelper.shouldShowRationale(activity, Manifest.permission.READ_MEDIA_IMAGES) && PermissionHelper.shouldShowRationale(activity, Manifest.permission.READ_MEDIA_VIDEO);
                } else {
                    shouldshow = PermissionHelper.shouldShowRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                NLog.i("permission error shouldshow:%b", shouldshow);
                if (!shouldshow) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                        PermissionHelper.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_VIDEO
                                }, 100);
                    } else {
                        PermissionHelper.requestPermissions(activity, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 100);
                    }
                } else {
                    // Opening settings sits in the dismiss listener, so every way of closing the
                    // dialog leads there: the button, the back key or a tap outside.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(R.string.permission_write_sdcard);
                    builder.setPositiveButton(R.string.dialog_positive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Uri packageURI = Uri.parse("package:" + RP.Local.packagename);
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            activity.startActivity(intent);
                        }
                    });

                    // The shown dialog is stored on the top controller held by
                    // ActController.instance, which must be non-null here even though only the
                    // activity was checked.
                    ActController.instance.top().dialog = builder.show();
                }
            }
            return isok;
		}

        /**
         * Only checks GET_ACCOUNTS; it never requests it.
         */
        public static boolean checkAccountPermission(Activity activity) {
            if (activity == null) {
                return false;
            }
            boolean isok = (PermissionChecker.checkSelfPermission(activity,
                    Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED);
            NLog.i("permission is ok:%b", isok);
            return isok;
        }
        /**
         * Follows the same flow as checkStorePermission for CAMERA alone, but its dialog has two
         * buttons: settings open only from the positive button, and cancel just closes the dialog.
         */
        public static boolean checkCameraPermission(Activity activity) {
            if (activity == null) {
                return false;
            }
            boolean isok = (PermissionChecker.checkSelfPermission(activity,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
            NLog.i("permission is ok:%b", isok);
            if (!isok) {
                boolean shouldshow = PermissionHelper.shouldShowRationale(activity, Manifest.permission.CAMERA);
                NLog.i("permission error shouldshow:%b", shouldshow);
                if (!shouldshow) {
                    PermissionHelper.requestPermissions(activity, new String[]{
                            Manifest.permission.CAMERA
                    }, 100);

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(R.string.permission_camera);
                    builder.setPositiveButton(R.string.dialog_positive, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri packageURI = Uri.parse("package:"+ RP.Local.packagename);
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            activity.startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    ActController.instance.top().dialog = builder.show();
                }
            }
            return isok;
        }

    }

    
    public static class Media{
    	/**
    	 * Matches by suffix without the dot, ignoring case: "Clip.MP4" gives true and so does
    	 * "group3gp"; null gives false.
    	 */
    	public static boolean isVideo(String filename) {
    		if (filename == null) {
    			return false;
    		}
    		String ext = filename.toLowerCase();
    		return ext.endsWith("mp4") || ext.endsWith("3gp") || ext.endsWith("mkv") || ext.endsWith("webm");
    	}
    }
}
