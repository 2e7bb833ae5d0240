/*
 * A feedback screen whose list shows two fixed text items and a feedback item. The user can send
 * either the text of a checked radio option (btn_send0) or typed text (btn_send). Either way the
 * text goes into RP.Data.faceback_content, RP.Data.sendFaceback is called, and the form requests
 * going back. Users who must first bind an email are sent to that flow instead. Whenever onMessage
 * receives REQ_FORM_BACK, a half-price subscription dialog is shown. It switches the yearly order
 * id to the discounted one and shows a two-hour countdown that a java.util.Timer refreshes every
 * second on the main thread.
 */
package com.tools.photoplus.forms;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tools.photoplus.ActController;
import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.RT;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.common.PayHelper;
import com.tools.photoplus.view.FDialog;

import java.util.Timer;
import java.util.TimerTask;

public class FormMessage extends Form {

	RecyclerView recyclerView;
	View mView;
	EditText edit_msg;
	ImageButton btn_send;

	@Override
	public void onClick(View v) {
		NLog.i("click view :%s", v);
		switch (v.getId()) {
		case R.id.btn_back:

			this.sendMessage(Event.REQ_FORM_BACK);
			break;
		case R.id.recycleview:
			hideSoftInput();
			break;
		case R.id.btn_send0: {
			hideSoftInput();
			// Both send buttons check this first; such users get FORM_ONLY and the email-binding
			// form, and nothing is sent.
			if (RP.Data.user.isNeedBindEmail()) {
				setFormtype(FormType.FORM_ONLY);
				sendMessage(Event.FORM_ANONYMOUS_BIN_EMAIL);
				return;
			}
			RadioGroup radios = (RadioGroup) ViewIndect(mView, R.id.radios);
			// With no option checked the id is -1, so nothing is sent and the form stays open.
			if (radios.getCheckedRadioButtonId() > 0) {
				RP.Data.faceback_content = ((RadioButton) radios.findViewById(radios.getCheckedRadioButtonId()))
						.getText().toString();
				this.click("发送默认消息");
				RP.Data.sendFaceback();
				this.sendMessage(Event.REQ_FORM_BACK);
			}
		}
			break;

		case R.id.btn_send:
			hideSoftInput();
			if (RP.Data.user.isNeedBindEmail()) {
				setFormtype(FormType.FORM_ONLY);
				sendMessage(Event.FORM_ANONYMOUS_BIN_EMAIL);
				return;
			}
			this.click("发送自定义消息");
			// btn_send is enabled only while the text is non-empty, so typed content reaches here;
			// text made only of spaces still passes.
			RP.Data.faceback_content = edit_msg.getText().toString();
			RP.Data.sendFaceback();
			this.sendMessage(Event.REQ_FORM_BACK);
			break;
		default:
			break;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The view and adapter are built once; later calls return the same view.
		if (mView == null) {
			mView = inflater.inflate(R.layout.form_message, null);

			recyclerView = (RecyclerView) ViewIndect(mView, R.id.recycleview);
			btn_send = (ImageButton) ViewIndect(mView, R.id.btn_send);
			edit_msg = (EditText) ViewIndect(mView, R.id.edit_msg);
			edit_msg.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					btn_send.setEnabled(s.toString().length() > 0);
				}
			});
			// The watcher only reacts to edits, so the button is disabled explicitly for the
			// initial empty text.
			btn_send.setEnabled(false);
			recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
			// Texts for list rows 0 and 1.
			final int[] message = new int[] { R.string.message_msg0, R.string.message_msg1 };
			recyclerView.setAdapter(new RecyclerView.Adapter() {
				@Override
				public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
					View view = null;
					// Type 0 gives a text row and type 1 the feedback row; getItemViewType only
					// yields 0 or 1, so the null return is not reached.
					switch (viewType) {
					case 0:
						view = View.inflate(parent.getContext(), R.layout.view_msg_item_text, null);
						return new MsgHolder(view);

					case 1:
						// 填写反馈信息
						view = View.inflate(parent.getContext(), R.layout.view_msg_item_faceback, null);
						return new FacebackHolder(view);
					}
					return null;
				}

				@Override
				public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

					// Only rows 0 and 1 are MsgHolder, so message is indexed by 0 or 1 and never
					// by 2.
					if (holder instanceof MsgHolder) {
						((MsgHolder) holder).bind(message[position]);
					} else if (holder instanceof FacebackHolder) {
					}
				}

