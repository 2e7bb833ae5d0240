/*
 * Static UI helpers that all act through the running activity ActController.instance, which must
 * exist before any of them is called. They tint the status bar and blend colors, turn a
 * content-picker result into FileInfo entries, open the picker, a viewable Uri or the store page,
 * and show the export and star-rating dialogs. The rating path leads either to a feedback box or
 * to the store. The encryption progress methods take ProgressInfo updates from begin through end
 * and drive either a progress dialog or a slide-in banner inside the given layout, with
 * sync_start_time shared across one run. updateEncryptingTip chooses the banner variant by pay
 * type.
 */
package com.tools.photoplus.view;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.photoplus.ActController;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.common.Https;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.forms.FormPhotoImprot;
import com.tools.photoplus.helper.TCommUtil;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.FileInfo;
import com.tools.photoplus.model.MSecurity;
import com.tools.photoplus.model.ProgressInfo;

import java.util.List;

import unnamed.CrashReporter;

public class UICommon {
    /**
     * Wall-clock millis stored when a progress run begins; the end branches subtract it from the
     * current time and divide by 1000 to get whole seconds. It is one static shared by all the
     * progress methods, so a second run that begins overwrites the first run's start.
     */
    static long sync_start_time;
    /**
     * Last color passed to setStatusbarColor, kept for other code to read; 0 until the first call.
     */
    public static int last_statusbar_color = 0;

    /**
     * 混合颜色
     *
     * @param colorA 底色
     * @param colorB 叠加在上面的颜色
     * @return 混合后的颜色
     */
    public static int colorOverlay(int colorA, int colorB) {
        // Each channel is scaled from 0..255 to 0..1 so the blend can work in plain fractions.
        float a0 = Color.alpha(colorA) / 255f;
        float r0 = Color.red(colorA) / 255f;
        float g0 = Color.green(colorA) / 255f;
        float b0 = Color.blue(colorA) / 255f;

        float a1 = Color.alpha(colorB) / 255f;
        float r1 = Color.red(colorB) / 255f;
        float g1 = Color.green(colorB) / 255f;
        float b1 = Color.blue(colorB) / 255f;


        float a = 1 - (1 - a0) * (1 - a1);  // 最终alpha
        // Channels are weighted by alpha and not divided back by the result alpha. With an opaque
        // top color (a1 = 1) the result is exactly colorB's RGB at full alpha. With a1 = 0, each
        // of colorA's channels is multiplied by its own alpha, so a half-transparent pure red
        // keeps half alpha and about half the red.
        float r = r0 * a0 * (1 - a1) + r1 * a1;  // 获取最终 r
        float g = g0 * a0 * (1 - a1) + g1 * a1;  // 获取最终 g
        float b = b0 * a0 * (1 - a1) + b1 * a1;  // 获取最终 b

        // The casts truncate, so a fraction of 0.999 becomes 254 rather than 255.
        return Color.argb((int) (a * 255), (int) (r * 255), (int) (g * 255), (int) (b * 255));  // 最终合成的颜色

    }

