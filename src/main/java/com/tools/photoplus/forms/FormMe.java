/*
 * Builds the "me" screen, picking a premium or a basic content layout by the user's payType, and
 * then filling in counts or sync progress. The root view is inflated once and kept, so later
 * onCreateView calls reuse it and only swap the inner layout when the wanted one is missing.
 * initBasic and updateSyncState fill the basic layout from RP.Data; initPremium fills the premium
 * layout from DatabaseManager counters. onMessage reruns these on sync and email-bind events, and
 * onClick routes taps to other forms through sendMessage or opens web pages.
 */
package com.tools.photoplus.forms;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vellaria.ad.view.NativeView;
import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.view.UICommon;

import unnamed.CrashReporter;

public class FormMe extends Form {

	private static final String TAG = "FormMe";

	NativeView nativeView;
	FrameLayout container;

	View view;

	/**
	 * Finding the progress bar is the test that the basic layout is loaded; on the premium layout
	 * this does nothing. When an email still has to be bound, the secured-photos text and progress
	 * bar are hidden and the activate-cloud button is shown instead.
	 */
	private void initBasic() {

		NLog.i("formme user isNeedBindEmail:%b", RP.Data.user.isNeedBindEmail());

		View proBar = view.findViewById(R.id.form_me_progressbar);

		if (proBar != null) {

			tv_secured_photos = view.findViewById(R.id.tv_secured_photos);

			if (RP.Data.user.isNeedBindEmail()) {
				tv_secured_photos.setVisibility(View.GONE);
				proBar.setVisibility(View.GONE);

				view.findViewById(R.id.form_me_active_cloud).setVisibility(View.VISIBLE);
			} else {
				tv_secured_photos.setVisibility(View.VISIBLE);
				proBar.setVisibility(View.VISIBLE);

				view.findViewById(R.id.form_me_active_cloud).setVisibility(View.GONE);
			}

			TextView textView = view.findViewById(R.id.text_sync_count);
			textView.setText(String.valueOf(RP.Data.get_max_file_count()));

			updateSyncState();
		}
	}

	TextView tv_secured_photos;

	/**
	 * Every failure, such as a missing view, is logged and sent to the crash reporter rather than
	 * thrown.
	 */
	private void initPremium() {

		try {

			TextView textView = view.findViewById(R.id.form_me_photos);

			TextView tvS = view.findViewById(R.id.tv_photo);
			TextView tvV = view.findViewById(R.id.tv_video);

			if (textView != null) {
				textView.setText(String.valueOf(DatabaseManager.getInstance().data_file_photo_count_synced));

				textView = view.findViewById(R.id.form_me_videos);
				textView.setText(String.valueOf(DatabaseManager.getInstance().data_file_video_count_synced));
			}
			// A count above 1 picks the plural string, so 0 and 1 both use the singular form.
			if (tvS != null && tvV != null) {
				tvS.setText((DatabaseManager.getInstance().data_file_photo_count > 1) ? R.string.tv_photos : R.string.tv_photo);
				tvV.setText((DatabaseManager.getInstance().data_file_video_count > 1) ? R.string.tv_videos : R.string.tv_video);
			}

		} catch (Exception ex) {
			NLog.e(ex);
			CrashReporter.getInstance().recordException(ex);
		}
	}

