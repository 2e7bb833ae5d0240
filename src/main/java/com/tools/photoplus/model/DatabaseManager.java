/*
 * Keeps one process-wide object that mirrors a signed-in user's photo and video records from the
 * Firebase Realtime Database into memory, moves file bytes to and from Firebase Storage, and reads
 * plan limits from Remote Config. getInstance builds it, init loads the limits and addObeservers
 * tracks the connection flag; setUser then attaches the long-lived listeners, and their removal
 * callbacks go into _executes so unInit can detach them and zero every data_file_ counter. New
 * file records arrive in onChildAdded and wait in temp_list, and a worker thread started through
 * REQ_DATA_INIT files each one into tables by album, updates the counters and sorts it into
 * unsynced_list or undownload_list. REP_UI_UPDATE_STAT_DATA then triggers syncAllUnSync, which
 * requests a REQ_FILE_SYNC for each pending file. Many writes run twice when _connected is false:
 * once as an onDisconnect operation and once directly.
 */
package com.tools.photoplus.model;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.tools.photoplus.ActController;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.RT;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.common.FHandler;
import com.tools.photoplus.common.FileUtils;
import com.tools.photoplus.common.FirebaseLock;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.common.NLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import unnamed.CrashReporter;
import androidx.core.content.ContextCompat;

/**
 * Shared state below is touched from main-thread database callbacks, the dealDatas worker and the
 * syncAllUnSync worker; the Hashtable and Vector containers lock on each call, and the loops
 * either copy them first or lock temp_list explicitly.
 */
public class DatabaseManager {
    private static final String TAG = "DatabaseManager";
    private static final String TAG_BUY = "buy_test";
    private static final String TAG_PLAY_VIDEO = "play_video_error_test";
    private static final String TAG_DELETE = "delete_check";
    private static final String TAG_SYNC_CHECK = "sync_check";
    /**
     * Created once, under the class lock, in getInstance; every other method reaches the shared
     * state through it.
     */
    static DatabaseManager instance;
    /**
     * Assigned in getInstance before init runs; every DatabaseReference built by getRoot and the
     * path helpers below starts from it.
     */
    static FirebaseDatabase mDatabase;
    /**
     * Bit flags cached in p_value by isStoreOk: p_checked marks that the permission was evaluated,
     * p_yes that it was granted and p_no that it was denied. The values 1, 2 and 4 sit in separate
     * bits, so they can be OR-ed together and tested with a mask.
     */
    static final int p_no = 4;
    static final int p_yes = 1;
    static final int p_checked = 2;
    /**
     * Starts at 0, meaning not yet evaluated; nothing in this class clears it once isStoreOk has
     * filled it.
     */
    static int p_value;
    /**
     * Prepended to key_albums to name the separate album subtree that is read and written for mock
     * users, giving mockalbums.
     */
    public static final String key_mock_prefix = "mock";
    /**
     * Tree layout used throughout: users/header/<uid> holds a per-user marker written at sign-up,
     * and users/content/<uid> holds the header fields and the albums subtree.
     */
    public static final String key_root = "users";
    public static final String key_content = "content";
    public static final String key_header = "header";
    public static final String key_android_update_infos = "android_update_infos";
    /**
     * Fixed album ids created for every new account by createUserInfo; the recycle bin id is also
     * the albumId value stored on files that sit in the bin.
     */
    public static final String id_default_main = "main_0";
    public static final String id_default_vidoes = "main_1";
    public static final String id_default_files = "main_2";
    public static final String id_default_recycleBin = "recycleBin";

    /**
     * Display names passed to AlbumInfo for the default albums; value_default_album_icon is
     * written as iconUrl once an album has no files left.
     */
    public static final String value_default_main = "main";
    public static final String value_default_vidoes = "videos";
    public static final String value_default_files = "files";
    public static final String value_default_recycleBin = "recycleBin";
    public static final String value_default_album_icon = "default";

    /**
     * Remote Config keys read in init; each _w key feeds the field that the getters return when
     * isInWhiteCountry is true.
     */
    public static final String key_trial_days = "android_trial_days";
    public static final String key_free_file_count_max = "android_trial_space_number";
    public static final String key_free_file_size_max = "android_file_size_limit";
    public static final String key_free_totle_file_size_max = "android_total_size_limit";
    public static final String key_pay_file_count_max = "android_space_number";
    public static final String key_pay_file_size_max = "android_pay_file_size_limit";
    public static final String key_pay_totle_file_size_max = "android_pay_total_size_limit";
    public static final String key_import_one_files_count_max = "android_import_file_count_limit";
    public static final String key_free_cropphoto_max = "android_cropphoto_max";
    public static final String key_pay_cropphoto_max = "android_cropphoto_max_pay";
    public static final String key_trial_days_w = "android_trial_days_w";
    public static final String key_free_file_count_max_w = "android_trial_space_number_w";
    public static final String key_free_file_size_max_w = "android_file_size_limit_w";
    public static final String key_free_totle_file_size_max_w = "android_total_size_limit_w";
    public static final String key_pay_file_count_max_w = "android_space_number_w";
    public static final String key_pay_file_size_max_w = "android_pay_file_size_limit_w";
    public static final String key_pay_totle_file_size_max_w = "android_pay_total_size_limit_w";
    public static final String key_import_one_files_count_max_w = "android_import_file_count_limit_w";
    public static final String key_free_cropphoto_max_w = "android_cropphoto_max_w";
    public static final String key_pay_cropphoto_max_w = "android_cropphoto_max_pay_w";
    public static final String key_pay_trial_days = "android_pay_trial_days";
    public static final String key_pay_price_month = "android_key_pay_price_month";
    public static final String key_pay_price_half = "android_pay_price_half";
    public static final String key_pay_price_halfname = "android_pay_price_halfname";
    public static final String key_free_disable = "android_calculator_disable_free";    //是否禁止免费试用
    public static final String key_pay_price_product = "android_key_pay_price_product";
    public static final String key_products = "android_products";

    /**
     * Field names under users/content/<uid>/header; updateUserInfo switches on them, and
     * checkZombiesAccount reads several of the same fields by literal name.
     */
    public static final String key_user_property_buy_product = "buy_product";
    public static final String key_user_property_buy_price = "buy_price";
    public static final String key_user_property_isAnonymous = "isAnonymous";
    public static final String key_user_property_boughtOnce = "boughtOnce";
    public static final String key_user_property_currentTime = "currentTime";
    public static final String key_user_property_regTime = "regTime";
    public static final String key_user_property_payType = "payType";
    public static final String key_user_property_expireTime = "expireTime";
    public static final String key_user_property_email = "email";
    public static final String key_user_property_EmailValidateFlag = "emailVerified";
    public static final String key_user_property_autoSync = "autoSync";
    public static final String key_user_property_syncedFileCount = "syncedFileCount";
    public static final String key_user_property_lastPayTime = "lastPayTime";
    public static final String key_user_property_enableLockdown = "enableLockdown";
    public static final String key_user_property_trialdays = "trialdays";
    public static final String key_user_property_onlyWifi = "onlyWifi";
    public static final String key_user_property_s_mockpin = "s_mockpin";
    public static final String key_user_property_s_recycle_revert = "s_recycle_revert";
    public static final String key_user_property_anonymous_registered = "anonymous_registered";
    public static final String key_user_property_payplatform = "payplatform";
    public static final String key_user_property_s_alarm = "s_alarm";
    public static final String key_user_property_s_trapdoor = "s_trapdoor";
    public static final String key_user_property_package = "package";
    public static final String key_user_property_s_register_platform = "s_register_platform";
    public static final String key_user_property_pay_status = "pay_status";
    public static final String key_user_property_package_v = "version";
    public static final String key_recycleBin_property_count = "count";

    public static final String key_albums = "albums";
    public static final String key_files = "files";

    /**
     * Field names inside each file record under the files node; albumId decides album membership
     * and isSynced says whether the bytes are in storage.
     */
    public static final String key_file_property_albumId = "albumId";
    public static final String key_file_property_original = "path";
    public static final String key_file_property_createTime = "createTime";
    public static final String key_file_property_importTime = "importTime";
    public static final String key_file_property_size = "size";
    public static final String key_file_property_name = "name";
    public static final String key_file_property_isSynced = "isSynced";
    public static final String key_file_property_duration = "duration";
    public static final String key_file_property_type = "type";
    public static final String key_file_property_state = "state";

    /**
     * Field names of an album entry under the albums header node.
     */
    public static final String key_album_property_name = "name";
    public static final String key_album_property_iconUrl = "iconUrl";
    public static final String key_album_property_fileCount = "fileCount";
    public static final String key_album_property_pwd = "pwd";

    public static final String key_album_property_createTime = "createTime";

    public static final String key_album_property_syncedFileCount = "syncedFileCount";

    public static final String key_file_save_space_enable = "saveSpaceEnable";
    public static final String key_syncfile_record = "syncfileRecord";
    /**
     * Appended to a file id to name its thumbnail object in storage and its local thumbnail, e.g.
     * id abc becomes abcthumbnail.
     */
    public static final String key_thumbnail_suffix = "thumbnail";
    public static final String key_time_group = "time_groups";
    /**
     * Records whose isSynced is false and whose local file existed when filed, keyed by record id;
     * syncAllUnSync and syncFiles upload from this map.
     */
    public final Map<String, FileInfo> unsynced_list = new Hashtable<String, FileInfo>();
    /**
     * Synced records whose local copy or thumbnail is missing, or every synced record while
     * storage permission is not granted; entries leave through downLoadFinish or listener updates.
     */
    public final Map<String, FileInfo> undownload_list = new Hashtable<String, FileInfo>();
    /**
     * Used as a set of imported file names, the value is always 0; isImported checks it, and an
     * upload is only requested for a record whose name is present here.
     */
    public final Map<String, Integer> files_list = new Hashtable<String, Integer>();
    /**
     * In-memory albums keyed by albumId, filled by addFileToTable and edited by updateFile and
     * removeFileFromTable.
     */
    public final Map<String, FBAlbum> tables = new Hashtable<String, FBAlbum>();
    /**
     * Queue between onChildAdded, which appends, and the dealDatas worker, which removes from the
     * front; emptiness is checked and the head removed in one synchronized block, so no record is
     * handed to two workers.
     */
    public final List<FileInfo> temp_list = new Vector<FileInfo>();
    /**
     * Storage bucket root set in init; getCurrentUserStorageRoot appends Uid beneath it.
     */
    public StorageReference _storageRef;
    FirebaseRemoteConfig _remoteConfig;
    /**
     * Built-in limits, each replaced in init by any positive Remote Config value; the getters
     * return these unless isInWhiteCountry is true.
     */
    private int _trial_days = 3;
    private int _free_file_count_max = 200;
    private int _free_file_size_max = 10;
    private int _free_totle_file_size_max = 2;
    private int _pay_file_count_max = 5000;
    private int _pay_file_size_max = 10;
    private int _pay_totle_file_size_max = 2;
    private int _import_one_files_count_max = 30;
    private int _free_cropphoto_max = 1440;
    private int _pay_cropphoto_max = 2000;

    /**
     * Files one record into the album named by its albumId and returns false for a null record or
     * null albumId so callers can skip it. An existing album gets the record inserted at index 0
     * unless indexOf already finds it, which keeps duplicate deliveries out; an unknown album is
     * created holding just this record.
     */
    private boolean addFileToTable(FileInfo info) {
        if (info != null && info.albumId != null) {
            if (tables.containsKey(info.albumId)) {
                FBAlbum table = tables.get(info.albumId);
                if (table.indexOf(info) == -1) {
                    table.add(0, info);
                }
            } else {
                FBAlbum fbAlbum = new FBAlbum();
                fbAlbum.add(info);
                tables.put(info.albumId, fbAlbum);
            }
            return true;
        }
        return false;
    }

    /**
     * Refreshed at the start of every dealDatas drain; while true, dealData copies each record's
     * file and thumbnail from the older storage location into the current one.
     */
    public boolean needCheckFile = false;

