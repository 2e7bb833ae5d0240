/*
 * Runs the first-time lock setup, where the user enters a secret twice, by pattern or by PIN, and
 * it is saved only when both entries match. The pattern view and a PIN pad created in code share
 * one pending value, pswd, which is empty until the first entry and then holds that entry for
 * confirmation. A match stores the secret and the lock type (1 pattern, 2 PIN) in AppLockSettings,
 * removes this fragment and tells the parent FormAppLock. The mode button is hidden while a
 * confirmation is pending, so both entries use one mode.
 */
package com.tools.photoplus.applock;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.takwolf.android.lock9.Lock9View;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.applock.ui.common.BaseFragment;
import com.tools.photoplus.applock.view.AppLockNumberTotalView;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.forms.FormAppLock;
import com.tools.photoplus.view.UICommon;

import unnamed.AppLockSettings;

public class InitPswdFragment extends BaseFragment {
	private View mView;
	private TextView txtTip;
	private Lock9View lock9View;
	private ImageView imgReset,imgType;
	private FrameLayout fra_pin;
	private Context mContent;
	/**
	 * Empty while the first entry is awaited; otherwise it holds the first entry, which the second
	 * must equal.
	 */
	private String pswd="";
	/**
	 * True while a flashed tip is shown; the pattern callback drops input until the tip is
	 * restored 500 ms later.
	 */
	private boolean flag=false;
	/**
	 * Limits the slide-in animation to the first onResume.
	 */
	private boolean hasShown=false;
	private AppLockNumberTotalView lockNumberView;