	@Override
	public void onValue(Object value) {

		if ("K_FROM_TAB".equals(value)) {
			anim_enter = R.anim.slide_in_bottom;
		} else {
			anim_enter = R.anim.fade_out;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		if (view == null) {

			view = inflater.inflate(R.layout.form_me, null);

			container = (ViewGroup) ViewIndect(view, R.id.form_me_content);

			setFormtype(FormType.FORM_ONLY);
		}

		// The ad callback is set again on every call, including when the cached view is reused.
		nativeView = (NativeView) ViewIndect(view, R.id.native_view);
		nativeView.setCallback(new NativeView.NoOpCallback() {
			@Override
			public void onFirstShowAd() {
				super.onFirstShowAd();

				// payType is read again when the first ad shows, so a payType of 3 at that moment
				// keeps the ad hidden even after a load.
				if (RP.Data.user.payType == 3) {
					return;
				}

				nativeView.setVisibility(View.VISIBLE);
			}
		});

		if (RP.Data.user.payType == 3) {

			// The layout is only replaced when its marker view is absent, so reused views keep
			// their inflated content.
			if (view.findViewById(R.id.form_me_premium_view) == null) {
				container.removeAllViews();
				container.addView(View.inflate(getContext(), R.layout.form_me_premium, null));
			}

			initPremium();

			// 隐藏广告
			if (nativeView != null) {
				nativeView.setVisibility(View.GONE);
			}
		} else {

			if (nativeView != null) {
				nativeView.loadAdNow();
			}

			if (view.findViewById(R.id.form_me_basic_view) == null) {
				container.removeAllViews();
				container.addView(View.inflate(getContext(), R.layout.form_me_basic, null));
			}

			initBasic();
		}

		return view;
	}

	@Override
	public int getStatusColor() {
		return 0xff5bc4ff;
	}

	@Override
	public int getAnimEnter(boolean push) {
		return 0;
	}

	@Override
	public int getAnimExit() {
		return 0;
	}

	int exit_anim = R.anim.fade_out;
	int anim_enter = R.anim.fade_out;

	/**
	 * Only the back and sync-count events report themselves handled; the email-bind event
	 * refreshes the basic layout but still returns false.
	 */
	@Override
	public boolean onMessage(Event event, Object senderObj) {

		boolean ret = false;
		switch (event) {

		case REQ_FORM_BACK:
			sendMessage(Event.FORM_MAIN);
			ret = true;
			break;
		case REP_UPDATE_SYNC_FILE_COUNT:
			if (RP.Data.user.payType != 3) {
				updateSyncState();
			} else {
				initPremium();
			}
			ret = true;
			break;

		case REP_ANONYMOUS_EMAIL_HAD_BIND:
			initBasic();
			break;
		}
		return ret;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.form_me_active_cloud:
			click("激活云保护");
			sendMessage(Event.FORM_ANONYMOUS_BIN_EMAIL);
			break;
		case R.id.btn_cloud_info:
			click("无限云空间");
			UICommon.openUrl("https://cloud.google.com/security/");
			break;
		case R.id.icon_adv_info_basic:
			click("高级加密算法_基础版");
			UICommon.openUrl("https://en.wikipedia.org/wiki/Advanced_Encryption_Standard");
			break;
		case R.id.btn_premium_info:
			click("高级安全保护");
			sendMessage(Event.FORM_FUNCTION_DESCRIPT);
			break;
		case R.id.btn_adv_info:
			click("高级加密算法_高级版");
			UICommon.openUrl("https://en.wikipedia.org/wiki/Advanced_Encryption_Standard");
			break;
		case R.id.btn_adv_info2:
			click("安全云_基础版");
			UICommon.openUrl("https://cloud.google.com/security/");
			break;
		case R.id.form_me_btn_buy:
			click("点击购买");
			sendMessage(Event.FORM_ME_BUY);
			// The buy form reads this value on purchase to tag where the purchase began.
			RP.Data.buy_from ="我的页";
			break;
		case R.id.btn_setting:
			click("点击设置");
			sendMessage(Event.FORM_SETTING);
			break;
		case R.id.image_contact_us:
			click("联系我们");
			sendMessage(Event.FORM_CONTACT_US);

			break;
		case R.id.tab_album:
			sendMessage(Event.FORM_MAIN, "K_FROM_TAB");

			break;
		case R.id.tab_applock:
			sendMessage(Event.FORM_APPLOCK, "K_FROM_TAB");

			break;
		case R.id.tab_security:
			sendMessage(Event.FORM_SECURITY, "K_FROM_TAB");

			break;
		}
	}

	/**
	 * Returns early unless the basic layout is loaded, so premium users never reach the sync
	 * display.
	 */
	private void updateSyncState() {

		if (view != null) {

			ProgressBar proBar = view.findViewById(R.id.form_me_progressbar);
			if (proBar == null) {
				return;
			}

			TextView textView = view.findViewById(R.id.form_me_text_sync_count);

			int max_total_file_count = RP.Data.get_max_file_count();
			int synced_file_count = RP.Data.get_stat_file_synced_count();

			// The synced count is capped at the maximum in both the text and the bar: with a
			// maximum of 500 and 620 synced, it shows "500 / 500" and a full bar. The "/ max" part
			// is wrapped in a font tag that Html.fromHtml styles.
			String content = String.format("%d<font color='#dcdcdc'> / %d</font>", (synced_file_count > max_total_file_count) ? max_total_file_count : synced_file_count,
					max_total_file_count);

			textView.setText(Html.fromHtml(content));

			proBar.setMax(max_total_file_count);
			proBar.setProgress((synced_file_count > max_total_file_count) ? max_total_file_count : synced_file_count);
		}
	}
}
