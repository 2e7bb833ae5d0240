/*
 * A screen for changing the account email address. The user enters a new address, asks for a
 * verification code with REQ_CHECKCODE_SEND, then submits the address and code together with
 * REQ_UPDATE_EMAIL. Replies arrive in onMessage. A code-sent reply starts a 60-second countdown
 * that locks the send label. An update-success reply marks the stored email as validated and shows
 * a toast. The view is inflated once and reused, the widget fields and current_email are refreshed
 * on every onCreateView, and the countdown is cancelled in onPop.
 */
package com.tools.photoplus.forms;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.Utils;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.view.AutoCompleteEmailView;

public class FormMeUpdateEmailVerify extends Form
		implements View.OnTouchListener {
	AutoCompleteEmailView email_edit;
	EditText code_edit;
	TextView send_code;
	Button btn;
	View view;
	/**
	 * The user's email read in onCreateView; sending a code to this same address is refused.
	 */
	String current_email;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:{
			hideSoftInput();
			sendMessage(Event.REQ_FORM_BACK);
		}

			break;
		// Submitting needs a valid email and a non-empty code; the code's content is not checked
		// here.
		case R.id.form_me_update_email_verify_btn:{//提交验证码
			// Focus moves to the button so the code field loses it, and its focus listener then
			// restores the hint.
			v.requestFocus();
			hideSoftInput();
			if (!Utils.Strings.isEmail( email_edit.getEt_email().getText().toString())){
				sendMessage(Event.REQ_TOAST, R.string.form_login_register_by_email_toast);
				email_edit.requestFocus();
				return;
			}
			if(code_edit.getText().length() >0) {
				setFormtype(FormType.FORM_TOP);
				sendMessage(Event.REQ_UPDATE_EMAIL, new String[] { email_edit.getEt_email().getText().toString(), code_edit.getText().toString() });
				hideSoftInput();
			}else {//验证码格式处理
				sendMessage(Event.REQ_TOAST, R.string.verifycode_null);
				code_edit.requestFocus();
			}
			
		}break;
		case R.id.form_me_update_email_verify_code_send:{//发送验证码
			hideSoftInput();
			if (!Utils.Strings.isEmail( email_edit.getEt_email().getText().toString())){
				sendMessage(Event.REQ_TOAST, R.string.form_login_register_by_email_toast);
				email_edit.requestFocus();
				return;
			}
			// current_email may be null, which skips this check; equals is exact, so an address
			// differing only in letter case counts as a new one.
			if( current_email!=null&&current_email.equals(email_edit.getEt_email().getText().toString())){
				sendMessage(Event.REQ_TOAST, R.string.form_me_update_email_verify_same_email);
				email_edit.requestFocus();
				return;
			}
			sendMessage(Event.REQ_CHECKCODE_SEND, new String[] { email_edit.getEt_email().getText().toString(), "t5" });
		}break;
		default:
			break;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The view is kept across calls, so inflation and the touch listener are set up once,
		// while findView and current_email run on every call.
		if (view == null) {
			view = inflater.inflate(R.layout.form_me_update_email_verify, null);
			view.setOnTouchListener(this);
		}
		findView();
		current_email = RP.Data.user.email;
		changelistener();
		// The keyboard is shown 300 ms later rather than at once.
		this.mainThreadExecuteDelay(new Runnable() {
			@Override
			public void run() {
				showSoftInput(null);
			}
		}, 300);
		return view;
	}

	/**
	 * Runs for 60000 ms with ticks every 1000 ms; the label shows whole seconds left, e.g. 59500
	 * ms left gives 59500 / 1000 = 59, shown as "59s". The label stays unclickable until onFinish
	 * restores the resend text.
	 */
	CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			send_code.setText(millisUntilFinished / 1000 + "s");
			send_code.setClickable(false);
		}

		@Override
		public void onFinish() {
			send_code.setText(getContext().getString(R.string.code_resend));
			send_code.setClickable(true);
		}
	};

 	/**
 	 * Requires view to be inflated first; the fields are re-bound from it on each onCreateView.
 	 */
 	public void findView() {
		email_edit = (AutoCompleteEmailView) view.findViewById(R.id.autocomplete_emai_view);
		code_edit = (EditText) view.findViewById(R.id.form_me_update_email_verify_edit_checkcode);
		send_code = (TextView) view.findViewById(R.id.form_me_update_email_verify_code_send);
		btn = (Button) view.findViewById(R.id.form_me_update_email_verify_btn);
	}

	public void changelistener() {
		code_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The hint is cleared while the field has focus and set back to hint_access when
				// focus leaves.
				if (hasFocus) {
					((TextView) v).setHint("");//获得焦点时还原
				} else {
					((TextView) v).setHint(getContext().getText(R.string.hint_access));
				}
			}
		});
	}



	@Override
	public void onPush(boolean animated) {
		setFormtype(FormType.FORM_TOP);
	}

	@Override
	public void onPop() {
		// Stops further ticks, so the countdown no longer writes to the label once the form is
		// popped.
		timer.cancel();
	}

	@Override
	public boolean onMessage(Event event, Object object) {
		switch (event) {
		case REP_UPDATE_EMAIL_SUCCESS:
		{
			// The local validated flag is set before the toast is shown.
			DatabaseManager.getInstance().updateEmailValidateFlag(true);
			sendMessage(Event.REQ_TOAST, R.string.email_verifity_success);
		}break;
		case REP_CHECKCODE_SEND_SUCCESS:{
			timer.start();
		}break;
		default:
			break;
		}
		// Returns false for every event, including the two it handles.
		return false;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {//把焦点给除edittext以外的其它控件，点击其它区域隐藏键盘时，焦点不在editText上
		// The touched root view takes focus away from the edit texts; returning false leaves the
		// touch unconsumed.
		v.requestFocus();
		return false;
	}

	@Override
	public boolean isNeedLoginOnInBack() {
		return RP.Data.isLogin;
	}
}
