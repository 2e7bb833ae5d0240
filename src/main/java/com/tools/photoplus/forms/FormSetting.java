/*
 * Shows the settings screen and turns its taps into saved settings or into events that open other
 * forms. onCreateView inflates the layout once and calls initUI, which sets the email status line
 * and the switches from RP.Data and AdminUtil. onResume reads the uninstall-protection and
 * delete-local switches again. onClick handles the controls in one of three ways: it saves a
 * switch to RP.Data at once, asks for confirmation in a dialog first, or calls setFormtype and
 * then sendMessage to move to another form. onMessage finishes the album-unlock request, and the
 * test-only buttons show sample dialogs or copy and import camera images on background threads.
 */
package com.tools.photoplus.forms;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.AdminUtil;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.flows.FileCopy;
import com.tools.photoplus.helper.TCommUtil;
import com.tools.photoplus.model.FileInfo;
import com.tools.photoplus.model.MBuyInfo;
import com.tools.photoplus.view.FDialog;
import com.tools.photoplus.view.UICommon;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FormSetting extends Form {
    /**
     * Kept across onCreateView calls so the layout is inflated only once. onResume reads it only
     * when it is non-null.
     */
    View mView;

    private void initUI() {
        // The status line has three states, checked in order: no email bound, email not yet
        // verified, or verified. In the verified state it turns INVISIBLE rather than GONE, so its
        // space stays in the layout.
        TextView tv = (TextView) mView.findViewById(R.id.email_not_validate);
        if (RP.Data.user.isNeedBindEmail()) {
            tv.setText(R.string.email_anonymous_not_bind);
            tv.setVisibility(View.VISIBLE);
        } else if (!RP.Data.user.emailVerified) {
            tv.setText(R.string.email_not_validate);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.INVISIBLE);
        }
        // Each switch is set from stored state with setChecked, which does not fire the click
        // listener, so no confirmation dialog opens while the screen is being filled.
        Switch s = (Switch) mView.findViewById(R.id.form_setting_delete_local);
        s.setChecked(RP.Data.isDeletLocalAfterImport());
        s = (Switch) mView.findViewById(R.id.form_setting_switch_auto);
        s.setChecked(RP.Data.user.enableAutoSync);
        s = (Switch) mView.findViewById(R.id.form_setting_switch_wifi);
        s.setChecked(RP.Data.user.enableOnlyWifiSync);
        mView.findViewById(R.id.test_container).setVisibility(View.GONE);
        s = (Switch) mView.findViewById(R.id.form_setting_uninstall_safe);
        // Uninstall protection shows whether the device admin is active right now, not a saved
        // preference.
        s.setChecked(AdminUtil.isActive(getContext()));
    }

    @Override
    public void onClick(View v) {
        // A Switch has already flipped its checked state when its click arrives, so the switch
        // branches read the new value through isChecked().
        switch (v.getId()) {
            case R.id.btn_back:
                sendMessage(Event.REQ_FORM_BACK);
                break;
            case R.id.form_setting_unlockalubm:
                // An account that still needs an email goes to binding first. Otherwise a code
                // request is sent for the user's email with t4 and unlock_all_blums; that last
                // string is the flag onMessage matches under REQ_VERIFY_CODE_RIGHT.
                if (RP.Data.user.isNeedBindEmail()) {
                    setFormtype(FormType.FORM_ONLY);
                    sendMessage(Event.FORM_ANONYMOUS_BIN_EMAIL);
                } else {
                    setFormtype(FormType.FORM_ONLY);
                    sendMessage(Event.FORM_VERIFY_CODE,
                            new String[]{RP.Data.user.email, "t4", "unlock_all_blums"});
                }
                break;
            case R.id.form_setting_uninstall_safe:
                final Switch s = (Switch) v;
                // Turning protection on only sends FORM_UNINSTALL_DETAIL and does not activate the
                // admin here. The switch can therefore show on while AdminUtil.isActive is false,
                // until onResume or initUI reads the real state again.
                if (s.isChecked()) {
                    setFormtype(FormType.FORM_ONLY);
                    sendMessage(Event.FORM_UNINSTALL_DETAIL);
                } else {
                    // The dialog is not cancelable, so one of the two buttons runs (or a re-lock
                    // closes it, and onResume sets the switch again).
                    dialog = new AlertDialog.Builder(getContext())
                            .setTitle("Uninstall protection disabled")
                            .setMessage("After disabling Device Administrator,Stealth Mode will also be disabled and the icon of Calculator will show up in your app list.\n\nCaution! After disabling Device Administrator,Vault is likely to be terminated,removed or uninstalled accidentally by cleaning apps.")
                            .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel puts the switch back on because the admin was never
                                    // cancelled.
                                    s.setChecked(true);
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Only the positive button cancels the device admin, and it does so
                            // after the dialog is dismissed.
                            AdminUtil.cancel(getContext());
                            click("防卸载保护", "取消");
                        }
                    }).setCancelable(false).show();
                }
                break;
            case R.id.form_setting_help:
                setFormtype(FormType.FORM_ONLY);
                sendMessage(Event.FORM_ME_HELP);
                FBEvent.addFbEvent("openHelp");
                break;
            case R.id.form_setting_subscription:
                // When payType is 3 the subscriptions page opens narrowed to one SKU and package.
                // Any other value opens the general subscriptions page.
                if (RP.Data.user.payType == 3) {
                    TCommUtil.openUrl(getActivity(), "https://play.google.com/store/account/subscriptions?sku=year_subscribe_month_trial&package=com.keepsafe.calculator");
                } else {
                    TCommUtil.openUrl(getActivity(), "https://play.google.com/store/account/subscriptions");
                }
                break;
            case R.id.form_setting_delete_local:
                final Switch s1 = (Switch) v;
                // Turning the option on is saved only from the positive button; the negative
                // button or a cancel reverts the switch. Turning it off is saved at once, with no
                // prompt.
                if (s1.isChecked()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage(R.string.setting_delete_local_tip);
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            s1.setChecked(false);
                        }
                    });
                    builder.setPositiveButton(getContext().getString(R.string.dialog_positive), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RP.Data.setDeleteLocalAfterImport(true);
                        }
                    });
                    builder.setNegativeButton(getContext().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            s1.setChecked(false);
                        }
                    });
                    dialog = builder.show();
                } else {
                    RP.Data.setDeleteLocalAfterImport(false);
                }
                break;
            case R.id.form_setting_revise_pin:
                click("修改pin码对话框显示");
                // The dialog offers three pin lengths. Each length button sets FDialog.user_close
                // before dismissing, so the dismiss listener skips its close click. The button
                // then stores the length in RP.Data.pin_count before FORM_PIN_UPDATE0 is sent; for
                // example, the 6 button leaves pin_count at 6.
                new FDialog.Builder(getContext()).setContentView(R.layout.dialog_pwd_reset).setCancelable(true).setOnDimissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                        if (!FDialog.user_close) {
                            click("修改pin码对话框", "关闭");
                        }
                    }
                }).addButtonListener(R.id.text_pin_4, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FDialog.user_close = true;
                        dialog.dismiss();
                        setFormtype(FormType.FORM_ONLY);
                        RP.Data.pin_count = 4;
                        sendMessage(Event.FORM_PIN_UPDATE0);
                        click("修改pin码对话框", "4位");
                    }
                }).addButtonListener(R.id.text_pin_6, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FDialog.user_close = true;
                        dialog.dismiss();
                        setFormtype(FormType.FORM_ONLY);
                        RP.Data.pin_count = 6;
                        sendMessage(Event.FORM_PIN_UPDATE0);
                        click("修改pin码对话框", "6位");
                    }
                }).addButtonListener(R.id.text_pin_8, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FDialog.user_close = true;
                        dialog.dismiss();
                        setFormtype(FormType.FORM_ONLY);
                        RP.Data.pin_count = 8;
                        sendMessage(Event.FORM_PIN_UPDATE0);
                        click("修改pin码对话框", "8位");
                    }
                }).create().show();
                break;
            case R.id.form_setting_switch_auto:
                // Auto sync and Wi-Fi-only are saved the moment the switch changes, with no
                // confirmation and no revert path.
                RP.Data.setSynAuto(((Switch) v).isChecked());
                break;
            case R.id.form_setting_switch_wifi:
                RP.Data.setSyncWifiOnly(((Switch) v).isChecked());
                break;
            case R.id.btn_my_email:
                // Uses the same three states as the status line in initUI: bind an email, validate
                // it (the current email is passed along), or change an email that is already
                // verified.
                if (RP.Data.user.isNeedBindEmail()) {
                    setFormtype(FormType.FORM_ONLY);
                    sendMessage(Event.FORM_ANONYMOUS_BIN_EMAIL);
                } else if (!RP.Data.user.emailVerified) {
                    setFormtype(FormType.FORM_ONLY);
                    sendMessage(Event.FORM_VALIDATE_EMAIL, RP.Data.user.email);
                } else {
                    setFormtype(FormType.FORM_ONLY);
                    sendMessage(Event.FORM_ME_UPDATE_EMAIL);
                }
                break;
            case R.id.gon_btn_half_price:
                sendMessage(Event.FORM_HALFPRICE_BUY);
                break;

            //for test
            case R.id.gone_btn_buy_success:
                // Builds a fake purchase with a fixed order id and type 3. trail is set to 1 only
                // when the user has never bought before; otherwise it keeps MBuyInfo's default.
                final MBuyInfo info = new MBuyInfo();
                info.orderId = "1001";
                info.purchaseTime = System.currentTimeMillis();
                info.type = 3;
                if (!RP.Data.user.boughtOnce) {
                    info.trail = 1;
                }
                sendMessage(Event.REP_BUY_SUCCESS, info);
                break;
            case R.id.gone_btn_send_bind_email:
                UICommon.sendBindEmail();
                break;
            case R.id.gone_btn_logout:
                // For an anonymous session, can_create_anonymous is stored as false before logout
                // is requested. The log reads it back with a default of true and prints false,
                // because apply updates the in-memory preferences at once.
                if (FlowBox.isOK("#anonymous", "true")) {
                    SharedPreferences create_anonymous_sp = getContext().getSharedPreferences("create_anonymous_sp", Context.MODE_PRIVATE);
                    create_anonymous_sp.edit().putBoolean("can_create_anonymous", false).apply();
                    Log.i("fix-bugs", "b: " + create_anonymous_sp.getBoolean("can_create_anonymous", true));
                }
                sendMessage(Event.REQ_LOGIN_OUT);
                break;
            case R.id.gone_btn_anony_buy:
                sendMessage(Event.FORM_ANONYMOUS_BUY);
                break;
            case R.id.gone_btn_del_cloud_all:
                sendMessage(Event.REQ_DELETE_CLOUD_FILES);
                break;
            case R.id.gone_btn_facedown:
                // Each of these test buttons shows one layout in a cancelable FDialog through
                // showDialog, with no button listeners attached.
                showDialog(R.layout.dialog_facedown_show);
                break;
            case R.id.gone_btn_alarm:
                showDialog(R.layout.dialog_alarm_show);
                break;
            case R.id.gone_btn_test_dialog_email_sure_confirm:
                showDialog(R.layout.dialog_email_sure);
                break;
            case R.id.gone_btn_test_dialog_uninstall_confirm:
                showDialog(R.layout.dialog_safe_uninstall);
                break;
            case R.id.gone_btn_test_dialog_update_confirm:
                showDialog(R.layout.dialog_update);
                break;
            case R.id.gone_btn_test_dialog_pwd_reset:
                showDialog(R.layout.dialog_pwd_reset);
                break;
            case R.id.gone_btn_test_dialog_delete_confirm:
                showDialog(R.layout.dialog_delete_loacl_confirm);
                break;
            case R.id.gone_btn_test_1000:
                create1000();
                break;
            case R.id.gone_btn_test_import_1000:
                import1000();
                break;
            case R.id.gone_btn_test_form_message:
                sendMessage(Event.FORM_MESSAGE);
                break;
            case R.id.gone_btn_hadregister:
                showDialog(R.layout.dialog_email_registed);
                break;
            case R.id.gone_btn_5star:
                showDialog(R.layout.dialog_5star_tip);
                break;
            case R.id.gone_btn_pwdnotmatch:
                showDialog(R.layout.dialog_pin_notmatch);
                break;
            case R.id.gone_btn_forgetpin:
                showDialog(R.layout.dialog_forget_pin_tip);
                break;
            case R.id.gone_btn_exportok:
                showDialog(R.layout.dialog_export_ok);
                break;
            case R.id.gone_btn_premium_intruduce:
                sendMessage(Event.FORM_FUNCTION_DESCRIPT);
                break;
        }

    }

    /**
     * Requests the album unlock once the verification code tagged "unlock_all_blums" is confirmed.
     */
    @Override
    public boolean onMessage(final Event event, Object value) {
        // Returns true only for the two events handled here; every other event returns false.
        switch (event) {
            case REQ_VERIFY_CODE_RIGHT:
                String flag = (String) value;
                switch (flag) {
                    case "unlock_all_blums":
                        sendMessage(Event.REQ_ALBUMS_UNLOCK);
                        break;
                }
                // REQ_VERIFY_CODE_RIGHT is consumed for any flag value, but only unlock_all_blums
                // leads to a request.
                return true;
            case REP_ALBUMS_UNLOCK_SUCCESS:
                sendMessage(Event.REQ_TOAST, R.string.form_me_unlock_albums);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onPush(boolean type) {
        // Each push sets this form back to FORM_TOP, replacing the FORM_ONLY set just before each
        // navigation event.
        setFormtype(FormType.FORM_TOP);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once with no parent; later calls reuse mView and only refresh its contents
        // through initUI.
        if (mView == null) {
            mView = inflater.inflate(R.layout.form_setting, null);
        }
        initUI();
        return mView;
    }

    private void showDialog(int layoutId) {
        // A plain cancelable dialog; dismissing it has no side effects.
        FDialog dialog = new FDialog.Builder(getContext()).setContentView(layoutId).setCancelable(true).create();
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the first onCreateView there is no view to refresh.
        if (mView != null) {
            Switch s = (Switch) mView.findViewById(R.id.form_setting_uninstall_safe);
            s.setChecked(AdminUtil.isActive(getContext()));
            // so is delete-local, whose confirm a re-lock closes unanswered
            s = (Switch) mView.findViewById(R.id.form_setting_delete_local);
            s.setChecked(RP.Data.isDeletLocalAfterImport());
        }
    }

    private void testFunc() {
        TextView tvGone = (TextView) mView.findViewById(R.id.tv_gone_uid);
        tvGone.setText(RP.Data.user.uid);
    }

    private void import1000() {
        // Runs on a new thread because it queries MediaStore. It collects the DATA path of each
        // image in the Camera bucket, newest first, as FileInfo objects, then posts the list with
        // REQ_PHOTO_IMPORT_ADDTO_STACK from that thread.
        new Thread() {
            @Override
            public void run() {
                List<FileInfo> files = new ArrayList<>();
                int count = 0;
                {
                    ContentResolver cr = getContext().getContentResolver();
                    String[] fileColumn = new String[]{MediaStore.Images.Media.DATA};
                    Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fileColumn, "bucket_display_name=?", new String[]{"Camera"}, "datetaken DESC");
                    int fileColumnIndex = cur.getColumnIndex(fileColumn[0]);
                    // The outer loop reads the whole cursor again from its first row until at
                    // least 1000 entries are gathered, so paths repeat. With 300 images the passes
                    // end at 300, 600, 900 and 1200, and it stops at 1200. With no rows, count
                    // stays 0 and the loop ends after one pass with an empty list.
                    do {
                        if (cur.moveToFirst()) {
                            do {
                                String temp = cur.getString(fileColumnIndex);
                                files.add(FileInfo.fromFile(temp));
                                count++;
                            }
                            while (cur.moveToNext());
                        }
                    } while (count > 0 && count < 1000);
                    cur.close();
                }
                sendMessage(Event.REQ_PHOTO_IMPORT_ADDTO_STACK, files);
            }
        }.start();
    }


    private void create1000() {
        // The waiting indicator is shown before the thread starts, and the thread hides it once
        // copying ends.
        sendMessage(Event.REQ_WAITTING_SHOW);
        new Thread() {
            @Override
            public void run() {
                int count = 0;
                String SD_DIR = "/sdcard/DCIM/Camera/";
                ContentResolver cr = getContext().getContentResolver();
                String[] fileColumn = new String[]{MediaStore.Images.Media.DATA};
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fileColumn, "bucket_display_name=?", new String[]{"Camera"}, "datetaken DESC");
                int fileColumnIndex = cur.getColumnIndex(fileColumn[0]);
                // Uses the same repeat-until-1000 loop as import1000. Each pass copies every
                // Camera image again into the Camera folder and registers the copy with
                // notifyMedia; 300 images give 1200 copies.
                do {
                    if (cur.moveToFirst()) {
                        do {
                            String temp = cur.getString(fileColumnIndex);
                            // The name is the current time in the pattern yyyyMMdd_HHmmssSSS:
                            // eight date digits, an underscore, then nine time digits ending in
                            // milliseconds, followed by .jpg.
                            String dest = SD_DIR + new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()) + ".jpg";
                            FileCopy.copy(temp, dest);
                            notifyMedia(dest);
                            count++;
                            NLog.i("copy file:%d", count);
                        }
                        while (cur.moveToNext());
                    }
                } while (count > 0 && count < 1000);
                cur.close();
                sendMessage(Event.REQ_WAITTING_HIDE);
            }
        }.start();
    }

    /**
     * Does nothing if the copy is missing. Otherwise it inserts the image into MediaStore and also
     * broadcasts a media scan for its file URI. Any exception is only printed, so one failing file
     * does not stop the copy loop.
     */
    private void notifyMedia(String filePath) {
        try {
            File f = new File(filePath);
            if (!f.exists()) {
                return;
            }
            MediaStore.Images.Media.insertImage(getContext().getContentResolver(), filePath, f.getName(), f.getName());
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.parse("file://" + filePath);
            mediaScanIntent.setData(contentUri);
            getContext().sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