    /**
     * Processes one queued record on the dealDatas worker: files it into tables, adds it to the
     * photo or video counters and total size, and decides which pending map it joins. Synced
     * records go to undownload_list when the local copy is missing, unsynced records go to
     * unsynced_list only when a local file exists, and every processed record schedules a stats
     * refresh and registers its name.
     */
    private void dealData(FileInfo info) {
        if (!addFileToTable(info)) {
            return;
        }
        // data_file_count is raised in onChildAdded, not here, so this tests how many records have
        // been received; with 200 received, the refresh message is sent immediately rather than
        // waiting for the delayed post below.
        if (data_file_count % 100 == 0) {
            MessageCenter.sendMessage(Event.REP_UI_UPDATE_STAT_DATA);
        }
        if (info.isVideo()) {
            data_file_video_count += 1;
        } else {
            data_file_photo_count += 1;
        }
        data_file_totle_size += info.size;
        // Copies the file and its thumbnail from the older per-package pics folder into the path
        // the rest of the code now reads; the copy results are only logged, so a failed copy
        // leaves the record filed as normal.
        if (needCheckFile) {
            String originPath = RP.Local.originPath + "/." + RP.Local.packagename + "/pics";
            // On SDK 30 and above the older pics folder sits under documentsPath instead of
            // originPath.
            if (RP.Data.getSavedSDKInt() >= 30) {
                originPath = RP.Local.documentsPath + "/." + RP.Local.packagename + "/pics";
            }
            String oldFilePath = RP.Local.getLocalOldFilePath(info, originPath);
            String originThumbnailPath = RP.Local.getLocalOldThumbFilePath(info, originPath);
            String newFilePath = RP.Local.getLocalFilePath(info);
            boolean suc1 = FileUtils.copy(oldFilePath, newFilePath, true);
            String newThumbnailPath = RP.Local.getLocalThumbFilePath(info);
            boolean suc2 = FileUtils.copy(originThumbnailPath, newThumbnailPath, true);
            NLog.i("DM.deal 文件迁移: suc1 = %b, suc2 = %b", suc1, suc2);
        }
        // Synced records also feed the synced counters; the storage check below decides whether
        // local existence can be trusted.
        if (info.isSynced) {
            if (info.isVideo()) {
                data_file_video_count_synced += 1;
            } else {
                data_file_photo_count_synced += 1;
            }
            data_file_totle_synced_size += info.size;
            String filePath = RP.Local.getLocalFilePath(info);
            String thumbnailPath = RP.Local.getLocalThumbFilePath(info);
            // isStoreOk returns cached flags; p_no is set only on the call that first evaluates
            // the permission, so the prompt below is posted at most once per evaluation.
            int b_value = DatabaseManager.isStoreOk();
            // dealData runs on a worker thread, so the permission check that needs the activity is
            // posted to the main looper instead of being run here.
            if ((b_value & DatabaseManager.p_no) == DatabaseManager.p_no && ActController.instance != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        RP.Permission.checkStorePermission(ActController.instance);
                    }
                });
            }
            // With permission granted, a synced record needs a download only if its file or its
            // thumbnail is missing; without permission the local files cannot be checked, so it is
            // queued regardless.
            if ((b_value & DatabaseManager.p_yes) == DatabaseManager.p_yes) {
                File t_file = new File(filePath);
                File t_th_file = new File(thumbnailPath);
                if (!t_file.exists() || !t_th_file.exists()) {
                    undownload_list.put(info.Id, info);
                }
            } else {
                undownload_list.put(info.Id, info);
            }
        } else {
            // An unsynced record without a local file is left out of unsynced_list here;
            // onChildChanged can still add it later when the record changes.
            String filePath = RP.Local.getLocalFilePath(info);
            File t_file = new File(filePath);
            if (t_file.exists()) {
                //存在才判断是否同步过了
                unsynced_list.put(info.Id, info);
            }
        }
        // Posted through fHandler with a 3000 ms delay argument; handle sends
        // REP_UI_UPDATE_STAT_DATA on to syncAllUnSync and to MessageCenter listeners.
        fHandler.post(Event.REP_UI_UPDATE_STAT_DATA, null, 3000L);
        // Records without a name never enter files_list, so syncAllUnSync will not request their
        // upload.
        if (info.name != null) {
            files_list.put(info.name, 0);
        }
    }

    /**
     * Starts a new worker thread on each REQ_DATA_INIT and drains temp_list until it is empty.
     * Each record is taken under the temp_list lock and processed outside it, so onChildAdded can
     * keep appending while dealData does file checks and copies.
     */
    private void dealDatas() {
        new Thread() {
            public void run() {
                // Read once per drain, so all records handled by this worker use the same
                // migration decision.
                needCheckFile = RP.Data.needCheckFileForR();
                while (true) {
                    FileInfo info;
                    synchronized (temp_list) {
                        if (temp_list.isEmpty()) {
                            break;
                        }
                        // Removing inside the same synchronized block as the emptiness check keeps
                        // two concurrent workers from both seeing one remaining record.
                        info = temp_list.remove(0);
                    }
                    dealData(info);
                }
            }
        }.start();
    }

    /**
     * Defaults for the white-list country limits; init overwrites them from the _w Remote Config
     * keys when a positive value is present.
     */
    private int _trial_days_w = 3;
    private int _free_file_count_max_w = 200;
    private int _free_file_size_max_w = 100;
    private int _free_totle_file_size_max_w = 2;
    private int _pay_file_count_max_w = 5000;
    private int _pay_file_size_max_w = 100;
    private int _pay_totle_file_size_max_w = 5;
    private int _import_one_files_count_max_w = 30;
    private int _free_cropphoto_max_w = 1440;
    private int _pay_cropphoto_max_w = 2000;

    /**
     * Starts from the shared default and is written back there after the config fetch, so both
     * stay equal afterwards.
     */
    private int _pay_trial_days = RT.GOOGLE_PAY_TRAIL_DAYS;

    /**
     * Price and product strings kept as defaults until init replaces the ones it reads with any
     * non-empty Remote Config string.
     */
    public String _key_pay_price_month = "2.99";
    public String _key_pay_price_product = "199";
    public String _key_pay_price_total = "25.99";

    public String _key_pay_price_half = "199";
    public String _key_pay_price_halfname = "1.99";
    public String _key_pay_price_halftotal = "12.99";

    /**
     * Stays 1 unless the config fetch succeeds while no user is signed in to Firebase Auth, in
     * which case the remote value replaces it.
     */
    public int _free_disable = 1;
    /**
     * Comma-separated product ids, replaced wholesale by a non-empty key_products config string.
     */
    public String _key_products ="yearly_subscribe,year_subscribe_month_trial,year_subscribe_weekly_trail,year_subscribe_trial_31_399,year_subscribe_trial_7,year_subscribe_trial_31,year_subscribe_trial_31_249,year_subscribe_trial_31_299,year_subscribe_trial_31_349,year_subscribe_trial_31_099";
    /**
     * Replaced by a non-empty key_android_update_infos config string after a successful fetch.
     */
    public  String _key_android_update_infos = "27,N";

    public int get_free_disable() {
        return _free_disable;
    }

    /**
     * Each getter below chooses the _w field when isInWhiteCountry is set; for trial days both
     * fields hold the same value after a fetch, because init copies _trial_days into
     * _trial_days_w.
     */
    public int get_trial_days() {
        return isInWhiteCountry ? _trial_days_w : _trial_days;
    }

    public int get_free_file_count_max() {
        return isInWhiteCountry ? _free_file_count_max_w : _free_file_count_max;
    }

    public int get_free_file_size_max() {
        return isInWhiteCountry ? _free_file_size_max_w : _free_file_size_max;
    }

    public int get_free_totle_file_size_max() {
        return isInWhiteCountry ? _free_totle_file_size_max_w : _free_totle_file_size_max;
    }

    public int get_pay_file_count_max() {
        return isInWhiteCountry ? _pay_file_count_max_w : _pay_file_count_max;
    }

    public int get_pay_file_size_max() {
        return isInWhiteCountry ? _pay_file_size_max_w : _pay_file_size_max;
    }

    public int get_pay_totle_file_size_max() {
        return isInWhiteCountry ? _pay_totle_file_size_max_w : _pay_totle_file_size_max;
    }

    public int get_import_one_files_count_max() {
        return isInWhiteCountry ? _import_one_files_count_max_w : _import_one_files_count_max;
    }

    public int get_free_cropphoto_max() {
        return isInWhiteCountry ? _free_cropphoto_max_w : _free_cropphoto_max;
    }

    public int get_pay_cropphoto_max() {
        return isInWhiteCountry ? _pay_cropphoto_max_w : _pay_cropphoto_max;
    }

    /**
     * One undo action for a registered database listener; setUser and addFileListener push these
     * onto _executes, and unInit runs and discards each in turn.
     */
    public interface DLRemoveSet {
        void execute();
    }

    /**
     * Aggregate statistics: dealData adds to them, onChildRemoved subtracts, updateFile moves the
     * synced ones on isSynced changes, and unInit zeroes them all when the user changes.
     */
    public int data_file_count;
    public int data_file_photo_count;
    public int data_file_video_count;
    public int data_file_recycle_count;
    public long data_file_totle_size;
    public long data_file_totle_synced_size;
    public int data_file_photo_count_synced;
    public int data_file_video_count_synced;

    /**
     * Set by setUser; every user path and the storage root are built from it, and
     * getAlbumsHeaderNode, getAlbumFilesNode and reStatRecycleCount return early while it is null.
     */
    public String Uid;
    /**
     * Lowercase country codes joined by underscores; init tests the device country with contains,
     * so a code like us matches as a substring of this string.
     */
    private String _whitelist_countries = "us_fr_gb_de_ca_au_qa_nl_be_jp_se_ch_za_hk_kr_nz_ae_il_fi_tw_at";
    boolean isInWhiteCountry = false;
    /**
     * Filled in registration order and drained from the front by unInit.
     */
    List<DLRemoveSet> _executes = new Vector<DLRemoveSet>();
    /**
     * Holds the running account scan; checkZombiesAccount disposes any previous one before
     * starting a new scan.
     */
    Disposable scanDisposable;
    /**
     * Mirrors the .info/connected listener; writers check it to decide whether to register an
     * onDisconnect copy of the write.
     */
    boolean _connected = false;
    /**
     * Remembers whether the previous setUser call was for a mock user, so switching away from a
     * mock session re-initializes even with the same uid.
     */
    boolean last_times_is_mock_user;
    /**
     * Re-entry guard for deleteGradeDownFile; every path that leaves that method clears it before
     * calling the listener.
     */
    boolean deleteruning;
    /**
     * Routes posted events: REQ_DATA_INIT starts a drain of temp_list, and REP_UI_UPDATE_STAT_DATA
     * starts a sync pass and is then forwarded with its value through MessageCenter.
     */
    FHandler fHandler = new FHandler() {
        @Override
        public void handle(PVD pvd) {
            switch (pvd.event) {
                case REQ_DATA_INIT:
                    NLog.i("DatabaseManager Deal datas");
                    dealDatas();
                    break;
                case REP_UI_UPDATE_STAT_DATA:
                    syncAllUnSync();
                    MessageCenter.sendMessage(pvd.event, pvd.value);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set when the file listener is cancelled; unInit leaves it as it is.
     */
    public boolean file_load_error = false;

    /**
     * Builds the singleton on first call while holding the class lock, so concurrent first callers
     * get the same object. Persistence is only enabled when a FirebaseApp exists and
     * FirebaseLock.trylock succeeds; it must happen before the database is otherwise used, which
     * is why it precedes init and addObeservers, and the library's exception for a late call is
     * caught and logged.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            NLog.i("DatabaseManager init thread:%d", Thread.currentThread().getId());
            instance = new DatabaseManager();
            mDatabase = FirebaseDatabase.getInstance("https://YOUR_PROJECT_ID-default-rtdb.firebaseio.com");
            List<FirebaseApp> apps = FirebaseApp.getApps(YMApplication.getInstance());
            // With no FirebaseApp registered the persistence setting is skipped entirely and the
            // instance runs without a disk cache.
            if (apps == null || apps.size() <= 0) {
                NLog.i("Firebase unLocked getApps is not null ");
            } else {
                if (FirebaseLock.trylock()) {
                    NLog.i("Firebase Locked");
                    try {
                        mDatabase.setPersistenceEnabled(true);
                    } catch (Exception e) {
                        NLog.e(e);
                    }
                }
            }
            // init reads configuration and the country, and addObeservers registers the connection
            // listener; both run once, only on this first call.
            instance.init();
            instance.addObeservers();
        }
        return instance;
    }

    /**
     * Reads plan limits and prices from Remote Config asynchronously and decides isInWhiteCountry
     * from the device locale. The country check runs before the fetch completes, so until the
     * callback fires the getters return the built-in defaults.
     */
    public void init() {
        NLog.i("database  init");
        _connected = false;
        _remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build();
        // Settings allow at most one fetch per 3600 seconds, and the XML defaults give values
        // before any fetch succeeds; both calls are asynchronous and are not awaited before
        // fetchAndActivate.
        _remoteConfig.setConfigSettingsAsync(settings);
        _remoteConfig.setDefaultsAsync(R.xml.firebase_default);
        _remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        // On a failed fetch every field keeps its previous value and only a log
                        // line is written.
                        if (task.isSuccessful()) {
                            Log.i("aaa", "fetch: ");
                            _trial_days = (int) getConfigValue(key_trial_days, _trial_days);
                            _free_file_count_max = (int) getConfigValue(key_free_file_count_max, _free_file_count_max);
                            _free_file_size_max = (int) getConfigValue(key_free_file_size_max, _free_file_size_max);
                            _free_totle_file_size_max = (int) getConfigValue(key_free_totle_file_size_max, _free_totle_file_size_max);
                            // The remote switch is honoured only when no Firebase Auth user is
                            // signed in; otherwise it is forced to 1 and the reason, missing
                            // config or existing user, is logged as an event.
                            if (_remoteConfig.getValue(key_free_disable) != null && FirebaseAuth.getInstance().getCurrentUser()==null) {
                                Log.i("test_free", "获取字段成功");
                                _free_disable = (int) _remoteConfig.getValue(key_free_disable).asLong();
                                FBEvent.logFabricEvent("free_premium", "enable",_free_disable+" ");
                            } else {
                                String msg = _remoteConfig.getValue(key_free_disable)==null?"config_missed":"old_user";
                                FBEvent.logFabricEvent("free_premium", "disable",msg);
                                _free_disable = 1;
                            }
                            _pay_file_count_max = (int) getConfigValue(key_pay_file_count_max, _pay_file_count_max);
                            _pay_file_size_max = (int) getConfigValue(key_pay_file_size_max, _pay_file_size_max);
                            _pay_totle_file_size_max = (int) getConfigValue(key_pay_totle_file_size_max, _pay_totle_file_size_max);
                            _import_one_files_count_max = (int) getConfigValue(key_import_one_files_count_max, _import_one_files_count_max);
                            _free_cropphoto_max = (int) getConfigValue(key_free_cropphoto_max, _free_cropphoto_max);
                            _pay_cropphoto_max = (int) getConfigValue(key_pay_cropphoto_max, _pay_cropphoto_max);

                            // The white-list trial days follow the general trial days rather than
                            // their own key, so both getters return the same number.
                            _trial_days_w = _trial_days;
                            _free_file_count_max_w = (int) getConfigValue(key_free_file_count_max_w, _free_file_count_max_w);
                            _free_file_size_max_w = (int) getConfigValue(key_free_file_size_max_w, _free_file_size_max_w);
                            _free_totle_file_size_max_w = (int) getConfigValue(key_free_totle_file_size_max_w, _free_totle_file_size_max_w);
                            _pay_file_count_max_w = (int) getConfigValue(key_pay_file_count_max_w, _pay_file_count_max_w);
                            _pay_file_size_max_w = (int) getConfigValue(key_pay_file_size_max_w, _pay_file_size_max_w);
                            _pay_totle_file_size_max_w = (int) getConfigValue(key_pay_totle_file_size_max_w, _pay_totle_file_size_max_w);
                            _import_one_files_count_max_w = (int) getConfigValue(key_import_one_files_count_max_w, _import_one_files_count_max_w);
                            _free_cropphoto_max_w = (int) getConfigValue(key_free_cropphoto_max_w, _free_cropphoto_max_w);
                            _pay_cropphoto_max_w = (int) getConfigValue(key_pay_cropphoto_max_w, _pay_cropphoto_max_w);
                            // The remote trial days default to the shared value and are written
                            // back into it, so later purchase code reads the fetched number.
                            _pay_trial_days = (int) getConfigValue(key_pay_trial_days, RT.GOOGLE_PAY_TRAIL_DAYS);
                            Log.i(TAG_BUY, "DatabaseManager--> _pay_trial_days: " + _pay_trial_days);
                            RT.GOOGLE_PAY_TRAIL_DAYS = _pay_trial_days;

                            _key_pay_price_month = getConfigString(key_pay_price_month, _key_pay_price_month);
                            _key_pay_price_product = getConfigString(key_pay_price_product, _key_pay_price_product);
                            _key_products = getConfigString(key_products, _key_products);
                            // Picks the yearly product id: product 199 maps to a fixed id,
                            // otherwise the id is built from trial days and product, e.g. 31 days
                            // and 299 give year_subscribe_trial_31_299.
                            if ("199".equals(_key_pay_price_product)) {
                                RT.GOOGLE_PAY_YEAR_ORDERID = "year_subscribe_month_trial";
                            } else {
                                Log.i(TAG_BUY, "DatabaseManager-->_key_pay_price_product =" + _key_pay_price_product + " _pay_trial_days: " + _pay_trial_days);
                                RT.GOOGLE_PAY_YEAR_ORDERID = String.format("year_subscribe_trial_%d_%s", RT.GOOGLE_PAY_TRAIL_DAYS, _key_pay_price_product);
                            }
                            _key_pay_price_half = getConfigString(key_pay_price_half, _key_pay_price_half);
                            _key_pay_price_halfname = getConfigString(key_pay_price_halfname, _key_pay_price_halfname);
                            // The half-price id always uses 31 days, e.g. a half price of 199
                            // gives year_subscribe_trial_31_199.
                            RT.GOOGLE_PAY_YEAR_ORDERID_HALF = String.format("year_subscribe_trial_31_%s", _key_pay_price_half);
                            _key_android_update_infos = getConfigString(key_android_update_infos, _key_android_update_infos);
                            NLog.i("database config pay product:%s ", RT.GOOGLE_PAY_YEAR_ORDERID);
                            NLog.i("date_price:%s", RT.getDatePrice());
                            debugConfig();
                        } else {
                            NLog.i("database config read error");
                        }
                    }
                });
        // The storage root is fixed here; getCurrentUserStorageRoot later adds the uid beneath it.
        _storageRef = FirebaseStorage.getInstance().getReferenceFromUrl("gs://YOUR_PROJECT_ID.appspot.com");
        String country = getCountry();
        NLog.i("database country :%s", country);
        // Evaluated once per init; a later locale change does not alter the limits until init runs
        // again.
        isInWhiteCountry = _whitelist_countries.contains(country);
        debugConfig();
    }

    private void debugConfig() {
    }

    /**
     * Reads a numeric config value and keeps the default when it is not positive, e.g. a remote 0
     * for trial days leaves 3 in place; the long is narrowed to int by a cast.
     */
    private int getConfigValue(String key, int defaultValue) {
        int value = (int) _remoteConfig.getValue(key).asLong();
        return value > 0 ? value : defaultValue;
    }

    /**
     * A null or zero-length config string keeps the default; any other string, including
     * whitespace, replaces it.
     */
    private String getConfigString(String key, String defaultValue) {
        String s = _remoteConfig.getValue(key).asString();
        if (s == null || s.length() == 0) {
            return defaultValue;
        }
        return s;
    }

    /**
     * Returns the device locale's country in lowercase, or an empty string when the locale reports
     * null or throws, the exception being sent to the crash reporter.
     */
    public String getCountry() {
        try {
            String country = Locale.getDefault().getCountry();
            if (country == null) {
                return "";
            }
            return country.toLowerCase();
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
            return "";
        }
    }

    public static final String key_AllInfo = "allInfo";

    /**
     * Registers a permanent listener on the special .info/connected path; it is never added to
     * _executes, so it survives unInit and user changes.
     */
    public void addObeservers() {
        mDatabase.getReference(".info/connected")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError error) {
                        NLog.i("database Listener was cancelled");
                    }

                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // The snapshot's Boolean is unboxed into a primitive before the connected
                        // flag is updated.
                        boolean connected = snapshot.getValue(Boolean.class);
                        if (connected) {
                            _connected = true;
                            NLog.i("database firebase connected");
                        } else {
                            _connected = false;
                            NLog.i("database firebase not connected");
                        }
                    }
                });
    }

    /**
     * Monitor that syncFile waits on until a storage task's success or failure callback calls
     * sync_unlock.
     */
    Object mlock = new Object();
    /**
     * Guard against overlapping sync passes; it is cleared in the finally block so a thrown
     * exception does not leave it set.
     */
    boolean synning;

    /**
     * Runs one sync pass on a new thread and returns at once if a pass is already running. Uploads
     * are requested only when auto sync is on, no email binding is pending, getSyncV returns 0 and
     * the user is not a mock user; photos are requested before videos, and only files whose name
     * is in files_list. Downloads for every entry in undownload_list are requested whenever auto
     * sync is on, independent of getSyncV.
     */
    public void syncAllUnSync() {
        NLog.i("sync all file is syncing :%b", synning);
        if (synning) {
            return;
        }
        synning = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    NLog.i("database sync all un synced files unsync size:%d undown size:%d", unsynced_list.size(), undownload_list.size());
                    UserInfo info = RP.Data.user;
                    // Both conditions come from the shared user object; with auto sync off nothing
                    // at all is requested in this pass.
                    if (info.enableAutoSync && !info.isNeedBindEmail()) {
                        // getSyncV is checked again before each file, so a value change during the
                        // loop stops further upload requests immediately.
                        if (RP.Data.getSyncV() == 0 && !RP.Data.isMockUser()) {
                            // Iterates a copy because the database callbacks can add or remove
                            // entries in unsynced_list while this worker loops.
                            for (FileInfo f : new ArrayList<FileInfo>(unsynced_list.values())) {
                                if (RP.Data.getSyncV() != 0) {
                                    break;
                                }
                                if (!f.isVideo()) {
                                    if (files_list.containsKey(f.name)) {
                                        Log.i(TAG_SYNC_CHECK, "DatabaseManager-->可以同步照片: " + f.name);
                                        NLog.i("syncfile :" + f.name);
                                        MessageCenter.sendMessage(Event.REQ_FILE_SYNC, f);
                                    }
                                }
                            }
                            // Second pass over a fresh copy for videos only, so all photo requests
                            // are sent before any video request.
                            for (FileInfo f : new ArrayList<FileInfo>(unsynced_list.values())) {
                                if (RP.Data.getSyncV() != 0) {
                                    break;
                                }
                                if (f.isVideo()) {
                                    if (files_list.containsKey(f.name)) {
                                        Log.i(TAG_SYNC_CHECK, "DatabaseManager-->可以同步视频: " + f.name);
                                        NLog.i("syncfile :" + f.name);
                                        MessageCenter.sendMessage(Event.REQ_FILE_SYNC, f);
                                    } else {
                                        Log.i(TAG_SYNC_CHECK, "DatabaseManager-->无法同步视频: " + f.name);
                                    }
                                }
                            }
                        }
                        // Download requests use the same REQ_FILE_SYNC event as uploads; the
                        // receiver distinguishes them by the record it gets.
                        if (undownload_list.values() != null && undownload_list.values().size() > 0) {
                            for (FileInfo f : new ArrayList<FileInfo>(undownload_list.values())) {
                                MessageCenter.sendMessage(Event.REQ_FILE_SYNC, f);
                            }
                        }
                    }
                } catch (Exception e) {
                    NLog.e(e);
                } finally {
                    // Reset even after an exception so the next REP_UI_UPDATE_STAT_DATA can start
                    // a new pass.
                    synning = false;
                }
            }
        }.start();
    }

    /**
     * Drops a record from undownload_list once its download has finished; a null record or null id
     * is ignored.
     */
    public void downLoadFinish(FileInfo info) {
        if (info != null) {
            if (info.Id != null) {
                undownload_list.remove(info.Id);
            }
        }
    }

    /**
     * Blocking version of a file sync that uploads or downloads the main file and then its
     * thumbnail, reporting through listener: 2 on success, 1 on failure, with 4 for a sync-state
     * block and 3 for a failed network check. It relies on syncFile waiting for each task, so the
     * result of each step is in res before the next line runs. Storage callbacks arrive on the
     * main thread, so this must be called from a worker thread or the wait would never end.
     */
    public synchronized void syncOneFileSync(boolean isUploadSrc, FileInfo info, final ObjectListener listener) {
        final Vector<Boolean> res = new Vector<Boolean>();
        // Only uploads are refused by a non-zero getSyncV; downloads proceed.
        if (isUploadSrc && RP.Data.getSyncV() != 0) {
            NLog.i("database syncOneFileSync SyncV error");
            listener.block(1, 4);
            return;
        }
        if (!RP.NetState.isValide()) {
            NLog.i("database syncOneFileSync net error");
            listener.block(1, 3);
            return;
        }
        final String localThumbnailFilePath = RP.Local.getLocalThumbFilePath(info);
        final String localFilePath = RP.Local.getLocalFilePath(info);
        final File file = new File(localFilePath);
        final File th_file = new File(localThumbnailFilePath);
        NLog.i("database syncOneFileSync src upload %b", isUploadSrc);
        // The inner listener records only outcomes; progress events (state 0) add nothing, so
        // res.get(0) is the main file's result and res.get(1) the thumbnail's.
        syncFile(file, info.Id, new ObjectListener() {
            @Override
            public void block(Object state, Object progress) {
                int s = (int) state;
                switch (s) {
                    case 1:
                        res.add(false);
                        break;
                    case 2:
                        NLog.i("database syncOneFileSync src success ");
                        res.add(true);
                        break;
                    default:
                        break;
                }
            }
        }, isUploadSrc);
        NLog.i("database syncOneFileSync th ");
        // The thumbnail is attempted only after the main file succeeded; e.g. res [false] or an
        // early return with res empty reports 1 without touching the thumbnail.
        if (res.size() > 0 && res.get(0)) {
            syncFile(th_file, info.Id + key_thumbnail_suffix, new ObjectListener() {
                @Override
                public void block(Object state, Object progress) {
                    int s = (int) state;
                    switch (s) {
                        case 1:
                            res.add(false);
                            break;
                        case 2:
                            res.add(true);
                            break;
                        default:
                            break;
                    }
                }
            }, isUploadSrc);
            // Both steps must succeed: res [true, false] reports failure, while res [true, true]
            // reports success and, for uploads, marks the record synced in the database.
            if ((res.size() > 1 && res.get(1))) {
                if (isUploadSrc) {
                    getFileNode(info.Id).child(key_file_property_isSynced).setValue(true);
                }
                listener.block(2, null);
            } else {
                listener.block(1, null);
            }
        } else {
            listener.block(1, null);
        }
        NLog.i("database syncOneFileSync over");
    }

    // Uploads or downloads one storage object and blocks on mlock until the task reports back
    private synchronized void syncFile(File file, String path, final ObjectListener listener, boolean isUploadSrc) {
        // The monitor is taken before the task starts so that a callback arriving early blocks in
        // sync_unlock until this thread has released the monitor by calling wait, which means the
        // notify cannot be lost.
        synchronized (mlock) {
            // Repeats the caller's checks because syncFile is entered separately for the main file
            // and for the thumbnail.
            if (isUploadSrc && RP.Data.getSyncV() != 0) {
                NLog.i("database syncOneFileSync space error");
                listener.block(1, 4);
                return;
            }
            if (!RP.NetState.isValide()) {
                NLog.i("database syncOneFileSync net error");
                listener.block(1, 3);
                return;
            }
            StorageReference sRef = getInstance().getCurrentUserStorageRoot();
            // Uploads need an existing local file; a missing one reports failure with 4 without
            // waiting.
            if (isUploadSrc) {
                if (!file.exists()) {
                    listener.block(1, 4);
                    return;
                }
                Uri uri = Uri.fromFile(file);
                sRef.child(path).putFile(uri).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        listener.block(1, 4);
                        sync_unlock();
                    }
                }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                        // Percentage of bytes sent, e.g. 512 of 2048 bytes gives 25.
                        int progress = (int) (taskSnapshot.getBytesTransferred() * 100.0 / taskSnapshot.getTotalByteCount());
                        listener.block(0, progress);
                    }
                }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        listener.block(2, null);
                        sync_unlock();
                    }
                });
                // Waits here until onFailure or onSuccess has reported through the listener and
                // called sync_unlock.
                sync_lock();
            } else {
                // A download target that already exists counts as success at once, with no network
                // call and no wait.
                if (file.exists()) {
                    NLog.i("database syncOneFileSync success exist");
                    listener.block(2, null);
                    return;
                }
                // getFile writes straight into the local file; on failure only the path is logged
                // and 4 is reported.
                sRef.child(path).getFile(file).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        NLog.i("database syncOneFileSync fail %s", path);
                        listener.block(1, 4);
                        sync_unlock();
                    }
                }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        int progress = (int) (taskSnapshot.getBytesTransferred() * 100.0 / taskSnapshot.getTotalByteCount());
                        listener.block(0, progress);
                    }
                }).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        NLog.i("database syncOneFileSync success %s", file.getAbsolutePath());
                        listener.block(2, null);
                        NLog.i("database syncOneFileSync success unlock before");
                        sync_unlock();
                    }
                });
                sync_lock();
            }
        }
    }

    /**
     * Must be called while holding mlock, as syncFile does; wait releases the monitor until
     * sync_unlock notifies, and an interruption is logged and treated like a wake-up.
     */
    private void sync_lock() {
        try {
            NLog.i("database syncOneFileSync sync_lock");
            mlock.wait();
        } catch (Exception e) {
            NLog.e("syncOneFileSyncv " + e);
        }
    }

    /**
     * Takes mlock so notifyAll is legal; it can only run once the waiting thread has released the
     * monitor inside wait.
     */
    private void sync_unlock() {
        synchronized (mlock) {
            try {
                NLog.i("database syncOneFileSync sync_unlock");
                mlock.notifyAll();
            } catch (Exception e) {
                NLog.e("syncOneFileSyncv " + e.toString());
            }
        }
    }

    /**
     * Scans every account marker under users/header and deletes accounts that look abandoned,
     * showing progress in the given layout and appending a text record of each deleted account to
     * users_delete.txt. The first 150000 markers are skipped, the rest are fed one per 100 ms, and
     * each account's header and then its files node are read before any delete. The export button
     * shares the log file through a chooser.
     */
    public void checkZombiesAccount(RelativeLayout zombiesprogressRl) {
        TextView tvProgress = zombiesprogressRl.findViewById(R.id.tv_progress);
        TextView tvDelete = zombiesprogressRl.findViewById(R.id.tv_delete);
        ProgressBar pbProgress = zombiesprogressRl.findViewById(R.id.pb_progress);
        Button btnExport = zombiesprogressRl.findViewById(R.id.btn_export);
        tvProgress.setVisibility(View.VISIBLE);
        pbProgress.setVisibility(View.VISIBLE);
        tvDelete.setVisibility(View.VISIBLE);
        btnExport.setVisibility(View.VISIBLE);
        // Both paths live in the app's external downloads folder; the same file path is rebuilt in
        // writeRestLog, so the two must stay in step.
        File cacheDir = new File(tvProgress.getContext().getExternalFilesDir("downloads").getAbsolutePath() + "/vaultcache/");
        File file = new File(tvProgress.getContext().getExternalFilesDir("downloads").getAbsolutePath() + "/vaultcache/users_delete.txt");
        Uri msguri = Uri.fromFile(file);
        // Sharing happens on click and only if the log file exists; the file may be created below
        // after the listener is set.
        btnExport.setOnClickListener(v -> {
            Log.d(TAG, "checkZombies 导出log文件");
            if (!file.exists()) {
                Log.d(TAG, "checkZombies 导出log文件不存在");
                return;
            }
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share file");
            Uri uri = msguri;
            // From API 24 a file URI cannot be handed to another app, so the path is wrapped in a
            // FileProvider content URI.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(v.getContext(), "com.keepsafe.calculator.fileProvider", new File(uri.getPath()));
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("*/*");
            // Above API 28 the URI is also set as data and read and write grants are added so the
            // receiving app can open it.
            if (Build.VERSION.SDK_INT > 28) {
                intent.setDataAndType(uri, "*/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            v.getContext().startActivity(Intent.createChooser(intent, "Share file"));
        });
        // mkdir creates only the last folder level; if it fails the scan is not started at all.
        if (!cacheDir.exists()) {
            boolean suc = cacheDir.mkdir();
            Log.d(TAG, "checkZombiesAccount: cacheDir suc = " + suc + "," + cacheDir);
            if (!suc) return;
        }
        try {
            // A failed createNewFile stops the scan, but an IOException is only printed and the
            // scan continues without the file.
            if (!file.exists()) {
                boolean suc = file.createNewFile();
                Log.d(TAG, "checkZombiesAccount: deleteLogFile suc = " + suc);
                if (!suc) return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "checkZombiesAccount: cachePath = " + file.getAbsolutePath() + ", exist = " + file.exists());
        // Disposing the previous subscription stops its interval, so two scans never feed the same
        // counters at once.
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            scanDisposable.dispose();
            scanDisposable = null;
        }
        scanDisposable = Observable.create(new ObservableOnSubscribe<DataSnapshot>() {
                    @Override
                    public void subscribe(ObservableEmitter<DataSnapshot> emitter) throws Exception {
                        // One read of the whole users/header node; the snapshot is emitted once
                        // and the stream completes, and cancellation only removes the listener.
                        DatabaseReference ref = getRootHeaderNode();
                        ref.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                NLog.e("DatabaseManagerzzzz>>>扫描个数：" + snapshot.getChildrenCount());
                                emitter.onNext(snapshot);
                                emitter.onComplete();
                                ref.removeEventListener(this);
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {
                                ref.removeEventListener(this);
                            }
                        });
                    }
                })
                .flatMap(datas -> {
                    // totalCount is the number of markers, set before the skip, and is also what
                    // the progress label divides by.
                    Iterable<DataSnapshot> iterable = datas.getChildren();
                    Iterator<DataSnapshot> iterator = iterable.iterator();
                    totalCount = datas.getChildrenCount();
                    // Consumes up to 150000 markers without processing them, so this scan resumes
                    // after that position.
                    for (int i = 0; i < 150000 && iterator.hasNext(); i++) {
                        iterator.next();
                    }
                    // Emits one marker every 100 ms while the tick index is below totalCount and
                    // markers remain, e.g. 150300 markers give 300 ticks over about 30 seconds.
                    return Observable.interval(0L, 100L, TimeUnit.MILLISECONDS)
                            .takeWhile(aLong -> aLong < totalCount && iterator.hasNext())
                            .map(aLong -> iterator.next());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(DataSnapshot::getKey)
                .flatMap(uid -> Observable.create(new ObservableOnSubscribe<Map<String, Object>>() {
                            @Override
                            public void subscribe(ObservableEmitter<Map<String, Object>> emitter) throws Exception {
                                // For each uid, reads users/content/<uid>/header once and emits it
                                // with the uid added under uidKey; an absent header still emits a
                                // map holding only uidKey so the count advances.
                                DatabaseReference ref = getRootContentNode().child(uid).child(key_header);
                                ref.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                        // ccount rises once per answered header and, like
                                        // deleteCount and totalCount, is not reset by this method,
                                        // so a second scan continues from the previous totals.
                                        ccount++;
                                        Object obj = snapshot.getValue();
                                        Map<String, Object> value = null;
                                        if (obj != null) {
                                            value = (Map<String, Object>) obj;
                                            value.put("uidKey", uid);
                                            emitter.onNext(value);
                                        } else {
                                            value = new HashMap<>();
                                            value.put("uidKey", uid);
                                            emitter.onNext(value);
                                            NLog.e("DatabaseManager>>>" + uid + ": null content obj");
                                        }
                                        emitter.onComplete();
                                        ref.removeEventListener(this);
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {
                                        ref.removeEventListener(this);
                                    }
                                });
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(map -> {
                            // Progress label and bar update on the main thread after each header,
                            // e.g. ccount 75 of totalCount 300 gives 25 percent.
                            NLog.e("DatabaseManager>>>扫描个数：" + ccount);
                            tvProgress.setText(ccount + "/" + totalCount);
                            pbProgress.setProgress((int) (ccount * 1.0f / totalCount * 100));
                        }))
                .observeOn(AndroidSchedulers.mainThread())
                .defaultIfEmpty(new HashMap<String, Object>())
                .subscribe(map -> {
                           // defaultIfEmpty supplies an empty map when no uid was emitted; the
                           // missing uidKey check discards it along with any other map lacking
                           // one.
                           String uidKey = (String) map.get("uidKey");
                           if (TextUtils.isEmpty(uidKey)) return;
                           // Numeric header fields come back from the database as Long and flags
                           // as Boolean, so they are cast directly; absent fields take the
                           // defaults shown, payType defaulting to 1.
                           final long currentTime = map.containsKey("currentTime") ? (long) map.get("currentTime") : 0;
                           final long regTime = map.containsKey("regTime") ? (long) map.get("regTime") : 0;
                           // Accounts without a registration time are never considered for
                           // deletion.
                           if (regTime == 0) return;
                           final long payType = map.containsKey("payType") ? (long) map.get("payType") : 1;
                           final long expireTime = map.containsKey("expireTime") ? (long) map.get("expireTime") : 0;
                           final String email = (String) map.get("email");
                           final boolean emailVerified = map.containsKey("emailVerified") ? (boolean) map.get("emailVerified") : false;
                           final boolean isAnonymous = map.containsKey("isAnonymous") ? (boolean) map.get("isAnonymous") : false;
                           final boolean boughtOnce = map.containsKey("boughtOnce") ? (boolean) map.get("boughtOnce") : false;
                           final long syncedFileCount = map.containsKey("syncedFileCount") ? (long) map.get("syncedFileCount") : 0;
                           final long version = map.containsKey("version") ? (long) map.get("version") : 0;
                           // Days since the last recorded current time and since registration,
                           // using 86400000 ms per day, e.g. a regTime 90 days old gives 90.
                           long differCurrentTime = System.currentTimeMillis() - currentTime;
                           long differRegTime = System.currentTimeMillis() - regTime;
                           long currentTimeDiffer = (differCurrentTime) / (1000 * 60 * 60 * 24);
                           long regTimeDiffer = (differRegTime) / (1000 * 60 * 60 * 24);
                           // Deletion needs all of: no email, no synced files, payType other than
                           // 3, and both the current time and the registration time more than 60
                           // days old.
                           if (TextUtils.isEmpty(email) && syncedFileCount == 0 && payType != 3L
                                   && currentTimeDiffer > 60 && regTimeDiffer > 60) {
                               Observable.create(
                                       new ObservableOnSubscribe<String>() {
                                           @Override
                                           public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                               // Final check reads
                                               // users/content/<uid>/albums/files; an account is
                                               // deleted only when that node is absent, and
                                               // otherwise the inner stream completes with nothing
                                               // emitted.
                                               DatabaseReference ref = getRootContentNode().child(uidKey).child(key_albums).child(key_files);
                                               ref.addListenerForSingleValueEvent(new ValueEventListener() {
                                                   @Override
                                                   public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                       Object obj = snapshot.getValue();
                                                       if (obj == null) {
                                                           // Appends one line describing the account to the
                                                           // shared buffer before deleting it, so the log
                                                           // records what was removed.
                                                           sb.append("{uidKey = " + uidKey + ", regTime = " + regTime + ", regDate = " + getFormatDate(regTime) + ", currentTime = " + currentTime + ", curDate = " + getFormatDate(currentTime) + ", payType = " + payType + ", syncedFileCount = " + syncedFileCount + ", emailVerified = " + emailVerified + ", isAnonymous = " + isAnonymous + ", boughtOnece = " + boughtOnce + ", version = " + version + ", email = " + email + "}" + "\n");
                                                           deleteCount++;
                                                           deleteByUid(uidKey);
                                                           // The buffer is emitted for writing once it passes
                                                           // 3000 characters and is then cleared; shorter
                                                           // buffers emit an empty string, which only refreshes
                                                           // the delete count, and writeRestLog flushes the
                                                           // remainder.
                                                           if (sb.length() > 3000) {
                                                               emitter.onNext(sb.toString());
                                                               sb.setLength(0);
                                                           }else{
                                                               emitter.onNext("");
                                                           }
                                                       }
                                                       emitter.onComplete();
                                                       ref.removeEventListener(this);
                                                   }

                                                   @Override
                                                   public void onCancelled(@NonNull DatabaseError error) {
                                                       ref.removeEventListener(this);
                                                   }
                                               });
                                           }
                                       }
                               ).observeOn(Schedulers.io())
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe(s -> {
                                           // The later observeOn decides the thread, so this runs
                                           // on the main thread, updating the delete label and
                                           // appending non-empty batches to the log file there.
                                           NLog.i("DatabaseManager>>>删除个数：" + deleteCount);
                                           try {
                                               tvDelete.setText("删除：" + deleteCount + "个");
                                           } catch (Exception e) {
                                               Log.e("zzz", "exception msg = " + e.getMessage());
                                           }
                                           // Empty strings carry no text to write; they only serve
                                           // to refresh the delete count.
                                           if (TextUtils.isEmpty(s)) return;
                                           writeMsg(file.getAbsolutePath(), s);
                                       });
                           }
                       },
                       throwable -> {
                           // Any error ends the whole scan; markers not yet reached are left for a
                           // later scan.
                           NLog.e("DatabaseManager>>>" + throwable.getMessage());
                           throwable.printStackTrace();
                       },
                       () -> NLog.i("DatabaseManager>>>DO ON COMPLETE")
                );
    }

    /**
     * Formats milliseconds as yyyy/MM/dd in the default locale and time zone; a fresh
     * SimpleDateFormat per call means concurrent callers share no formatter state.
     */
    public static String getFormatDate(long time) {
        final DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(time);
        //获取指定毫秒的日期
        return dateFormat.format(mCalendar.getTime());
    }

    /**
     * Removes the account's marker under users/header and its whole content subtree without
     * waiting for either write; storage objects are not touched here.
     */
    private void deleteByUid(String uidKey) {
        if (TextUtils.isEmpty(uidKey)) return;
        Log.d(TAG, "deleteByUid: " + uidKey);
        DatabaseReference refHeader = getRootHeaderNode();
        DatabaseReference headerRef = refHeader.child(uidKey);
        headerRef.removeValue();
        DatabaseReference refContent = getRootContentNode();
        DatabaseReference ref = refContent.child(uidKey);
        ref.removeValue();
        return;
    }

    /**
     * Flushes lines that checkZombiesAccount buffered but never wrote because the buffer stayed
     * under 3000 characters, then starts a new buffer.
     */
    public void writeRestLog() {
        if (sb != null && sb.length() > 0) {
            writeMsg(YMApplication.getInstance().getExternalFilesDir("downloads").getAbsolutePath() + "/vaultcache/users_delete.txt", sb.toString());
            sb = new StringBuilder();
        }
    }

    //写入文件
    public static void writeMsg(String path, String msg) {
        // Appends rather than overwrites, because FileOutputStream is opened with append true;
        // text uses the platform default charset, errors are printed and swallowed, and the writer
        // is always closed.
        BufferedWriter bufferWritter = null;
        try {
            bufferWritter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path, true)));
            bufferWritter.write(msg);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferWritter != null) {
                try {
                    bufferWritter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Linear scan of temp_list under its lock; true means the record has arrived but dealData has
     * not filed it yet, so onChildChanged should not classify it.
     */
    private boolean isPending(String id) {
        synchronized (temp_list) {
            for (FileInfo f : temp_list) {
                if (id != null && id.equals(f.Id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * State shared by the account scan callbacks; sb also collects log lines until a batch is
     * written.
     */
    int ccount = 0;
    int deleteCount = 0;
    long totalCount = 0;
    StringBuilder sb = new StringBuilder();


    /**
     * Attaches the child listener that keeps tables, counters and the pending maps in step with
     * the current user's files node, and records its removal in _executes.
     */
    public void addFileListener() {
        DatabaseReference fileNodeRef = getAllFilesNode();
        ChildEventListener listener = new ChildEventListener() {
            long last_scan_time = System.currentTimeMillis();
            @Override
            public void onCancelled(DatabaseError error) {
                file_load_error = true;
                NLog.i("database FileListener :onCancelled ");
            }

            @Override
            public void onChildAdded(DataSnapshot snapshot, String s) {
                // The database delivers every existing child through onChildAdded when the
                // listener attaches, so the initial load arrives here one record at a time;
                // records flagged by isAnErrorFile are dropped before counting.
                FileInfo info = snapshot.getValue(FileInfo.class);
                if (info.isAnErrorFile()) {
                    return;
                }
                // The record id is the node key, not a stored field, so it is copied onto the
                // object here and in every other callback.
                info.Id = snapshot.getKey();
                // Counted on arrival, before dealData files the record, so data_file_count can run
                // ahead of the other counters while temp_list drains.
                data_file_count += 1;
                temp_list.add(info);
                // Each arrival posts REQ_DATA_INIT with a 3000 ms delay argument; a drain thread
                // then handles everything queued by that time.
                fHandler.post(Event.REQ_DATA_INIT, null, 3000L);
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String s) {
                // Applies a changed record to tables and the synced counters, then moves it
                // between the pending maps according to its new isSynced value.
                FileInfo info = snapshot.getValue(FileInfo.class);
                info.Id = snapshot.getKey();
                updateFile(info);
                // A record moved into the recycle bin by a user whose payType is 1 loses its name
                // entry, which keeps syncAllUnSync from requesting its upload.
                if (id_default_recycleBin.equals(info.albumId) && info.name != null) {
                    if (RP.Data.user.payType == 1) {
                        files_list.remove(info.name);
                    }
                }
                // An upload that completed elsewhere shows up as isSynced turning true; the record
                // leaves unsynced_list and joins undownload_list only if its local file is
                // missing, in which case a sync pass starts at once.
                if (unsynced_list.containsKey(info.Id)) {
                    if (info.isSynced) {
                        NLog.i("one file synced left:%d", unsynced_list.size());
                        unsynced_list.remove(info.Id);
                        MessageCenter.sendMessage(Event.REP_UPDATE_SYNC_FILE_COUNT);
                        String localPath = RP.Local.getLocalFilePath(info);
                        File f = new File(localPath);
                        if (!f.exists()) {
                            undownload_list.put(info.Id, info);
                            syncAllUnSync();
                        } else {
                            undownload_list.remove(info.Id);
                        }
                    }
                } else {
                    // A record that became unsynced joins unsynced_list without the local-file
                    // check dealData applies, unless it is still waiting in temp_list.
                    if (!info.isSynced && !isPending(info.Id)) {
                        unsynced_list.put(info.Id, info);
                        undownload_list.remove(info.Id);
                        MessageCenter.sendMessage(Event.REP_UPDATE_SYNC_FILE_COUNT);
                    }
                }
                NLog.i("update one file:%s data_file_photo_count_synced:%d", info, data_file_photo_count_synced);
            }

            @Override
            public void onChildMoved(DataSnapshot snapshot, String s) {
                NLog.i("database FileListener :onChildMoved ");
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
                NLog.i("database FileListener :onChildRemoved ");
                // Subtracts exactly what dealData added for this record: count, size, photo or
                // video count and, if synced, the synced count and size.
                FileInfo info = snapshot.getValue(FileInfo.class);
                info.Id = snapshot.getKey();
                data_file_count -= 1;
                data_file_totle_size -= info.size;
                if (info.isVideo()) {
                    data_file_video_count -= 1;
                } else {
                    data_file_photo_count -= 1;
                }
                if (info.isSynced) {
                    if (info.isVideo()) {
                        data_file_video_count_synced -= 1;
                    } else {
                        data_file_photo_count_synced -= 1;
                    }
                }
                // The record is removed from tables through its own album first and any other
                // album second, so a stale albumId still finds it.
                removeFileFromTable(info.clone());
                data_file_totle_synced_size -= info.isSynced ? info.size : 0;
                if (info.name != null) {
                    files_list.remove(info.name);
                }
                // A record is in at most one pending map in practice, so only the map holding its
                // id is updated.
                if (undownload_list.containsKey(info.Id)) {
                    undownload_list.remove(info.Id);
                } else {
                    if (unsynced_list.containsKey(info.Id)) {
                        unsynced_list.remove(info.Id);
                    }
                }
            }
        };
        // Registered after the listener is built; unInit later runs the matching removal from
        // _executes.
        fileNodeRef.addChildEventListener(listener);
        _executes.add(new DLRemoveSet() {
            @Override
            public void execute() {
                fileNodeRef.removeEventListener(listener);
            }
        });
    }

    // Bit flags: p_checked once evaluated, plus p_yes when granted or p_no when denied
    private static int isStoreOk() {
        // Returns p_yes when a cached evaluation was granted and p_checked alone when it was
        // denied, so p_no appears only in the value returned by the evaluating call. Example:
        // first call denied stores and returns 4 | 2 = 6; every later call returns 2.
        int b_ok = DatabaseManager.p_yes;
        int b_v = DatabaseManager.p_checked;
        if ((p_value & b_v) == b_v) {
            if ((p_value & b_ok) == b_ok) {
                return b_ok;
            } else {
                return b_v;
            }
        }
        boolean granted;
        // From API 33 media access needs both image and video read permissions; older versions
        // check external storage write permission.
        if (Build.VERSION.SDK_INT >= 33) {
            granted = PackageManager.PERMISSION_GRANTED
                    == ContextCompat.checkSelfPermission(YMApplication.getInstance(), Manifest.permission.READ_MEDIA_IMAGES)
                    &&
                    PackageManager.PERMISSION_GRANTED
                            == ContextCompat.checkSelfPermission(YMApplication.getInstance(), Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            granted = PackageManager.PERMISSION_GRANTED
                    == ContextCompat.checkSelfPermission(YMApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Granted stores 1 | 2 = 3, denied stores 4 | 2 = 6.
        p_value = (granted ? b_ok : p_no) | b_v;
        return p_value;
    }

    /**
     * Returns the album for an id, creating and registering an empty one on a miss, so any lookup
     * also registers the album; only a null id returns null.
     */
    public FBAlbum getAlbum(String albumId) {
        if (albumId == null) {
            return null;
        }
        if (tables.containsKey(albumId)) {
            return tables.get(albumId);
        } else {
            FBAlbum fbAlbum = new FBAlbum();
            tables.put(albumId, fbAlbum);
            return fbAlbum;
        }
    }

    /**
     * Removes the first match of the record, looking in the album named by its albumId and then in
     * every album; a record that moved albums is found in its old one.
     */
    private void removeFileFromTable(FileInfo info) {
        if (info == null) {
            return;
        }
        NLog.i("database tables remove id:%s time:%d", info.Id, info.importTime);
        // getAlbum creates an empty album for an unknown id, so a lookup here can leave an empty
        // entry in tables.
        FBAlbum table = getAlbum(info.albumId);
        if (table.indexOf(info) > -1) {
            table.remove(info);
            return;
        }
        for (FBAlbum fAlbum : tables.values()) {
            if (fAlbum.indexOf(info) > -1) {
                fAlbum.remove(info);
                return;
            }
        }
    }

    /**
     * Sorts every album newest first by importTime while holding the tables monitor; exceptions
     * are logged and the remaining albums are left as they were.
     */
    private void sortAll() {
        synchronized (tables) {
            try {
                for (FBAlbum fAlbum : tables.values()) {
                    Collections.sort(fAlbum.datas, new Comparator<FileInfo>() {
                        @Override
                        public int compare(FileInfo o1, FileInfo o2) {
                            if (o1 == null) {
                                return 0;
                            }
                            if (o2 == null) {
                                return 1;
                            }
                            // Descending order: importTime 200 sorts ahead of 100; a null first
                            // element compares as equal.
                            return Long.compare(o2.importTime, o1.importTime);
                        }
                    });
                }
            } catch (Exception e) {
                NLog.e(e);
            }
        }
    }

    /**
     * Replaces a changed record in its album, adjusting synced counters when isSynced flips; when
     * the record is not in the album its albumId names, it is removed from wherever it is and
     * added to that album.
     */
    private void updateFile(FileInfo info) {
        if (info == null) {
            return;
        }
        FBAlbum table = getAlbum(info.albumId);
        if (table == null) {
            return;
        }
        int typeIndex = table.indexOf(info);
        if (typeIndex > -1) {
            FileInfo old = table.get(typeIndex);
            boolean op_synced = old.isSynced ? true : false;
            boolean np_synced = info.isSynced ? true : false;
            // Only a change of isSynced moves the counters, e.g. a photo going from false to true
            // adds 1 to the synced photo count and its new size to the synced total.
            if (op_synced != np_synced) {
                if (op_synced) {
                    if (old.isVideo()) {
                        data_file_video_count_synced -= 1;
                    } else {
                        data_file_photo_count_synced -= 1;
                    }
                    data_file_totle_synced_size -= info.size;
                } else {
                    if (old.isVideo()) {
                        data_file_video_count_synced += 1;
                    } else {
                        data_file_photo_count_synced += 1;
                    }
                    data_file_totle_synced_size += info.size;
                }
            }
            // The changed object replaces the old one in place, keeping the record's position in
            // the album.
            table.update(info);
            return;
        } else {
            // The album changed, so the record moves: removed from its previous album, then
            // inserted at the front of the new one.
            removeFileFromTable(info);
            addFileToTable(info);
        }
    }

    /**
     * Switches the in-memory state to a user and attaches all live listeners for that user. A
     * repeated call for the same uid while logged in is ignored unless the previous or current
     * session is a mock user.
     */
    public void setUser(String uid) {
        if (uid == null) return;
        // Same uid, logged in and no mock on either side means the listeners are already in place,
        // so nothing is reset.
        if (RP.Data.isLogin && !last_times_is_mock_user && !RP.Data.isMockUser() && uid.equals(Uid)) {
            return;
        }
        NLog.i("database set User init :%s", uid);
        // Stored before the reset so the next call can tell whether this session was a mock one.
        last_times_is_mock_user = RP.Data.isMockUser();
        RP.Data.userinfoupdate = false;
        RP.Data.isLogin = true;
        Uid = uid;
        // Detaches the previous user's listeners and clears all per-user state before the new
        // listeners start filling it.
        unInit();
        RP.Data.logined();
        RP.Data.user.uid = Uid;
        // Marked verified locally; the header listener overwrites this if the header holds an
        // emailVerified field.
        RP.Data.user.emailVerified = true;
        RP.Data.encryptCurrentVideo();
        // File records start streaming as soon as this listener is attached, feeding temp_list.
        addFileListener();
        {
            // Live query of files whose albumId is the recycle bin; every change recomputes the
            // recycle count from the query's child count and asks the UI to refresh.
            Query queryRecycleRef = getAllFilesNode().orderByChild(key_file_property_albumId).equalTo(id_default_recycleBin);
            ValueEventListener queryValueListener = new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError error) {
                }

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        data_file_recycle_count = (int) dataSnapshot.getChildrenCount();
                    } else {
                        data_file_recycle_count = 0;
                    }
                    MessageCenter.sendMessage(Event.REP_UI_UPDATE_STAT_DATA);
                }
            };
            queryRecycleRef.addValueEventListener(queryValueListener);
            _executes.add(new DLRemoveSet() {
                @Override
                public void execute() {
                    queryRecycleRef.removeEventListener(queryValueListener);
                }
            });
        }
        {
            DatabaseReference userNode = getUserHeaderNode();
            // Child listener on the user's header: onChildAdded fires once per existing field at
            // attach time, so the initial values and later changes go through the same update
            // path.
            ChildEventListener listener = new ChildEventListener() {
                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }

                @Override
                public void onChildAdded(@NonNull DataSnapshot snapshot, String previousChildName) {
                    updateUserInfo(snapshot);
                }

                @Override
                public void onChildChanged(@NonNull DataSnapshot snapshot, String previousChildName) {
                    updateUserInfo(snapshot);
                }

                @Override
                public void onChildMoved(@NonNull DataSnapshot snapshot, String previousChildName) {

                }

                @Override
                public void onChildRemoved(@NonNull DataSnapshot snapshot) {

                }

                // Copies one header field into the shared user object by key; unknown keys are
                // ignored.
                public void updateUserInfo(@NonNull DataSnapshot snapshot) {
                    NLog.i("database UserInfo changed:%s", snapshot);
                    String key = snapshot.getKey();
                    switch (key) {
                        case key_user_property_isAnonymous: {
                            RP.Data.user.isAnonymous = snapshot.getValue(boolean.class);
                            break;
                        }
                        case key_user_property_email: {
                            RP.Data.user.email = snapshot.getValue(String.class);
                            break;
                        }
                        case key_user_property_EmailValidateFlag: {
                            // emailVerified may be stored as a Boolean or as a number; a number
                            // counts as true when above 0, and any other type leaves the field
                            // unchanged.
                            Object obj = snapshot.getValue();
                            if (obj instanceof Boolean) {
                                RP.Data.user.emailVerified = snapshot.getValue(boolean.class);
                                break;
                            }
                            if (obj instanceof Long) {
                                RP.Data.user.emailVerified = snapshot.getValue(Long.class) > 0 ? true : false;
                                break;
                            }
                            break;
                        }
                        case key_user_property_lastPayTime: {
                            RP.Data.user.lastPayTime = snapshot.getValue(long.class);
                            break;
                        }
                        case key_user_property_payType: {
                            // A payType change also notifies the user data of the type change and
                            // marks that user info has been updated.
                            RP.Data.user.payType = snapshot.getValue(int.class);
                            RP.Data.OnUserTypeChanged();
                            RP.Data.userinfoupdate = true;
                            break;
                        }
                        case key_user_property_boughtOnce: {
                            Object obj = snapshot.getValue();

                            if (obj instanceof Boolean) {
                                RP.Data.user.boughtOnce = snapshot.getValue(boolean.class);
                                break;
                            }
                            if (obj instanceof Long) {
                                RP.Data.user.boughtOnce = snapshot.getValue(long.class) > 0 ? true : false;
                                break;
                            }
                            break;
                        }
                        case key_user_property_regTime: {
                            RP.Data.user.regTime = snapshot.getValue(long.class);
                            break;
                        }
                        case key_user_property_currentTime: {
                            RP.Data.user.currentTime = snapshot.getValue(long.class);
                            break;
                        }
                        case key_user_property_expireTime: {
                            RP.Data.user.expireTime = snapshot.getValue(long.class);
                            break;
                        }
                        case key_user_property_autoSync: {
                            // Turning auto sync on or off also triggers a sync check on the user
                            // data.
                            RP.Data.user.enableAutoSync = snapshot.getValue(boolean.class);
                            RP.Data.checkSync();
                            break;
                        }
                        case key_user_property_syncedFileCount: {
                            RP.Data.user.syncedFileCount = snapshot.getValue(int.class);
                            break;
                        }
                        case key_user_property_package: {
                            NLog.i("database user current package:%s", snapshot.getValue(String.class));
                            break;
                        }
                        case key_user_property_trialdays: {
                            RP.Data.user.trialdays = snapshot.getValue(int.class);
                            break;
                        }
                        case key_user_property_onlyWifi: {
                            RP.Data.user.enableOnlyWifiSync = snapshot.getValue(boolean.class);
                            break;
                        }
                        case key_user_property_payplatform: {
                            RP.Data.user.payplatform = snapshot.getValue(String.class);
                            break;
                        }
                    }
                }
            };
            userNode.addChildEventListener(listener);
            _executes.add(new DLRemoveSet() {
                @Override
                public void execute() {
                    userNode.removeEventListener(listener);
                }
            });
        }
        NLog.i("database thread: query over");
        {
            // One-time read that deletes any recycleBin entry under the albums header; the recycle
            // bin lives at albums/recycleBin, which getRecycleNode uses.
            getAlbumsHeaderNode().child(id_default_recycleBin).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError error) {
                }

                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    try {
                        if (snapshot.exists()) {
                            NLog.i("database Bade delete recycleBin album... %s", snapshot);
                            snapshot.getRef().removeValue();
                        }
                    } catch (Exception e) {
                        NLog.e(e);
                        CrashReporter.getInstance().recordException(e);
                    }
                }
            });
        }
    }

    /**
     * Runs every stored listener removal, front first, then clears the pending maps and tables and
     * zeroes every data_file_ counter; config values and Uid are left untouched.
     */
    public void unInit() {
        NLog.i("database  uninit");
        // Each action is removed before it runs, so it is not run twice.
        while (_executes.size() > 0) {
            DLRemoveSet removeSet = _executes.remove(0);
            removeSet.execute();
        }
        unsynced_list.clear();
        undownload_list.clear();
        files_list.clear();
        tables.clear();
        data_file_recycle_count = 0;
        data_file_count = 0;
        data_file_totle_size = 0;
        data_file_totle_synced_size = 0;
        data_file_photo_count = 0;
        data_file_video_count = 0;
        data_file_photo_count_synced = 0;
        data_file_video_count_synced = 0;
    }

    /**
     * Root of the database; each path helper below builds from it.
     */
    public DatabaseReference getRoot() {
        return mDatabase.getReference();
    }

    /**
     * Parent of the header markers and the content subtree.
     */
    private DatabaseReference getRootNode() {
        return getRoot().child(key_root);
    }

    /**
     * Holds one marker per account; sign-up writes to it and the account scan reads it.
     */
    public DatabaseReference getRootHeaderNode() {
        return getRootNode().child(key_header);
    }

    /**
     * Storage objects are stored as <Uid>/<fileId> and <Uid>/<fileId>thumbnail, so Uid must be set
     * before any storage call.
     */
    public StorageReference getCurrentUserStorageRoot() {
        return _storageRef.child(Uid);
    }

    /**
     * Recycle bin data sits directly under the albums node, beside header and files, and holds
     * only the count child.
     */
    private DatabaseReference getRecycleNode() {
        return getAlbumsNode().child(id_default_recycleBin);
    }

    public DatabaseReference getAlbumNode(String albumId) {
        return getAlbumsHeaderNode().child(albumId);
    }

    /**
     * Content subtree of the current user.
     */
    public DatabaseReference getUserNode() {
        return getRootContentNode().child(Uid);
    }

    /**
     * Mock users read and write under mockalbums, so their albums and files never mix with the
     * real albums subtree.
     */
    private DatabaseReference getAlbumsNode() {
        if (RP.Data.isMockUser()) {
            return getUserNode().child(key_mock_prefix+key_albums);
        }
        return getUserNode().child(key_albums);
    }

    /**
     * Returns null before a user is set.
     */
    public DatabaseReference getAlbumsHeaderNode() {
        if (Uid == null) {
            return null;
        }
        return getAlbumsNode().child(key_header);
    }

    private DatabaseReference getRootContentNode() {
        return getRoot().child(key_root).child(key_content);
    }

    /**
     * Every file record of the user sits under this one node regardless of album; album membership
     * is the albumId field.
     */
    public DatabaseReference getAllFilesNode() {
        return getAlbumsNode().child("files");
    }

    /**
     * Query for one album's files by albumId equality; it returns null before a user is set.
     */
    public Query getAlbumFilesNode(String albumId) {
        if (Uid == null) {
            return null;
        }
        return getAllFilesNode().orderByChild(key_file_property_albumId).equalTo(albumId);
    }

    /**
     * Shared node at the database root, outside any user subtree.
     */
    private DatabaseReference getTimeGroupNode() {
        return getRoot().child(key_time_group);
    }

    /**
     * Always uses the non-mock albums path, unlike getFileNode.
     */
    public DatabaseReference getNormalFileNode(String fileId) {
        return getUserNode().child(key_albums).child(key_files).child(fileId);
    }

    /**
     * Recycle count stored at albums/recycleBin/count.
     */
    public DatabaseReference getRecycleCountNode() {
        return getRecycleNode().child("count");
    }

    public DatabaseReference getAlbumFileCountNode(String albumId) {
        return getAlbumNode(albumId).child(key_album_property_fileCount);
    }

    private Query getAllSyncedFilesNode() {
        return getAllFilesNode().orderByChild(key_file_property_isSynced).equalTo(true);
    }

    private DatabaseReference getSyncedFileCountNode() {
        return getUserHeaderNode().child(key_user_property_syncedFileCount);
    }

    private String getLocalStoragePath() {
        return RP.Local.getLocalUserPath();
    }

    public DatabaseReference getUserHeaderNode() {
        return getUserNode().child(key_header);
    }

    /**
     * Wraps a single field into a map for setUserHeaderValues; exceptions are printed and
     * swallowed.
     */
    public void setUserHeaderValue(String key, Object value) {
        try {
            Map<String, Object> values = new HashMap<String, Object>();
            values.put(key, value);
            getInstance().setUserHeaderValues(values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates only the named header fields. When offline the same update is also registered with
     * onDisconnect, which the server applies when this client's connection next drops; the direct
     * update is applied locally and sent once the connection returns.
     */
    public void setUserHeaderValues(Map<String, Object> values) {
        if (!_connected) {
            getUserHeaderNode().onDisconnect().updateChildren(values);
        }
        getUserHeaderNode().updateChildren(values);
    }

    /**
     * Records the package name and the fixed version number in the header, using the same offline
     * double write; without a Uid nothing is written.
     */
    public void setUserPackage() {
        if (Uid != null) {
            try {
                Map<String, Object> values = new HashMap<String, Object>();
                values.put(key_user_property_package, RP.Local.packagename);
                values.put(key_user_property_package_v, 27);
                if (!_connected) {
                    getUserHeaderNode().onDisconnect().updateChildren(values);
                }
                getUserHeaderNode().updateChildren(values);
            } catch (Exception e) {
                NLog.e(e);
                CrashReporter.getInstance().recordException(e);
            }
        }
    }

    /**
     * Sum of the synced photo and synced video counters; the log line shows data_file_count and
     * the unsynced map size, which take no part in the result.
     */
    public int getSyncedFileCount() {
        NLog.i("getSyncedfilecount :%d -unsyncedlist.size:%d", data_file_count, unsynced_list.size());
        return data_file_photo_count_synced + data_file_video_count_synced;
    }

    /**
     * Video records minus synced ones, e.g. 10 videos with 4 synced gives 6.
     */
    public int getUnSyncVideoCount() {
        return data_file_video_count - data_file_video_count_synced;
    }

    /**
     * Computed from the user data's statistics, not from this object's counters.
     */
    public int getUnsyncFileCount() {
        return RP.Data.get_stat_file_count() - RP.Data.get_stat_file_synced_count();
    }

    /**
     * Pending work in both directions: files to upload plus files to download.
     */
    public int getAllUnSyncDownloadFileCount() {
        return unsynced_list.size() + undownload_list.size();
    }

    /**
     * Recounts synced records with a one-time query on isSynced equal to true and stores that
     * count in the header's syncedFileCount field.
     */
    private void updateSyncedFileCount() {
        Log.i(TAG_SYNC_CHECK, "updateSyncedFileCount: ");
        getAllSyncedFilesNode().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                int count = 0;
                if (dataSnapshot.exists()) {
                    count = (int) dataSnapshot.getChildrenCount();
                }
                // The count written is whatever the query saw, from the server or the local cache.
                DatabaseReference node = getSyncedFileCountNode();
                if (!_connected) {
                    node.onDisconnect().setValue(count);
                }
                node.setValue(count);
            }
        });

    }


    /**
     * Recounts the recycle bin's files with a one-time query and stores the result, narrowed to
     * int, in albums/recycleBin/count.
     */
    private void updateRecycleCount() {
        getAlbumFilesNode(id_default_recycleBin).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                long count = 0;
                if (dataSnapshot.exists()) {
                    count = dataSnapshot.getChildrenCount();
                }
                DatabaseReference node = getRecycleCountNode();
                if (!_connected) {
                    node.onDisconnect().setValue((int) count);
                }
                node.setValue((int) count);
            }
        });
    }

    /**
     * Refreshes only the local recycle counter and then calls block with true, including when the
     * bin is empty; a cancelled query never calls block, and a missing Uid returns without calling
     * it.
     */
    public void reStatRecycleCount(final BoolListener block) {
        if (Uid == null) {
            return;
        }
        getAllFilesNode().orderByChild(key_file_property_albumId).equalTo(id_default_recycleBin).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    data_file_recycle_count = (int) dataSnapshot.getChildrenCount();
                } else {
                    data_file_recycle_count = 0;
                }
                if (block != null) {
                    block.block(true);
                }
            }
        });
    }

    /**
     * Writes one record under files/<Id> and then recounts its album; the record's Id must already
     * be set because it becomes the node key.
     */
    public void importFile(FileInfo fileInfo) {
        DatabaseReference filesRef = getAllFilesNode();
        Map<String, Object> values = new HashMap<String, Object>();
        // updateChildren merges this one child into the files node, so the other records are kept.
        values.put(fileInfo.Id, fileInfo.getDataForUpload());
        if (!_connected) {
            filesRef.onDisconnect().updateChildren(values);
        }

        filesRef.updateChildren(values);
        updateAlbumCount(fileInfo.albumId);
    }

    /**
     * Tests by file name only, so two different files with the same name count as one import.
     */
    public boolean isImported(String fileName) {
        return files_list.containsKey(fileName);
    }

    /**
     * Fire-and-forget delete of <Uid>/<fileId> in storage; the result is not observed.
     */
    public void deleteFileFromStorage(String fileId) {
        _storageRef.child(Uid).child(fileId).delete();
    }

    public void getServerTime(ObjectListener listener) {
        getServerTime(Uid, listener);
    }

    /**
     * Writes the server timestamp placeholder into the header's currentTime and then reads the
     * header once, passing the time as a Long to block, or 0 when the field is absent. The read
     * may report the locally estimated timestamp before the server value arrives, and a cancelled
     * read never calls block.
     */
    public void getServerTime(String uid, final ObjectListener block) {
        Map<String, Object> timestamp = new HashMap<String, Object>();
        timestamp.put(key_user_property_currentTime, ServerValue.TIMESTAMP);
        DatabaseReference ref = getRootContentNode().child(uid).child(key_header);

        ref.updateChildren(timestamp);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {

            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists() && snapshot.child(key_user_property_currentTime).exists()) {
                    long time = snapshot.child(key_user_property_currentTime).getValue(long.class);
                    block.block(time, null);
                    NLog.i(" getServerTime:" + time);
                } else {
                    block.block(0L, null);
                }
            }
        });
    }

    /**
     * Builds the default tree for mock mode: mock header fields from UserInfo plus mockalbums with
     * a header holding only the main album and a recycle bin count of 0. Its top-level keys are
     * copied into map, so any key present in both takes the mock value.
     */
    private void fillUserInfoMock(Map<String, Object> map) {
        Map<String, Object> content = UserInfo.generateDefaultUserInfoMock();
        Map<String, Object> maps = new HashMap<String, Object>();
        Map<String, Object> header = new HashMap<String, Object>();
        Map<String, Object> recyle = new HashMap<String, Object>();
        content.put(key_mock_prefix+key_albums, maps);
        maps.put(id_default_recycleBin, recyle);
        maps.put(key_header, header);
        AlbumInfo album = new AlbumInfo(value_default_main);
        Map<String, Object> maindata = new HashMap<String, Object>();
        album.fillDictionaryForUpload(maindata);
        header.put(id_default_main, maindata);
        recyle.put(key_recycleBin_property_count, 0);

        for (String key : content.keySet()) {
            map.put(key, content.get(key));
        }
    }

    /**
     * Builds the full content tree for a new account: header fields from UserInfo, an albums
     * header with the three default albums, a recycle bin count of 0 and the mock tree merged in.
     */
    public Map<String, Object> createUserInfo(String email, boolean suc, boolean isnonymas) {
        Map<String, Object> content = UserInfo.generateDefaultUserInfo(email, suc, isnonymas);
        Map<String, Object> maps = new HashMap<String, Object>();
        Map<String, Object> header = new HashMap<String, Object>();
        Map<String, Object> recyle = new HashMap<String, Object>();
        content.put(key_albums, maps);
        maps.put(id_default_recycleBin, recyle);
        maps.put(key_header, header);
        {
            AlbumInfo album = new AlbumInfo(value_default_main);
            Map<String, Object> maindata = new HashMap<String, Object>();
            album.fillDictionaryForUpload(maindata);
            header.put(id_default_main, maindata);
        }
        {
            AlbumInfo album = new AlbumInfo(value_default_vidoes);
            Map<String, Object> data = new HashMap<String, Object>();
            album.fillDictionaryForUpload(data);
            header.put(id_default_vidoes, data);
        }
        {
            AlbumInfo album = new AlbumInfo(value_default_files);
            Map<String, Object> data = new HashMap<String, Object>();
            album.fillDictionaryForUpload(data);
            header.put(id_default_files, data);
        }

        recyle.put(key_recycleBin_property_count, 0);
        fillUserInfoMock(content);
        return content;
    }

    /**
     * Creates an account in two dependent writes: first the marker users/header/<uid> = YES, and
     * only after it succeeds the whole content tree from createUserInfo. Either write failing
     * reports NetworkError, an empty uid reports EMailIsNull, and the time-group entry is written
     * without waiting for either.
     */
    public void signUpWithEmail(final String uid, final String email, boolean emailVerified, boolean isAnonymous, final Listener listener) throws UnsupportedEncodingException {
        Log.i(TAG_DELETE, "uid: " + uid);
        if (uid == null || uid.length() == 0) {
            FBEvent.addFbEvent("ER_reg_initfirebase", "uid_isnull");
            listener.block(ErrorType.EMailIsNull);
            return;
        }
        try {
            // The uid is used as the node key unchanged.
            DatabaseReference root = getRootHeaderNode();
            String keyEncode = uid;
            Map<String, Object> uidNode = new HashMap<String, Object>();
            uidNode.put(keyEncode, "YES");
            root.updateChildren(uidNode, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError error, @NonNull DatabaseReference rootRef) {
                    NLog.i("database rootHeader.updateChildren error:%s", error);
                    if (error != null) {
                        FBEvent.addFbEvent("ER_reg_initfirebase", "rootHeader_error");
                        listener.block(ErrorType.NetworkError);
                        return;
                    }
                    NLog.i("database update content");
                    // Runs inside the first completion callback, so the content is never written
                    // when the marker write failed.
                    DatabaseReference content = getRootContentNode();
                    Map<String, Object> userNode = new HashMap<String, Object>();
                    Map<String, Object> userInfo = createUserInfo(email, emailVerified, isAnonymous);
                    userNode.put(keyEncode, userInfo);
                    content.updateChildren(userNode, new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError error, @NonNull DatabaseReference rootRef) {
                            NLog.i("database rootContent.updateChildren error:%s", error);
                            if (error != null) {
                                FBEvent.addFbEvent("ER_reg_initfirebase", "userdata_error");
                                listener.block(ErrorType.NetworkError);
                                return;
                            }
                            listener.block(ErrorType.NONE);
                            FBEvent.addFbEvent("ER_reg_initfirebase", "success");
                        }
                    });
                }
            });
            // Added even if the later writes fail.
            addUserToTimeGroup(uid);
        } catch (Exception e) {
            e.printStackTrace();
            listener.block(ErrorType.NetworkError);
            FBEvent.addFbEvent("ER_reg_initfirebase", "rootHeader_error");
        }
    }

    /**
     * Pushes the uid under time_groups/<year><month>, where the month is made one-based and
     * zero-padded to two digits.
     */
    public void addUserToTimeGroup(String uid) {
        Time now = new Time();
        now.setToNow();
        int year = now.year;
        int month = now.month;
        NLog.i("time_group_test date: " + year + month + " | uid: " + uid);
        // Time.month counts from 0, so a month field of 2 becomes 03.
        String m = String.valueOf(month + 1);
        if (m.length() < 2) {
            m = "0" + m;
        }
        // push creates a unique, time-ordered key, so each call adds an entry even for a uid
        // already present.
        getTimeGroupNode().child(year + m).push().setValue(uid);
    }

    /**
     * Writes a new album entry under a push key in the albums header, with the offline double
     * write, and returns the AlbumInfo built locally.
     */
    public AlbumInfo createAlbum(String name) {
        AlbumInfo _album = new AlbumInfo(name);
        Map<String, Object> album = new HashMap<String, Object>();
        _album.fillDictionaryForUpload(album);
        // The push key is generated on the device, so the write works offline.
        DatabaseReference albums = getAlbumsHeaderNode().push();
        if (!_connected) {
            albums.onDisconnect().setValue(album);
        }

        albums.setValue(album);
        return _album;
    }

    /**
     * Removes the album entry, then moves each of its files into the recycle bin by rewriting
     * albumId, so deleting an album never deletes file records.
     */
    public void deleteAlbum(String albumId) {
        DatabaseReference albumNode = getAlbumNode(albumId);
        if (!_connected) {
            albumNode.onDisconnect().removeValue();
        }
        albumNode.removeValue();
        // The file query runs after the album removal is issued; both take effect independently.
        getAlbumFilesNode(albumId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {

            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    Iterator<DataSnapshot> it = snapshot.getChildren().iterator();
                    if (it != null) {
                        while (it.hasNext()) {
                            DataSnapshot fileSnapshot = it.next();
                            if (!_connected) {
                                fileSnapshot.getRef().child(key_file_property_albumId).onDisconnect().setValue(id_default_recycleBin);
                            }
                            // Each moved file fires onChildChanged, which moves it between albums
                            // in tables.
                            fileSnapshot.getRef().child(key_file_property_albumId).setValue(id_default_recycleBin);
                        }
                        updateRecycleCount();
                    }
                }
            }
        });
    }

    /**
     * Clears the pwd field of every album; orderByChild sorts without filtering, so all albums,
     * locked or not, are visited.
     */
    public void albumsUnlock() {
        new HashMap<String, Object>().put(key_album_property_pwd, null);
        getAlbumsHeaderNode().orderByChild(key_album_property_pwd).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {

            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    for (DataSnapshot albumSnapshot : snapshot.getChildren()) {
                        albumSnapshot.getRef().child(key_album_property_pwd).removeValue();
                    }
                }
            }
        });
    }

    /**
     * Counts from the in-memory album, so the result reflects only records already filed by
     * dealData; unknown or null ids give 0.
     */
    public int getAlbumFileCount(String albumId) {
        if (albumId == null) {
            return 0;
        }
        FBAlbum album = tables.get(albumId);
        if (album == null) {
            return 0;
        }
        return album.size();

    }

    /**
     * Each album field setter writes one child and, when offline, registers the same write with
     * onDisconnect.
     */
    public void updateAlbumIcon(String albumId, String iconUrl) {
        DatabaseReference iconFB = getAlbumNode(albumId).child(key_album_property_iconUrl);
        if (!_connected) {
            iconFB.onDisconnect().setValue(iconUrl);
        }
        iconFB.setValue(iconUrl);
    }

    public void updateAlbumName(String albumId, String name) {
        DatabaseReference nameFB = getAlbumNode(albumId).child(key_album_property_name);
        if (!_connected) {
            nameFB.onDisconnect().setValue(name);
        }
        nameFB.setValue(name);
    }

    /**
     * A null or empty password removes the field instead of storing an empty value, so an album
     * without pwd counts as unlocked.
     */
    public void updateAlbumPwd(String albumId, String pwd) {
        DatabaseReference pwdFB = getAlbumNode(albumId).child(key_album_property_pwd);
        if (!_connected) {
            if (pwd != null && pwd.length() > 0) {
                pwdFB.onDisconnect().setValue(pwd);
            } else {
                pwdFB.onDisconnect().removeValue();
            }
        }
        if (pwd != null && pwd.length() > 0) {
            pwdFB.setValue(pwd);
        } else {
            pwdFB.removeValue();
        }
    }

    /**
     * Sets isSynced false on every synced record; storage objects are not deleted, and each change
     * reaches onChildChanged.
     */
    public void updateAllFieldsUnSync() {
        getAllFilesNode().orderByChild(key_file_property_isSynced).equalTo(true).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (!snapshot.exists()) {
                    return;
                }
                Iterator<DataSnapshot> it = snapshot.getChildren().iterator();
                while (it.hasNext()) {
                    DataSnapshot fileSnapshot = it.next();
                    fileSnapshot.child(key_file_property_isSynced).getRef().setValue(false);
                }
            }
        });
    }

    /**
     * Writes the flag to the header and to the local user object together.
     */
    public void updateEmailValidateFlag(boolean flag) {
        getUserHeaderNode().child(key_user_property_EmailValidateFlag).setValue(flag);
        RP.Data.user.emailVerified = flag;
    }

    /**
     * Marks one record synced, only when its isSynced field already exists, then starts a recount
     * of synced files.
     */
    public void updateFileIsSynced(String fileKey) {
        Log.i(TAG_SYNC_CHECK, "updateFileIsSynced: ");
        final DatabaseReference fileRef = getFileNode(fileKey).child(key_file_property_isSynced);
        fileRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (!snapshot.exists()) {
                    return;
                }
                if (!_connected) {
                    fileRef.onDisconnect().setValue(true);
                }
                fileRef.setValue(true);
            }
        });
        updateSyncedFileCount();
    }

    /**
     * Only a user whose payType is 1 is changed, and then to 0; any other type is left alone.
     */
    public void upgradeUserFromFreeToTrail() {
        if (RP.Data.user.payType != 1) {
            return;
        }
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(key_user_property_payType, 0);
        getUserHeaderNode().updateChildren(values);
    }


    /**
     * Synchronous counterpart of syncAllUnSync that runs syncOneFileSync for each eligible file in
     * turn, blocking until each finishes, so it must run off the main thread. Uploads follow the
     * same conditions as syncAllUnSync; downloads cover every entry in undownload_list.
     */
    public void syncFiles(final ObjectListener listener) {
        Log.i(TAG_SYNC_CHECK, "DatabaseManager-->syncFiles: ");
        UserInfo userInfo = RP.Data.user;
        if (!userInfo.enableAutoSync || userInfo.isNeedBindEmail()) {
            return;
        }
        if (RP.Data.getSyncV() == 0 && !RP.Data.isMockUser()) {
            for (FileInfo f : unsynced_list.values()) {
                if (RP.Data.getSyncV() != 0) {
                    break;
                }
                if (files_list.containsKey(f.name)) {
                    Log.i(TAG_SYNC_CHECK, "DatabaseManager—->可以同步文件: " + f.name);
                    syncOneFileSync(true, f, listener);
                }
            }
        }
        for (FileInfo f : undownload_list.values()) {
            syncOneFileSync(false, f, listener);
        }

    }

    /**
     * Asynchronous upload that returns the main file's task, or null after reporting failure for a
     * sync-state block, a failed network check or a missing local file. The thumbnail is uploaded
     * only after the main file succeeds, and success, state 2, is reported 1000 ms after the
     * thumbnail completes.
     */
    public UploadTask syncOneFile(FileInfo fileInfo, ObjectListener listener) {
        if (RP.Data.getSyncV() != 0) {
            listener.block(1, 4);
            return null;
        }
        if (!RP.NetState.isValide()) {
            listener.block(1, 3);
            return null;
        }
        StorageReference sRef = getInstance().getCurrentUserStorageRoot();
        final String localThumbnailFilePath = RP.Local.getLocalThumbFilePath(fileInfo);
        final String localFilePath = RP.Local.getLocalFilePath(fileInfo);
        final File file = new File(localFilePath);
        final File th_file = new File(localThumbnailFilePath);
        if (!file.exists()) {
            listener.block(1, 3);
            return null;
        }
        final Uri uri = Uri.fromFile(file);
        // The main object is stored under the record id; its thumbnail goes under the id plus the
        // thumbnail suffix.
        UploadTask uploadTask = sRef.child(fileInfo.Id).putFile(uri);
        uploadTask.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        listener.block(1, 4);
                    }
                }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                        int progress = (int) (100.0 * taskSnapshot.getBytesTransferred()
                                / taskSnapshot.getTotalByteCount());
                        listener.block(0, progress);
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        NLog.i("database sync source file success..");
                        // The thumbnail file is not checked for existence; a missing one shows up
                        // as a failed task and reports 1 with 4.
                        Uri thUri = Uri.fromFile(th_file);
                        StorageReference thStorageRef = sRef.child(fileInfo.Id + key_thumbnail_suffix);
                        UploadTask thTips = thStorageRef.putFile(thUri);
                        thTips.addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                                if (task.isSuccessful()) {
                                    DatabaseReference refFile = getFileNode(fileInfo.Id);
                                    refFile.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {

                                        }

                                        @Override
                                        public void onDataChange(DataSnapshot snapshot) {
                                            if (!snapshot.exists()) {
                                                return;
                                            }
                                            // isSynced is set only if the record still exists, so
                                            // a record deleted during the upload is not recreated.
                                            DatabaseReference isSyncedFile = snapshot.getRef().child(key_file_property_isSynced);
                                            isSyncedFile.setValue(true);
                                        }
                                    });
                                    // The success callback is delayed by 1000 ms on the main
                                    // looper and is not tied to the isSynced write completing.
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.block(2, null);
                                        }
                                    }, 1000);
                                } else {
                                    NLog.i("database sync thumbnail error:%s", fileInfo.Id);
                                    listener.block(1, 4);
                                }
                            }
                        });

                    }
                });

        return uploadTask;
    }

    /**
     * Asynchronous download: when both local files exist it reports success and returns null; when
     * only the main file exists it downloads just the thumbnail and returns that task. Otherwise
     * it downloads the main file and then the thumbnail, and only the thumbnail's success reports
     * 2.
     */
    public FileDownloadTask downOneFile(final FileInfo fileInfo, final ObjectListener listener) {
        NLog.i("database sync file downOneFile locked");
        if (!RP.NetState.isValide()) {
            listener.block(1, 3);
            NLog.i("database sync file downOneFile unlock");
            return null;
        }
        final StorageReference sRef = getInstance().getCurrentUserStorageRoot();
        final String localThumbnailFilePath = RP.Local.getLocalThumbFilePath(fileInfo);
        final String localFilePath = RP.Local.getLocalFilePath(fileInfo);
        final Map<String, Object> map = new HashMap<String, Object>();
        Log.i(TAG_PLAY_VIDEO, "path: " + localFilePath);
        final File file = new File(localFilePath);
        final File th_file = new File(localThumbnailFilePath);
        // The main file decides the branch; a missing main file always means downloading both.
        if (file.exists()) {
            if (th_file.exists()) {
                listener.block(2, null);
                NLog.i("database sync file downOneFile unlock");
                return null;
            }
            Uri uri = Uri.fromFile(th_file);
            // This branch returns the thumbnail task, so a caller cannot tell from the task which
            // file it covers.
            FileDownloadTask task = sRef.child(fileInfo.Id + key_thumbnail_suffix).getFile(uri);
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    NLog.i("database sync file downOneFile unlock");
                    listener.block(1, 4);
                }
            }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            int progress = (int) (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                            listener.block(0, progress);
                        }
                    }
            ).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    NLog.i("database sync file downOneFile unlock");
                    listener.block(2, null);
                }
            });
            return task;
        }
        Uri uri = Uri.fromFile(file);
        // The returned task covers only the main file; its completion does not mean the thumbnail
        // has arrived.
        FileDownloadTask task = sRef.child(fileInfo.Id).getFile(uri);
        Log.i(TAG_PLAY_VIDEO, "info.Id: " + fileInfo.Id + "  uri: " + uri);
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                NLog.i("database sync file downOneFile unlock");
                listener.block(1, 4);
            }
        }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        int progress = (int) (100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount());
                        listener.block(0, progress);
                    }
                }
        ).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(final FileDownloadTask.TaskSnapshot taskSnapshot) {
                // The thumbnail download starts only after the main file succeeded, and its
                // progress is not reported.
                FileDownloadTask th_task = sRef.child(fileInfo.Id + key_thumbnail_suffix).getFile(th_file);
                th_task.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        NLog.i("database sync file downOneFile unlock");
                        listener.block(1, 4);
                    }
                }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                            @Override
                            public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            }
                        }
                ).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                        NLog.i("database sync file downOneFile unlock");
                        listener.block(2, null);
                    }
                });
            }
        });
        // Returned before any callback runs; results come only through listener.
        return task;
    }

    /**
     * After a plan change, removes from storage enough synced files to bring the synced count down
     * to the plan maximum and marks them unsynced; records and local files stay. A call made while
     * one is running returns true at once, and listener is called with true on every path.
     */
    public void deleteGradeDownFile(final BoolListener listener) {
        if (deleteruning) {
            listener.block(true);
            return;
        }
        deleteruning = true;
        int maxFileCount = RP.Data.get_max_file_count();
        int syncedFileCount = RP.Data.get_stat_file_synced_count();
        // Files are removed only when the maximum is at least 200 and below the synced count, e.g.
        // maximum 200 with 350 synced gives 150.
        final int delCount = (maxFileCount >= 200 && maxFileCount < syncedFileCount) ? syncedFileCount - maxFileCount : 0;
        NLog.i("database gradedown delete files.count:%d", delCount);
        FBEvent.addFbEvent("deleteGradeDownFile", "filecount",
                "max_" + maxFileCount + "_count_" + syncedFileCount + "_del_" + delCount);
        if (delCount > 0) {
            getAllFilesNode().orderByChild(key_file_property_isSynced).equalTo(true).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        Iterator<DataSnapshot> it = snapshot.getChildren().iterator();
                        StorageReference sRef = getCurrentUserStorageRoot();
                        int deleted = 0;
                        // The query sorts by isSynced, which is equal for all, so ties are broken
                        // by key and the lowest keys are removed first.
                        while (it.hasNext() && deleted < delCount) {
                            DataSnapshot fileSnapshot = it.next();
                            FileInfo info = fileSnapshot.getValue(FileInfo.class);
                            info.Id = fileSnapshot.getKey();
                            if (info.isSynced) {
                                NLog.i("database gradedown delete one %s", info.Id);
                                try {
                                    sRef.child(info.Id).delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                        }
                                    });
                                } catch (Exception e) {
                                }
                                try {
                                    sRef.child(info.Id + key_thumbnail_suffix).delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                        }
                                    });
                                } catch (Exception e) {
                                    NLog.e(e);
                                }
                                deleted++;
                                NLog.i("database gradedown update unsynced");
                                // Marking the record unsynced makes onChildChanged move it into
                                // unsynced_list, and the storage deletes are not awaited.
                                fileSnapshot.child(key_file_property_isSynced).getRef().setValue(false);
                            }
                        }
                    }
                    // Called after the loop has issued the deletes, not after they finish.
                    deleteruning = false;
                    listener.block(true);
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    if (error != null) {
                        error.toException().printStackTrace();
                    }
                    deleteruning = false;
                    listener.block(true);
                }
            });
        } else {
            deleteruning = false;
            listener.block(true);
        }
    }


    /**
     * Result callback for sign-up, receiving NONE on success or the failure kind.
     */
    public interface Listener {
        void block(ErrorType error);
    }

    /**
     * Failure kinds reported through Listener; EmailExist and EMailNotExist are not produced in
     * this class.
     */
    public enum ErrorType {
        NONE,
        EMailIsNull,
        NetworkError,
        EmailExist,
        EMailNotExist,
    }

    /**
     * Generic callback whose arguments depend on the caller: for transfers, state 0 carries a
     * percent, 1 a failure with 3 or 4 or null, and 2 success; getServerTime passes a Long time,
     * deleteClooudFile a Boolean and an exception, and deleteAllFiles two nulls.
     */
    public interface ObjectListener {
        void block(Object state, Object value);
    }

    /**
     * Single-result callback; deleteGradeDownFile and reStatRecycleCount pass true.
     */
    public interface BoolListener {
        void block(boolean result);
    }

    /**
     * Recounts an album's files with a one-time query, writes fileCount with the offline double
     * write, and resets the album icon to the default name when the count is 0.
     */
    private void updateAlbumCount(final String ref_Id) {
        Query ref = getAlbumFilesNode(ref_Id);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                int count = 0;
                if (snapshot.exists()) {
                    count = (int) snapshot.getChildrenCount();
                }
                DatabaseReference node = getAlbumFileCountNode(ref_Id);
                if (!_connected) {
                    node.onDisconnect().setValue(count);
                }
                node.setValue(count);
                // An empty album gets the default icon name so it never points at a file that has
                // left.
                if (count == 0) {
                    getAlbumNode(ref_Id).child(key_album_property_iconUrl).setValue(value_default_album_icon);
                }
            }
        });
    }

    private void updateAlubmIconById(String albumId, String iconUrl) {
        getAlbumNode(albumId).child(key_album_property_iconUrl).setValue(iconUrl);
    }

    /**
     * Picks a new icon for an album after its icon file moved out: the last record returned by the
     * album query, or the default icon when none remain, updating both the cached AlbumInfo and
     * the database.
     */
    private void updateAlubmIconLast(final String fromAlbumId) {
        getAlbumFilesNode(fromAlbumId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists() && snapshot.getChildrenCount() > 0) {
                    String iconUrl = null;
                    Iterator<DataSnapshot> it = snapshot.getChildren().iterator();
                    // The loop keeps the last key seen, which is the highest key because ties on
                    // albumId are ordered by key.
                    while (it.hasNext()) {
                        iconUrl = it.next().getKey();
                    }
                    // The cached album object is updated directly so the UI does not wait for the
                    // database change to arrive.
                    AlbumInfo tempAlbum = RP.FB.getAlbum(fromAlbumId);
                    if (tempAlbum != null) {
                        tempAlbum.iconUrl = iconUrl;
                    }
                    getAlbumNode(fromAlbumId).child(key_album_property_iconUrl).setValue(iconUrl);
                } else {
                    AlbumInfo tempAlbum = RP.FB.getAlbum(fromAlbumId);
                    if (tempAlbum != null) {
                        tempAlbum.iconUrl = value_default_album_icon;
                    }
                    getAlbumNode(fromAlbumId).child(key_album_property_iconUrl).setValue(value_default_album_icon);
                }
            }
        });
    }

    /**
     * Moves files by rewriting each record's albumId, then recounts both albums; the recycle bin
     * keeps its own count node instead of an album fileCount. The source album gets a new icon
     * when one of the moved ids was its icon, and the target's icon becomes the last moved id.
     */
    public void moveFileByIds(List<String> ids, String fromAlbumId, String toAlbumId) {
        if (ids == null) {
            return;
        }
        Iterator<String> it = ids.iterator();
        while (it.hasNext()) {
            String file_Id = it.next();
            getFileNode(file_Id).child(key_file_property_albumId).setValue(toAlbumId);
        }
        // The recycle bin has no album entry under the header, so only its count is refreshed.
        if (fromAlbumId.equals(id_default_recycleBin)) {
            updateRecycleCount();
        } else {
            updateAlbumCount(fromAlbumId);
            AlbumInfo tempAlbum = RP.FB.getAlbum(fromAlbumId);
            if (tempAlbum != null) {
                // Icons store file ids, so membership of the icon in ids tells whether the icon
                // file just left.
                if (ids.contains(tempAlbum.iconUrl)) {
                    NLog.i("database update alubm icon");
                    updateAlubmIconLast(fromAlbumId);
                }
            }
        }

        if (toAlbumId.equals(id_default_recycleBin)) {
            updateRecycleCount();

        } else {
            updateAlbumCount(toAlbumId);
            // The last id in the list becomes the target album's icon.
            updateAlubmIconById(toAlbumId, ids.get(ids.size() - 1));
        }
    }

    /**
     * Single-file form of deleteFileByIds.
     */
    public void deleteFileById(String fileId, String fromAlbumId) {
        List<String> deleteIds = new ArrayList<String>();
        deleteIds.add(fileId);
        deleteFileByIds(deleteIds, fromAlbumId);
    }

    /**
     * Deleting from the recycle bin is permanent; deleting from any other album only moves the
     * files into the bin.
     */
    public void deleteFileByIds(List<String> ids, String fromAlbumId) {
        if (id_default_recycleBin.equals(fromAlbumId)) {
            deleteFilesReally(ids);
        } else {
            moveFileByIds(ids, fromAlbumId, id_default_recycleBin);
        }
    }

    public DatabaseReference getFileNode(String fileId) {
        return getAllFilesNode().child(fileId);
    }

    /**
     * Deletes one storage object under the user root and passes success as a Boolean plus the
     * task's exception, null on success, to listener.
     */
    public void deleteClooudFile(String cloudFilePath, final ObjectListener listener) {
        getCurrentUserStorageRoot().child(cloudFilePath).delete().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                listener.block(task.isSuccessful(), task.getException());
            }
        });
    }

    /**
     * Permanently removes records: all database entries in one update, the recount of the recycle
     * bin, both storage objects per id, and the local file and thumbnail.
     */
    public void deleteFilesReally(final List<String> ids) {
        final Map<String, Object> set = new HashMap<String, Object>();
        Iterator<String> it = ids.iterator();
        while (it.hasNext()) {
            String id = it.next();
            // A null value in updateChildren deletes that child, so all ids are removed in a
            // single multi-path write.
            set.put(id, null);
        }
        File localFolder = new File(RP.Local.getLocalUserPath());
        final Map<String, File> lset = new HashMap<String, File>();
        // The filter always returns false, so listFiles is used only to walk the folder; a name
        // counts up to its first dot, e.g. abc.jpg matches id abc.
        localFolder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName();
                int index = name.indexOf('.');
                if (index > -1) {
                    name = name.substring(0, index);
                    if (set.containsKey(name)) {
                        lset.put(name, pathname);
                    }
                }
                return false;
            }
        });
        DatabaseReference ref = getAllFilesNode();
        if (!_connected) {
            ref.onDisconnect().updateChildren(set);
        }
        // The database deletes are issued before the storage and local deletes, and none of them
        // are awaited.
        ref.updateChildren(set);
        updateRecycleCount();
        Iterator<String> it_del = ids.iterator();
        while (it_del.hasNext()) {
            String key = it_del.next();
            deleteFileFromStorage(key);
            deleteFileFromStorage(key + key_thumbnail_suffix);
            // Each local file is deleted at most once because it is removed from lset first; the
            // thumbnail path is rebuilt from the id.
            if (lset.containsKey(key)) {
                File del_f = lset.remove(key);
                del_f.delete();
            }
            File th_file = new File(RP.Local.getLocalThumbFilePath(key));
            if (th_file.exists()) {
                th_file.delete();
            }
        }
    }

    /**
     * Deletes the storage objects of every synced record and marks those records unsynced, leaving
     * records and local files in place; listener receives two nulls once all deletes have been
     * issued, not completed.
     */
    public void deleteAllFiles(final ObjectListener listener) {
        DatabaseReference files = getAllFilesNode();
        files.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {

            }

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Iterator<DataSnapshot> it = snapshot.getChildren().iterator();
                StorageReference sRef = getCurrentUserStorageRoot();
                while (it.hasNext()) {
                    DataSnapshot fileSnapshot = it.next();
                    // The stored flag is read as a primitive boolean.
                    boolean isSynced = fileSnapshot.child(key_file_property_isSynced).getValue(boolean.class);
                    if (isSynced) {
                        String fileId = fileSnapshot.getKey();
                        NLog.i("database delete file:%s", fileId);
                        try {
                            sRef.child(fileId).delete();
                        } catch (Exception e) {
                            NLog.e(e);
                        }

                        try {
                            sRef.child(fileId + key_thumbnail_suffix).delete();
                        } catch (Exception e) {
                            NLog.e(e);
                        }
                        fileSnapshot.child(key_file_property_isSynced).getRef().setValue(false);
                    }
                }
                // A cancelled read never reaches this call, so listener is not called in that
                // case.
                listener.block(null, null);
            }
        });

    }


}