				@Override
				public int getItemViewType(int position) {
					// Three rows: positions 0 and 1 are text, position 2 is the feedback row.
					return position == 2 ? 1 : 0;
				}

				@Override
				public int getItemCount() {
					return 3;
				}
			});
		}
		return mView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onMessage(Event event, Object object) {
		switch (event) {
		case REQ_FORM_BACK:
			this.click("点击关闭");
			showHalfDialog();
			return false;
		}
		return false;
	}

	private void showHalfDialog() {
		this.click("显示打折对话框");
		// The half-price flag is set first, then the yearly order id is replaced, so half_price
		// below is read for the discounted product.
		RP.Data.is_use_half_price = true;
		RP.Data.setUseHalfPrice();
		
		RT.GOOGLE_PAY_YEAR_ORDERID = RT.GOOGLE_PAY_YEAR_ORDERID_HALF;
		FDialog dialog = new FDialog.Builder(ActController.instance)
				.setContentView(R.layout.dialog_halfprice).setInitListener(new FDialog.ViewInitListener() {
					@Override
					public void ViewInit(View view) {
						// The regular price comes from a fixed product id and is shown struck
						// through next to the discounted price.
						String price = PayHelper.getInstance()
								.getPricePerMonth("year_subscribe_month_trial");
						String half_price = PayHelper.getInstance()
								.getPricePerMonth(RT.GOOGLE_PAY_YEAR_ORDERID);
						TextView text_price = (TextView) view.findViewById(R.id.text_price);
						text_price.setText(String.format(
								getContext().getString(R.string.form_buy_month_introduce), price));
						text_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						((TextView) view.findViewById(R.id.text_price_half)).setText(half_price);
					}
				}).addButtonListener(R.id.btn_dialog_close, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						click("打折对话框", "点击关闭");
						// Closing sends FORM_VIP_DATE_END only when the user has timed out and
						// payType is 3, and dismisses in every case.
						if (RP.Data.user.isTimeout() && RP.Data.user.payType == 3) {
							MessageCenter.sendMessage(Event.FORM_VIP_DATE_END);
						}
						dialog.dismiss();
					}
				}).addButtonListener(R.id.btn_learnmore, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MessageCenter.sendMessage(Event.FORM_HALFPRICE_BUY);
						click("打折对话框", "点击详情");
					}
				}).addButtonListener(R.id.btn_buy, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is dismissed before the purchase is started.
						dialog.dismiss();
						PayHelper.getInstance().buyAndDealData();
						click("打折对话框", "点击购买");
					}
				}).setCancelable(false)
				.create();
		dialog.setRunable(new Runnable() {
			@Override
			public void run() {
				// The countdown state lives on the static FDialog.fdialog: tag holds the seconds
				// left, starting at 7200 (two hours), and timer keeps a reference to the Timer.
				FDialog.fdialog.tag = 60 * 60 * 2;
				Timer timer = new Timer();
				FDialog.fdialog.timer = timer;

				// delay 0ms，每隔1000ms执行一次run
				timer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						// TimerTask runs on the Timer's own thread, so the view update is posted
						// to the main thread with no delay.
						mainThreadExecuteDelay(new Runnable() {
							@Override
							public void run() {
								if (FDialog.fdialog != null) {
									// The tag is decremented before display, so the first tick
									// shows 7199: 7199 / 3600 = 1 hour, 7199 / 60 % 60 = 59
									// minutes and 7199 % 60 = 59 seconds, shown as 01:59:59.
									NLog.i("update time :%d", --FDialog.fdialog.tag);

									TextView text_hour = ((TextView) FDialog.fdialog.findViewById(R.id.text_hour));
									TextView text_minute = ((TextView) FDialog.fdialog.findViewById(R.id.text_minute));
									TextView text_second = ((TextView) FDialog.fdialog.findViewById(R.id.text_second));
									// Only text_hour is null-checked; the three labels are updated
									// together.
									if(text_hour != null) {
										text_second
											.setText(String.format("%02d", FDialog.fdialog.tag % 60));
										text_minute.setText(
												String.format("%02d", FDialog.fdialog.tag / 60 % 60));
										text_hour.setText(String.format("%02d", FDialog.fdialog.tag / 3600));
									
									}
								}
							}
						}, 0);
					}
				}, 0, 1000);
			}
		});
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The returned instance is not kept; only the call itself matters here.
		PayHelper.getInstance();
	}

}
