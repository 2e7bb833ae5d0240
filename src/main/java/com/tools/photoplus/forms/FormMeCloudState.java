/*
 * Shows the cloud-sync status page in one of three layouts, chosen on each onCreateView from the
 * current user: an unbound layout while an email still has to be bound, a premium layout when
 * payType is 3, and a bound layout otherwise. user_state records which layout was chosen.
 * onMessage uses user_state to route sync events to updateBasicUserSyncState, initPremium or
 * updateSyncState. Both of the first two finish by calling updateSyncState, which reads
 * RP.Data.sync_state and RP.Data.isSyncing to set the texts, the icon and the Lottie animation.
 * The isSyncing field carries over between passes so that the icon bounces once when a sync
 * finishes.
 */
package com.tools.photoplus.forms;

import android.animation.Animator;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.tools.photoplus.BounceInterpolator;
import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.model.DatabaseManager;

public class FormMeCloudState extends Form implements View.OnClickListener , Animator.AnimatorListener {
    private static final String TAG = "FormMeCloudState";
    /**
     * ARGB colours for the count message: blue when syncing has finished, white while files are
     * pending or a warning is shown.
     */
    int color_blue = 0xff50e3c2;
    int color_white = 0xffffffff;
    private TextView photoNum;
    private TextView title;
    private Button btn;
    TextView progress;
    ProgressBar progressBar;
    int user_state; // 0: unbound  1: bound  2: premium
    /**
     * The root view is cached across onCreateView calls and reused only while its id matches the
     * root id of the layout wanted now.
     */
    private View view;
    /**
     * Cached reference to the premium layout's animation view, which receives this form as
     * animator listener.
     */
    LottieAnimationView lottieAnimationView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The unbound check runs first, so a user who must still bind an email gets the unbound
        // layout even with payType 3.
        if (RP.Data.user.isNeedBindEmail()) {
            // A cached view from another layout fails the id test and is replaced; for example,
            // after the email is bound, the unbind view's id no longer matches and the bound
            // layout is inflated.
            if (view == null || view.getId() != R.id.form_cloud_unbind_view)
                view = inflater.inflate(R.layout.form_me_cloud_state_unbind, null);
            // user_state is set before the layout is filled, because later events in onMessage are
            // dispatched on it.
            user_state = 0;
            initUnbindDatas();
        } else {
            if (RP.Data.user.payType == 3) {
                if (view == null || view.getId() != R.id.form_cloud_buy_view)
                    view = inflater.inflate(R.layout.form_me_cloud_state_buy, null);
                user_state = 2;
                initPremium();
            } else {
                if (view == null || view.getId() != R.id.form_cloud_binded_view)
                    view = inflater.inflate(R.layout.form_me_cloud_state_binded, null);
                user_state = 1;
                initBindDatas();
            }
        }
        return view;
    }

    private void initUnbindDatas() {
        TextView tv = view.findViewById(R.id.text_unsynced);
        // Puts the unsynced file count into the state_unsynced_msg template and renders the result
        // as HTML, so the template can hold markup.
        tv.setText(Html.fromHtml(String.format(getContext().getString(R.string.state_unsynced_msg), DatabaseManager.getInstance().getUnsyncFileCount())));
    }

    private void initBindDatas() {
        updateBasicUserSyncState();
        updateSyncState();
    }

    @Override
    public void onPush(boolean pushed) {

        // Marks this form as top-level each time it is pushed; the navigation taps in onClick
        // switch it to FORM_ONLY before leaving.
        setFormtype(FormType.FORM_TOP);
    }

    @Override
    public int getStatusColor() {
        // Opaque ARGB colour for the status bar while this form shows.
        return 0xff5bc4ff;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                sendMessage(Event.REQ_FORM_BACK);
                break;
            case R.id.btn_activate_cloud:
                // click() gets a fixed label for each tap before the navigation steps.
                click("激活云保护");
                setFormtype(FormType.FORM_ONLY);
                sendMessage(Event.FORM_ANONYMOUS_BIN_EMAIL);
                break;
            case R.id.btn_buy:
                click("点击购买");
                setFormtype(FormType.FORM_ONLY);
                sendMessage(Event.FORM_ME_BUY);
                // buy_from records which page opened the purchase form.
                RP.Data.buy_from = "云状态页";
                break;
            case R.id.btn_open_auto:
                click("高级功能发生变化", "打开自动同步");
                // Turning auto-sync back on swaps btn_open_auto for btn_buy, undoing the swap made
                // in the "autoclose" branch of updateSyncState, and leaves that state at once: the
                // check that setSynAuto schedules tells the new one only 5 s later, after the
                // upload's events have refreshed this page.
                RP.Data.setSynAuto(true);
                RP.Data.sync_state = RP.CK.SYNC_CAN_SYNC;
                v.setVisibility(View.GONE);
                view.findViewById(R.id.btn_buy).setVisibility(View.VISIBLE);
                break;
            case R.id.form_me_state_switch_auto:
                // The premium layout's switch writes its new checked state straight to setSynAuto;
                // initPremium sets that switch from user.enableAutoSync.
                RP.Data.setSynAuto(((Switch) v).isChecked());
                break;
        }
    }

    @Override
    public boolean onMessage(Event e, Object data) {
        // Logs every event with the current user_state, even those that are ignored.
        NLog.i("FormMeCloudState event:%s user_state:%d", e, user_state);
        switch (e) {

            // REP_SYNC_END has no body and falls through, so it refreshes exactly like
            // REP_UPDATE_SYNC_FILE_COUNT.
            case REP_SYNC_END:

            case REP_UPDATE_SYNC_FILE_COUNT:
                switch (user_state) {
                    case 0:
                        // The unbound layout ignores every event; its unsynced count is set only
                        // when the view is created.
                        break;
                    case 1:
                        updateBasicUserSyncState();
                        break;
                    case 2:
                        // Premium users get a full initPremium pass, which redraws the counts, the
                        // switch and the animation and then runs updateSyncState.
                        initPremium();
                        //更新进度
                        break;
                }
                break;
            // A state change re-runs only the state pass, leaving the counts as they were.
            case REP_SYNC_STATE:
                switch (user_state) {
                    case 0:
                        break;
                    case 1:
                    case 2:
                        updateSyncState();
                        break;
                }
                break;
            // While a file syncs, bound users get counts plus state, and premium users get the
            // state pass alone.
            case REP_FINLE_SYNC_ING:
                switch (user_state) {
                    case 0:
                        break;
                    case 1:
                        updateBasicUserSyncState();
                        break;
                    case 2:
                        updateSyncState();
                        break;
                }
                break;
        }

        // Returns false for every event, including those it handled.
        return false;
    }

    /**
     * Set while a "syncok" pass sees an active sync and cleared on the next pass without one, so
     * the bounce plays only at that change.
     */
    boolean isSyncing = false;

    /**
     * Fills the bound layout's cloud counter, its progress bar and its pending-files message, then
     * hands over to updateSyncState.
     */
    private void updateBasicUserSyncState() {
        ProgressBar progressBar = view.findViewById(R.id.progressbar);
        TextView cloudnum = view.findViewById(R.id.tv_cloud_total_number);
        int total = RP.Data.get_max_file_count();//总数
        int cloudtotal = RP.Data.get_stat_file_synced_count();//云端总数

        // The cloud count is clamped to the total: with 120 synced of 100, the text reads "100 /
        // 100" and the bar is full. The "/ total" part is drawn in white.
        cloudnum.setText(Html.fromHtml(String.format("%d<font color='#ffffff'> / %d</font>", cloudtotal > total ? total : cloudtotal, total)));
        // With a total of 0, the max and the progress are both 0.
        progressBar.setMax(total);
        progressBar.setProgress(cloudtotal <= total ? cloudtotal : total);

        TextView count = (TextView) view.findViewById(R.id.text_syncing_count_msg);
        int sync_count = DatabaseManager.getInstance().getUnsyncFileCount();
        NLog.i("sync count:%d", sync_count);
        // Shows the syncing message with the pending count, or the finished text with the second
        // message hidden; updateSyncState may show it again, depending on sync_state.
        if (sync_count > 0) {
            count.setText(Html.fromHtml(String.format(getContext().getString(com.tools.photoplus.R.string.me_state_syncing_count_msg), sync_count)));
        } else {
            count.setText(R.string.me_state_sync_end);
            view.findViewById(R.id.text_syncing_second_msg).setVisibility(View.GONE);
        }


        // Runs last, so the texts it sets for the current sync_state override the count message
        // set above.
        updateSyncState();
    }

    private void initPremium() {

        TextView tv = view.findViewById(R.id.me_state_photos);
        // The numbers show synced counts, while the singular or plural labels follow the total
        // counts; with 2 photos of which 1 is synced, this shows "1" with the plural label.
        tv.setText(String.valueOf(DatabaseManager.getInstance().data_file_photo_count_synced));

        TextView tv_p = view.findViewById(R.id.tv_photo);
        TextView tv_v = view.findViewById(R.id.tv_video);
        tv_p.setText(getContext().getString(DatabaseManager.getInstance().data_file_photo_count > 1 ? R.string.tv_photos : R.string.tv_photo));
        tv_v.setText(getContext().getString(DatabaseManager.getInstance().data_file_video_count > 1 ? R.string.tv_videos : R.string.tv_video));

        Switch s = (Switch) view.findViewById(R.id.form_me_state_switch_auto);
        s.setChecked(RP.Data.user.enableAutoSync);
        // The animation view is looked up again when the cached one is not in the current layout,
        // for example after a fresh inflate.
        if(lottieAnimationView == null || lottieAnimationView != view.findViewById(R.id.lottie)){
            lottieAnimationView = (LottieAnimationView) view.findViewById(R.id.lottie);
        }
        lottieAnimationView.addAnimatorListener(this);
        // Starting only when not already running keeps repeated refreshes from restarting the
        // animation.
        if(!lottieAnimationView.isAnimating()) {
            lottieAnimationView.playAnimation();
        }

        TextView videos = (TextView) view.findViewById(R.id.me_state_videos);
        videos.setText(String.valueOf(DatabaseManager.getInstance().data_file_video_count_synced));
        TextView count = (TextView) view.findViewById(R.id.text_syncing_count_msg);

        int sync_count = DatabaseManager.getInstance().getUnsyncFileCount();
        // With nothing pending, the message turns blue with the finished text; otherwise it turns
        // white with the pending count.
        if (sync_count == 0) {
            count.setTextColor(color_blue);
            count.setText(getContext().getString(R.string.me_state_sync_end));
        } else {
            count.setTextColor(color_white);
            count.setText(Html.fromHtml(String.format(getContext().getString(com.tools.photoplus.R.string.me_state_syncing_count_msg), sync_count)));
        }
        // updateSyncState hides the animation view again, so the animation started above stays
        // visible only in the "syncok" branch with an active sync.
        updateSyncState();
    }

    /**
     * Sets the count texts, the icon and the animation from the unsynced count and
     * RP.Data.sync_state. It serves both the bound and premium layouts, so views missing from one
     * layout are null-checked.
     */
    private void updateSyncState() {
        int sync_count = DatabaseManager.getInstance().getUnsyncFileCount();
        TextView uncount = (TextView) view.findViewById(R.id.text_syncing_count_msg);
        TextView second_msg = (TextView) view.findViewById(R.id.text_syncing_second_msg);
        TextView photo = view.findViewById(R.id.tv_photo);
        // The label views are null-checked because the layout in use may not contain them.
        if (photo != null) {
            TextView videos = (TextView) view.findViewById(R.id.tv_video);
            photo.setText(getContext().getString(DatabaseManager.getInstance().data_file_photo_count > 1 ? R.string.tv_photos : R.string.tv_photo));
            videos.setText(getContext().getString(DatabaseManager.getInstance().data_file_video_count > 1 ? R.string.tv_videos : R.string.tv_video));
        }

        LottieAnimationView animationView = (LottieAnimationView) view.findViewById(R.id.lottie);
        ImageView imageView = view.findViewById(R.id.image_sync_state);

        // The animation is hidden by default; only the syncing branch below shows it again.
        if (animationView != null) {
            animationView.setVisibility(View.GONE);
        }

        // A positive count goes into the second message. When the count is 0, the main message
        // shows the finished text and the second message keeps its current visibility.
        if (sync_count > 0) {
            second_msg.setText(Html.fromHtml(String.format(getContext().getString(com.tools.photoplus.R.string.me_state_unsync_count), sync_count)));
            uncount.setTextColor(color_white);
            second_msg.setVisibility(View.VISIBLE);
        } else {
            uncount.setTextColor(color_blue);
            uncount.setText(R.string.me_state_sync_end);
        }
        String str;
        NLog.i("sync state:%s user_state:%d syncing:%b", RP.Data.sync_state, user_state, RP.Data.isSyncing);
        // The switch is on a String, so sync_state must not be null. A value matching no case
        // keeps the texts set above.
        switch (RP.Data.sync_state) {
            case "notwifi":
                uncount.setTextColor(color_white);
                uncount.setText(getContext().getString(R.string.me_state_sync_notwifi));
                second_msg.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.me_ic_cloud_state2);
                break;
            case "syncok":
                if (RP.Data.isSyncing) {
                    isSyncing = true;
                    uncount.setTextColor(color_white);
                    // The syncing text uses getAllUnSyncDownloadFileCount, not sync_count.
                    uncount.setText(Html.fromHtml(String.format(getContext().getString(com.tools.photoplus.R.string.me_state_syncing_count_msg), DatabaseManager.getInstance().getAllUnSyncDownloadFileCount())));
                    // With nothing pending, the message keeps its current visibility.
                    if (sync_count > 0) {
                        uncount.setVisibility(View.VISIBLE);
                    }
                    second_msg.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                    if (view.findViewById(R.id.ll_cloud_pic) != null)
                        view.findViewById(R.id.ll_cloud_pic).setVisibility(View.GONE);
                    // synctype 0 selects the first asset and any other value the second; the loop
                    // keeps playing until the non-syncing branch cancels it.
                    animationView.setAnimation(RP.Data.synctype == 0 ? "syncing_binded.json" : "cloudDownloading.json");
                    animationView.loop(true);
                    animationView.setVisibility(View.VISIBLE);
                    if(!animationView.isAnimating()) {
                        animationView.playAnimation();
                    }
                } else {
                    uncount.setTextColor(color_blue);
                    uncount.setText(R.string.me_state_sync_end);
                    uncount.setVisibility(View.VISIBLE);
                    second_msg.setVisibility(View.GONE);

                    // The bounce plays only when the previous pass saw a sync. A syncing pass
                    // followed by a finished pass bounces once; later finished passes skip it.
                    if (isSyncing) {
                        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
                        BounceInterpolator interpolator = new BounceInterpolator(0.2, 20.0);
                        anim.setInterpolator(interpolator);
                        imageView.startAnimation(anim);
                    }
                    // Cleared after the bounce check, so the next finished pass does not bounce
                    // again.
                    isSyncing = false;
                    imageView.setImageResource(R.drawable.me_ic_cloud_state0);
                    if (view.findViewById(R.id.ll_cloud_pic) != null)
                        view.findViewById(R.id.ll_cloud_pic).setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    animationView.setVisibility(View.GONE);
                    // Hiding the view alone would leave the looping animation running, so it is
                    // also cancelled.
                    animationView.cancelAnimation();
                }
                break;
            case "autoclose":
                str = getContext().getString(R.string.me_state_sync_autoclose);
                second_msg.setVisibility(View.VISIBLE);
                // Only the bound layout swaps its buy button for the auto-sync button; the premium
                // layout's buttons stay as they are.
                if (user_state == 1) {
                    view.findViewById(R.id.btn_buy).setVisibility(View.GONE);
                    view.findViewById(R.id.btn_open_auto).setVisibility(View.VISIBLE);
                }

                uncount.setText(str);
                uncount.setTextColor(color_white);
                imageView.setImageResource(R.drawable.me_ic_cloud_state2);
                break;
            case "neterror":
                uncount.setTextColor(color_white);
                uncount.setText(getContext().getString(R.string.me_state_sync_errornet));
                second_msg.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.me_ic_cloud_state2);
                break;
            case "out":
                uncount.setTextColor(color_white);
                uncount.setText(getContext().getString(R.string.me_state_sync_out));
                second_msg.setVisibility(View.VISIBLE);
                // "out" uses the state1 icon; the other warning states use state2.
                imageView.setImageResource(R.drawable.me_ic_cloud_state1);

                break;
        }
    }

    @Override
    public void onPause() {
        // The animation view is looked up in the current layout, then cancelled and detached from
        // the listener that initPremium added, before the base pause runs.
        LottieAnimationView animationView = (LottieAnimationView) view.findViewById(R.id.lottie);
        if(animationView != null){
            animationView.cancelAnimation();
            animationView.removeAnimatorListener(this);
        }
        super.onPause();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Log.i(TAG, "onAnimationStart: ");
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Log.i(TAG, "onAnimationEnd: ");
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Log.i(TAG, "onAnimationCancel: ");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        Log.i(TAG, "onAnimationRepeat: ");
    }
}
