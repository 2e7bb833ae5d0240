/*
 * Full-screen unlock screen. It reads the saved lock type and uses either the pattern view from
 * the layout or a PIN view added in code, each styled with the saved theme and vibration settings.
 * A correct entry sets YMApplication.isApplockActive and finishes with the lock animation. Back
 * instead opens ActController in a new task and clears the flag. The PIN view is released in
 * onDestroy.
 */
package com.tools.photoplus.applock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.annotation.Nullable;

import com.tools.photoplus.ActController;
import com.tools.photoplus.R;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.applock.ui.common.BaseActivity;
import com.tools.photoplus.applock.view.AppLockNumberTotalView;
import com.tools.photoplus.databinding.ActivityPswdActivityBinding;

import java.util.Objects;

import unnamed.AppLockSettings;
import androidx.databinding.DataBindingUtil;
import unnamed.LockThemeColors;

public class PswdActivity extends BaseActivity {
private ActivityPswdActivityBinding binding;
private  AppLockNumberTotalView lockNumberView;
	@Override public void finish() {
		super.finish();
		overridePendingTransition(R.anim.lockview_in,R.anim.lockview_out);
	}

	@Override public void onBackPressed() {
		try {
			Intent main=new Intent(this, ActController.class);
			main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(main);
			// Clearing the flag lets NeedPswdActivity prompt again on its next resume.
			YMApplication.isApplockActive=false;
			super.onBackPressed();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		binding= (ActivityPswdActivityBinding) DataBindingUtil.setContentView(this,R.layout.activity_pswd_activity);
		initLockView();
	}

	@Override public void onDestroy() {
		super.onDestroy();
		try {
			if(lockNumberView != null){
				lockNumberView.recyleView();
				lockNumberView=null;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void initLockView(){
		// Type 1 is a pattern; any other saved value uses the PIN pad.
		if(AppLockSettings.getLockType() == 1 ){
			initPatternView();
		}else {
			initPinView();
		}
	}

	private void initPatternView(){
		binding.lock9View.setVisibility(View.VISIBLE);
		binding.tvTip.setVisibility(View.VISIBLE);
		// The tip blinks, with alpha going from 1 to 0.5 over 800 ms and back, repeating.
		AlphaAnimation alphaAnim = new AlphaAnimation(1, 0.5f);
		alphaAnim.setDuration(800);
		alphaAnim.setRepeatCount(Integer.MAX_VALUE);
		alphaAnim.setRepeatMode(Animation.REVERSE);
		binding.tvTip.startAnimation(alphaAnim);
		binding.lock9View.setNodeDrawables(null,null);
		binding.lock9View.setLineColor(LockThemeColors.LINE_COLORS[AppLockSettings.getThemeIndex()]);
		// Hidden-pattern mode replaces the theme color with 0, a fully transparent line.
		if(AppLockSettings.isPatternHidden()){
			binding.lock9View.setLineColor(0);
		}
		binding.lock9View.setVibrateState(AppLockSettings.isVibrateEnabled());
		binding.lock9View.setCallBack((str) -> {
			// On success the flag is set before finishing, so the screen underneath does not
			// prompt again when it resumes.
			if(str.equals(AppLockSettings.getPassword())){
				YMApplication.isApplockActive=true;
				finish();
			}else {
				binding.tvTip.setText(R.string.draw_password_unsuccess);
			}
		});
	}

	private void initPinView(){
		lockNumberView=new AppLockNumberTotalView(this);
		lockNumberView.initView(AppLockSettings.getThemeIndex(),AppLockSettings.isVibrateEnabled());
		lockNumberView.setListener((password)->{
			// Objects.equals compares without throwing when no password is stored.
			if(Objects.equals(AppLockSettings.getPassword(), password)){
				YMApplication.isApplockActive=true;
				finish();
			}else {
				lockNumberView.errorShow();
			}
		});
		binding.containerPin.addView(lockNumberView);
		binding.containerPin.setVisibility(View.VISIBLE);
	}
}