	private void changeTips(final String newString, boolean isRed, final boolean changeBack) {
		try {
			// Keeps the current tip so it can be restored, e.g. the confirm prompt is replaced by
			// a red mismatch note and comes back after 500 ms; any exception is printed and the
			// tip left as is.
			final String oldString=(String) txtTip.getText();
			setTips(newString, isRed);
			// Only flashed messages go back to the old text; the confirm and success tips stay.
			if(changeBack){
				flag = true;
				txtTip.postDelayed(()->{
					setTips(oldString,false);
					flag =false;
				},500);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void complete(){
		// Removes this fragment through the parent's child manager with a slide-out, then lets the
		// parent continue; the parent is cast to FormAppLock, so this only works inside that
		// fragment.
		getParentFragment().getChildFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.slide_in_bottom,R.anim.slide_out_bottom)
				.remove(this)
				.commitAllowingStateLoss();
		((FormAppLock)getParentFragment()).initPswdFinish();
	}

	private void setTips(String tips, boolean isRed) {
		try {
			// An empty tip is ignored, so restoring an empty old text leaves the new one showing.
			if(TextUtils.isEmpty(tips))
				return;
			txtTip.setText(tips);
			if (isRed)
				txtTip.setTextColor(getResources().getColor(R.color.func_title_red));
			else
				txtTip.setTextColor(getResources().getColorStateList(R.color.white));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContent = getActivity();
		lock9View.setNodeDrawables(null,null);
		lock9View.setCallBack(new Lock9View.CallBack() {
			@Override
			public void onFinish(String str) {
				// Input during a flashed message is discarded so a second restore timer cannot
				// overlap the first.
				if(TextUtils.isEmpty(str) || flag)
					return;
				// Patterns shorter than 4 are refused, e.g. a 3-node string flashes the red note
				// and leaves pswd unchanged.
				if (str.length() < 4) {
					changeTips(getString(R.string.pswd_valid_note), true, true);
					return;
				}
				// First valid entry: store it, ask for confirmation, show reset and hide the mode
				// switch.
				if (TextUtils.isEmpty(pswd)){
					pswd=str;
					changeTips(getString(R.string.confirm_pswd_note), false, false);
					imgReset.setVisibility(View.VISIBLE);
					imgReset.setEnabled(true);
					imgType.setVisibility(View.GONE);
					imgType.setEnabled(false);
				}else if (pswd.equals(str)) {
					changeTips(getString(R.string.set_success), false, false);
					AppLockSettings.setPassword(pswd);
					// Type 1 marks a pattern lock; PswdActivity reads it to choose the pattern
					// view.
					AppLockSettings.setLockType(1);
					complete();
				} else {
					changeTips(getString(R.string.donot_match_note),true, true);
				}
			}
		});
		lockNumberView=new AppLockNumberTotalView(mContent);
		// The arguments follow PswdActivity's use: theme index 0 and vibration on.
		lockNumberView.initView(0,true);
		lockNumberView.setListener(new AppLockNumberTotalView.LockViewListener() {
			@Override
			public void onFinish(String password) {
				// The PIN path has no flag or length test; it acts on whatever code the view
				// reports.
				if(TextUtils.isEmpty(pswd)){
					pswd=password;
					changeTips(getString(R.string.confirm_pswd_note), false, false);
					imgReset.setVisibility(View.VISIBLE);
					imgReset.setEnabled(true);
					imgType.setVisibility(View.GONE);
					imgType.setEnabled(false);
					// Clears the pad so the confirming code is typed from empty.
					lockNumberView.clear();
				}else if (pswd.equals(password)) {
					changeTips(getString(R.string.set_success), false, false);
					AppLockSettings.setPassword(pswd);
					// Type 2 marks a PIN lock.
					AppLockSettings.setLockType(2);
					complete();
				} else {
					changeTips(getString(R.string.donot_match_note), true, true);
					lockNumberView.errorShow();
				}
			}
		});
		fra_pin.addView(lockNumberView);

		// Starts in the saved mode: type 1 shows the pattern, any other value shows the PIN pad.
		if(AppLockSettings.getLockType() == 1){
			lock9View.setVisibility(View.VISIBLE);
			fra_pin.setVisibility(View.GONE);
			lockNumberView.clear();
			// The tag holds the mode the button switches to: 2 while the pattern shows, 1 while
			// the PIN pad shows.
			imgType.setTag(2);
			imgType.setImageResource(R.drawable.change_number_type);
			imgType.setVisibility(View.VISIBLE);
		}else {
			lock9View.setVisibility(View.GONE);
			fra_pin.setVisibility(View.VISIBLE);
			imgType.setTag(1);
			imgType.setImageResource(R.drawable.change_pattern_type);
			imgType.setVisibility(View.VISIBLE);
		}

		imgReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Drops the pending first entry and restores the first prompt, so the mode can be
				// switched again.
				pswd="";
				changeTips(getString(R.string.set_pswd_note), false, false);
				imgReset.setVisibility(View.GONE);
				imgReset.setEnabled(false);
				imgType.setVisibility(View.VISIBLE);
				imgType.setEnabled(true);
				lockNumberView.clear();
			}
		});

		imgType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tag 1 means the PIN pad is showing, so swap to the pattern and flip the tag;
				// otherwise do the reverse.
				if ((int)imgType.getTag()==1){
					lock9View.setVisibility(View.VISIBLE);
					fra_pin.setVisibility(View.GONE);
					lockNumberView.clear();
					imgType.setTag(2);
					imgType.setImageResource(R.drawable.change_number_type);
				}else {
					lock9View.setVisibility(View.GONE);
					fra_pin.setVisibility(View.VISIBLE);
					imgType.setTag(1);
					imgType.setImageResource(R.drawable.change_pattern_type);
				}
			}
		});
	}

	@Nullable @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_applock_init_pswd,container,false);
		txtTip =  mView.findViewById(R.id.txtTip);
		lock9View =  mView.findViewById(R.id.lock_9_view);
		imgReset =  mView.findViewById(R.id.imgReset);
		imgType =  mView.findViewById(R.id.imgType);
		fra_pin =  mView.findViewById(R.id.fra_pin);
		return mView;
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		NLog.i("xyz---- " + getClass().getName() + " onDestroyView");
		try {
			if(lockNumberView != null){
				// Releases the PIN view and nulls it, so a second call does nothing.
				lockNumberView.recyleView();
				lockNumberView=null;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override public void onResume() {
		super.onResume();
		UICommon.setStatusbarColor(RP.CK.K_APP_LOCK_PSWD_COLOR);
		// The slide-in plays only on the first resume, not on each return from the background.
		if(!hasShown){
			hasShown=true;
			Animation anim = AnimationUtils.loadAnimation(mContent, R.anim.slide_in_bottom);
			anim.setDuration(500);
			mView.startAnimation(anim);
		}
	}

	@Override public void onStop() {
		super.onStop();
		NLog.i("xyz---- " + getClass().getName() + " onStop");
	}
}