    /**
     * Only Color.WHITE, and only on API 23 and up, switches the status bar icons to dark. That
     * call sets LIGHT_STATUS_BAR as the only system UI visibility flag. Any other color clears
     * LIGHT_STATUS_BAR on API 23 and up and leaves the other flags as they were.
     */
    public static void setStatusbarColor(int colorid) {
        ActController.instance.getWindow().setStatusBarColor(colorid);
        if (colorid == Color.WHITE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActController.instance.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = ActController.instance.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        last_statusbar_color = colorid;
    }

    public static void setCalculatorSetUI(Context context, View v_password) {
    }

    /**
     * 从 intent 中取出图片和视频文件
     *
     * @return 有不支持的文件或没有取到任何数据时返回 true
     */
    public static boolean getIntentDatas(List<FileInfo> filepathlist, Intent data) {
        // Starts true so the single-Uri branch can return it unchanged when that one file is
        // neither a picture nor a video.
        boolean f = true;
        ClipData clipdata = data.getClipData();
        if (clipdata != null) {
            // Multi-select result: the flag is reset and set again only by an unsupported item,
            // while supported items are still added. For three picked items where one is neither a
            // video nor a picture by name, two entries are added and true is returned.
            f = false;
            for (int i = 0; i < clipdata.getItemCount(); i++) {
                Uri uri1 = clipdata.getItemAt(i).getUri();
                // Support is judged only by the display name that FileInfo.fromUri resolves,
                // through FormPhotoImprot's name checks.
                FileInfo info = FileInfo.fromUri(ActController.instance, uri1);
                if (FormPhotoImprot.isVideo(info.name) || FormPhotoImprot.isPic(info.name)) {
                    filepathlist.add(info);
                } else {
                    f = true;
                }
            }
        } else {
            Uri uri1 = data.getData();
            if (uri1 != null) {
                FileInfo info = FileInfo.fromUri(ActController.instance, uri1);
                if (FormPhotoImprot.isVideo(info.name) || FormPhotoImprot.isPic(info.name)) {
                    filepathlist.add(info);
                } else {
                    // Unsupported single file: nothing is added and true is returned.
                    return f;
                }
            }
            // Reached when the single Uri was supported and also when the intent carried no
            // ClipData and no data Uri, so that empty case returns false with nothing added.
            f = false;
        }
        return f;
    }

    /**
     * Opens the system content picker for any type with multi-select allowed. The result reaches
     * ActController's onActivityResult with request code RP.CK.K_GOOGLEDRIVER. Several picks arrive
     * as ClipData, which getIntentDatas reads.
     */
    public static void openGoogleDriver() {
        FBEvent.addFbEvent("googledrive");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        ActController.instance.startActivityForResult(intent, RP.CK.K_GOOGLEDRIVER);
    }

    /**
     * Shows the export-finished dialog from dialog_export_ok. Every button dismisses it; only
     * btn_shownever also stores the never-show-again preference in RP.Data. Failures while
     * building or showing are logged and sent to CrashReporter instead of being thrown.
     */
    public static void showExportDialog() {
        try {
            new FDialog.Builder(ActController.instance).setContentView(R.layout.dialog_export_ok)
                    .addButtonListener(R.id.btn_export_iknow, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).addButtonListener(R.id.btn_shownever, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    RP.Data.setExportDialogAppearNever(true);
                }
            }).addButtonListener(R.id.btn_dialog_close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        } catch (Exception e) {
            NLog.e(e);
            CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * Two-step rating flow. The first dialog offers five star buttons; a full rating goes straight
     * to the store page, and any lower one opens a second dialog that shows that many filled stars
     * with a feedback box, whose OK sends the text and whose fifth star also opens the store.
     */
    public static void showFiveStar(Context v, final FeedbackCallback callback) {
        final DialogInterface.OnClickListener fiveStarListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The switch matches which against the star view ids, so the dialog builder is
                // expected to pass the clicked view's id here; star n (0-based) maps to n + 1, and
                // an id outside the five leaves 0.
                int fstar = 0;
                switch (which) {
                    case R.id.dialog_five_star_0:
                        fstar = 1;
                        break;
                    case R.id.dialog_five_star_1:
                        fstar = 2;
                        break;
                    case R.id.dialog_five_star_2:
                        fstar = 3;
                        break;
                    case R.id.dialog_five_star_3:
                        fstar = 4;
                        break;
                    case R.id.dialog_five_star_4:
                        fstar = 5;
                        break;
                }

                // Anything below five, including the unmatched 0, goes to the feedback dialog.
                if (fstar != 5) {
                    // fstar is reassigned in the switch, so it is copied into a final local for
                    // the anonymous init listener to capture.
                    final int fstar2 = fstar;

                    new FDialog.Builder(v).setContentView(R.layout.dialog_five_star2).setInitListener(new FDialog.ViewInitListener() {
                        @Override
                        public void ViewInit(View v) {
                            int[] starIds = new int[]{
                                    R.id.dialog_five_star_0, R.id.dialog_five_star_1, R.id.dialog_five_star_2, R.id.dialog_five_star_3, R.id.dialog_five_star_4
                            };
                            // Fills the first fstar2 stars: picking dialog_five_star_2 gives 3, so
                            // stars 0 to 2 get icon_star_f.
                            for (int i = 0; i < fstar2; i++) {
                                ((ImageView) v.findViewById(starIds[i])).setImageResource(R.drawable.icon_star_f);
                            }
                        }
                    }).addButtonListener(R.id.btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FBEvent.addFbEvent("对话框五星", "反馈");
                            try {
                                // The text box is looked up on the static FDialog.fdialog
                                // reference, not on the dialog argument.
                                EditText et_content = (EditText) FDialog.fdialog.findViewById(R.id.contact_us_content);
                                String content = et_content.getText().toString();
                                // Blank or whitespace-only text does nothing and the dialog stays
                                // open.
                                if (content != null && content.trim().length() > 0) {
                                    // Users who still need to bind an email are sent to the bind
                                    // form by a message, and the text is kept in
                                    // RP.Data.faceback_content instead of being sent now.
                                    if (RP.Data.user.isNeedBindEmail()) {
                                        dialog.dismiss();
                                        MessageCenter.sendMessage(Event.FORM_ANONYMOUS_BIN_EMAIL);
                                        RP.Data.faceback_content = content;
                                        return;
                                    }
                                    Https.sendFeedback(ActController.instance, content);
                                    dialog.dismiss();
                                }

                            } catch (Exception e) {
                                NLog.e(e);
                            }
                        }
                    }).addButtonListener(R.id.dialog_five_star_4, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            TCommUtil.openGooglePlayMarket(YMApplication.getInstance().getApplicationContext(), YMApplication.getInstance().getApplicationContext().getPackageName());

                        }
                    }).setCancelable(true).setCancelable(true).create().show();

                } else {
                    // Five stars skips feedback and opens the store page for this app's own
                    // package name.
                    FBEvent.addFbEvent("对话框五星", "五星");
                    TCommUtil.openGooglePlayMarket(YMApplication.getInstance().getApplicationContext(), YMApplication.getInstance().getApplicationContext().getPackageName());
                }
            }
        };
        try {
            // First dialog: the cancel button only logs and closes, and all five stars share
            // fiveStarListener.
            new FDialog.Builder(v).setContentView(R.layout.dialog_five_star).addButtonListener(R.id.btn_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FBEvent.addFbEvent("对话框五星", "关闭");
                    dialog.dismiss();
                }
            }).addButtonListener(R.id.dialog_five_star_0, fiveStarListener)
                    .addButtonListener(R.id.dialog_five_star_1, fiveStarListener)
                    .addButtonListener(R.id.dialog_five_star_2, fiveStarListener)
                    .addButtonListener(R.id.dialog_five_star_3, fiveStarListener)
                    .addButtonListener(R.id.dialog_five_star_4, fiveStarListener).create().show();
        } catch (Exception e) {
            NLog.e(e);
        }
    }

    public static void sendBindEmail() {
        Log.i("keepsafe---->", "sendBindEmail: ");

    }

    /**
     * Opens the Uri with ACTION_VIEW in whatever app handles it. startActivity throws
     * ActivityNotFoundException when no app can, so callers need a viewable Uri.
     */
    public static void openUrl(String url) {
        Intent i = new Intent();
        i.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        i.setData(content_url);
        ActController.instance.startActivity(i);
    }

    /**
     * Returns false only for a null view and true otherwise; mSecurity must be non-null. The dot
     * is shown when any of s_mockpin, s_clud or s_alarm is the string "0"; otherwise it is hidden
     * while RP.Data.getClockDownType() is above 0 and shown at 0 or below. The "0".equals form
     * treats a null field as not "0".
     */
    public static boolean updateRedDot(View view, MSecurity mSecurity) {
        if (view == null) {
            return false;
        }
        if ("0".equals(mSecurity.s_mockpin)) {
            view.setVisibility(View.VISIBLE);
            return true;
        }
        if ("0".equals(mSecurity.s_clud)) {
            view.setVisibility(View.VISIBLE);
            return true;
        }
        if ("0".equals(mSecurity.s_alarm)) {
            view.setVisibility(View.VISIBLE);
            return true;
        }

        if (RP.Data.getClockDownType() > 0) {
            view.setVisibility(View.GONE);
            return true;
        }
        view.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Callback type taken by showFiveStar.
     */
    public interface FeedbackCallback {
        void feedback();
    }

    /**
     * Banner variant paired with DialogEncrytProgress2. The layout must contain
     * layout_files_encrypting with a text_files_encrypting child. It returns true on every path,
     * including a null layout, which is ignored.
     */
    public static boolean updateEncryptingTipVip(final Context context, final View layout, final ProgressInfo info) {
        if (layout == null) {
            return true;
        }
        View tipsLayout = layout.findViewById(R.id.layout_files_encrypting);
        // Once the banner is showing it takes every update itself: progress text on each step, and
        // on end a 180 ms slide-out.
        if (tipsLayout.getVisibility() == View.VISIBLE) {
            if (info.isEnd()) {
                Animation outAnim = AnimationUtils.loadAnimation(ActController.instance, R.anim.slide_out_up);
                outAnim.setDuration(180);
                outAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Set GONE only when the animation finishes, so the view stays visible
                        // while it slides out.
                        tipsLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                tipsLayout.startAnimation(outAnim);
                return true;
            } else {
                TextView t = (TextView) tipsLayout.findViewById(R.id.text_files_encrypting);
                // encrypt_ing_msg is filled with info.getProgress() and info.count, in that order.
                String msg = String.format(ActController.instance.getString(R.string.encrypt_ing_msg), info.getProgress(), info.count);
                t.setText(msg);
                return true;
            }
        }
        // Banner hidden: the begin update records the start time and shows the progress dialog.
        // When the dialog calls back through the BoolListener, the banner slides in with the
        // current text.
        if (info.isBegin()) {
            sync_start_time = System.currentTimeMillis();
            DialogEncrytProgress2.createOne(new DatabaseManager.BoolListener() {
                @Override
                public void block(boolean v) {
                    try {
                        // isEnd() is evaluated when the dialog calls back, so a run that has ended
                        // by then keeps the banner hidden.
                        if (!info.isEnd()) {
                            tipsLayout.setVisibility(View.VISIBLE);
                            TextView t = (TextView) tipsLayout.findViewById(R.id.text_files_encrypting);
                            String msg = String.format(ActController.instance.getString(R.string.encrypt_ing_msg), info.getProgress(), info.count);
                            t.setText(msg);
                            Animation in = AnimationUtils.loadAnimation(ActController.instance, R.anim.slide_in_up);
                            in.setDuration(180);
                            tipsLayout.startAnimation(in);
                        } else {
                            tipsLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }
            }).show();
        } else if (info.isEnd()) {
            long use_time = (System.currentTimeMillis() - sync_start_time) / 1000;
            DialogEncrytProgress2.blistener = null;
            DialogEncrytProgress2.end(info);
            tipsLayout.setVisibility(View.GONE);
        } else {
            // Mid-run with the banner hidden: if no dialog is open (fdialog is null) the banner is
            // shown with fresh text, otherwise the dialog receives the progress.
            if (DialogEncrytProgress2.fdialog == null) {
                tipsLayout.setVisibility(info.isEnd() ? View.GONE : View.VISIBLE);
                TextView t = (TextView) tipsLayout.findViewById(R.id.text_files_encrypting);
                String msg = String.format(ActController.instance.getString(R.string.encrypt_ing_msg), info.getProgress(), info.count);
                t.setText(msg);
            } else {
                DialogEncrytProgress2.setProgress(info);
            }
        }

        return true;

    }

    /**
     * Dialog-only variant using DialogEncrytProgress; context and layout are not read. The dialog
     * is created only on a begin update, later updates go to DialogEncrytProgress, and the result
     * is always true.
     */
    public static boolean updateEncryptingTip3(final Context context, final View layout, final ProgressInfo info) {
        if (info.isBegin()) {
            sync_start_time = System.currentTimeMillis();
            DialogEncrytProgress.createOne().show();
        } else if (info.isEnd()) {
            long use_time = (System.currentTimeMillis() - sync_start_time) / 1000;
            DialogEncrytProgress.end(info);
        } else {
            DialogEncrytProgress.setProgress(info);
        }
        return true;

    }

    /**
     * Always returns false and changes no view.
     */
    public static boolean updateEncryptingTip2(final Context context, final View layout, final ProgressInfo info) {
        return false;
    }

    /**
     * Same flow as updateEncryptingTipVip, driving DialogAdEncrytProgress instead of
     * DialogEncrytProgress2.
     */
    public static boolean updateEncryptingTipBasic(final Context context, final View layout, final ProgressInfo info) {
        if (layout == null) {
            return true;
        }
        View tipsLayout = layout.findViewById(R.id.layout_files_encrypting);
        if (tipsLayout.getVisibility() == View.VISIBLE) {
            if (info.isEnd()) {
                Animation outAnim = AnimationUtils.loadAnimation(ActController.instance, R.anim.slide_out_up);
                outAnim.setDuration(180);
                outAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tipsLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                tipsLayout.startAnimation(outAnim);
                return true;
            } else {
                TextView t = (TextView) tipsLayout.findViewById(R.id.text_files_encrypting);
                String msg = String.format(ActController.instance.getString(R.string.encrypt_ing_msg), info.getProgress(), info.count);
                t.setText(msg);
                return true;
            }
        }
        if (info.isBegin()) {
            sync_start_time = System.currentTimeMillis();
            DialogAdEncrytProgress.createOne(new DatabaseManager.BoolListener() {
                @Override
                public void block(boolean v) {
                    try {
                        if (!info.isEnd()) {
                            tipsLayout.setVisibility(View.VISIBLE);
                            TextView t = (TextView) tipsLayout.findViewById(R.id.text_files_encrypting);
                            String msg = String.format(ActController.instance.getString(R.string.encrypt_ing_msg), info.getProgress(), info.count);
                            t.setText(msg);
                            Animation in = AnimationUtils.loadAnimation(ActController.instance, R.anim.slide_in_up);
                            in.setDuration(180);
                            tipsLayout.startAnimation(in);
                        } else {
                            tipsLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                    }
                }
            }).show();
        } else if (info.isEnd()) {
            long use_time = (System.currentTimeMillis() - sync_start_time) / 1000;
            DialogAdEncrytProgress.blistener = null;
            DialogAdEncrytProgress.end(info);
            tipsLayout.setVisibility(View.GONE);
        } else {
            if (DialogAdEncrytProgress.fdialog == null) {
                tipsLayout.setVisibility(info.isEnd() ? View.GONE : View.VISIBLE);
                TextView t = (TextView) tipsLayout.findViewById(R.id.text_files_encrypting);
                String msg = String.format(ActController.instance.getString(R.string.encrypt_ing_msg), info.getProgress(), info.count);
                t.setText(msg);
            } else {
                DialogAdEncrytProgress.setProgress(info);
            }
        }

        return true;

    }

    /**
     * Entry point for progress updates: pay type 3 gets the Vip flow and every other value the
     * Basic one; both return true.
     */
    public static boolean updateEncryptingTip(final Context context, final View layout, final ProgressInfo info) {
        if (RP.Data.user.payType == 3) {
            return updateEncryptingTipVip(context, layout, info);
        }
        return updateEncryptingTipBasic(context, layout, info);

    }
}
