/*
 * Runs one flow step chosen by the "method" parameter, covering analytics reports, file sync,
 * purchase records, PIN encoding and login reporting. Inputs are read through box variables named
 * in "args", and outputs are written under the names in "result". Synchronous branches reach the
 * single notifyFlowContinue at the end of run. Branches that wait on a sync thread, a Firebase
 * single-value read or the pay helper set no_notify and continue the flow from their callback
 * instead. Several branches also update shared state in RP.Data, such as the sync type, PIN length
 * and user type, and the user header node in the database.
 */
package com.tools.photoplus.flows;

import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.google.firebase.auth.FirebaseAuth;
import com.tools.photoplus.ActController;
import com.tools.photoplus.RP;
import com.tools.photoplus.RT;
import com.tools.photoplus.common.DirectMailUtil;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.common.FileEnDecrypt;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.common.PR;
import com.tools.photoplus.common.PayHelper;
import com.tools.photoplus.common.PayListener;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.FileInfo;
import com.tools.photoplus.model.MBuyInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.ValueEventListener;

public class BusinessPoint extends FlowPoint {
	/**
	 * Parameter names: key_method picks the branch, key_args holds one variable name or several
	 * joined by commas, and key_result names where output is stored.
	 */
	final String key_method  = "method";
	final String key_args    = "args";
	final String key_result  = "result";
	private static final String TAG      = "BusinessPoint";
	private static final String TAG_BUY  = "buy_test";

	@Override
	public void run(final FlowBox box)throws Exception{
		// asynchronous methods continue the flow from their callbacks
		boolean no_notify = false;
		String method =  params.get(key_method);

		// Switching on a null method throws NullPointerException; a name that matches no case does
		// nothing except continue the flow at the end of run.
		switch (method){
			case "report":{
				final String args = params.get(key_args);
				// The number of comma-separated names (1, 2 or 3) chooses the event form, so
				// "ev,msg" logs event ev with message msg; four or more names log nothing.
				String[] objs = args.split(",");
				String event = box.getVarString(objs[0]);
				if(objs.length == 1){
					FBEvent.addFbEvent(event, null);
				}else if(objs.length == 2){
					String log =  box.getVarString(objs[1]);
					FBEvent.addFbEvent(event, log);
					// Purchase-error events (prefix ER_buy_) are also logged against the current
					// user's uid, and the firebase one adds the device SDK level, e.g. "sdk30".
					if("ER_buy_firebase".equals(event)||event.startsWith("ER_buy_")){
						FBEvent.logFabricEvent(event,"users", RP.Data.user.uid);
						if ("ER_buy_firebase".equals(event)){
							FBEvent.logFabricEvent("buyos","buil_sdkint","sdk" + String.valueOf(Build.VERSION.SDK_INT));
						}

					}
				}else if(objs.length == 3){
					String tag =  box.getVarString(objs[1]);
					String log =  box.getVarString(objs[2]);

					// A numeric log value is sent as an int, so "42" goes out as 42, while any
					// other text is sent as a string.
					if(!FlowBox.isNumeric(log)) {
						FBEvent.addFbEvent(event,tag,log);
					}else {
						int value = Integer.parseInt(log);
						FBEvent.addFbEvent(event,tag,value);
					}
				}
				break;
			}
			case "verify_url":{
				// Expects two names, email then code; with fewer, args[1] throws
				// ArrayIndexOutOfBoundsException.
				String[] args = params.get(key_args).split(",");
				String email = box.getVarString(args[0]);
				String vcode = box.getVarString(args[1]);
				String url = DirectMailUtil.getSingleSendMailUrl(email,vcode);
				box.setValue(params.get(key_result),url );
				break;
			}

			case "upload":{
				// Records the direction of the current sync in shared state: 0 here, 1 for
				// download.
				RP.Data.synctype = 0;
				final String is_success = params.get(key_result);
				final FileInfo fileInfo = (FileInfo)box.getValue(params.get(key_args));
				// With no file, the step reports failure ("0") and continues at once without
				// starting a thread.
				if (fileInfo == null){
					box.setValue(is_success, "0");
					box.notifyFlowContinue();
					return;
				}

				// syncOneFileSync waits for the storage task, whose listeners run on the main thread
				new Thread("upload") { public void run() {
				DatabaseManager.getInstance().syncOneFileSync(true,fileInfo, new DatabaseManager.ObjectListener() {
					@Override
					public void block(Object msg, Object arg) {
						// Listener code 1 stores failure "0" and code 2 stores success "1"; any
						// other code is ignored, so the flow keeps waiting for a 1 or 2.
						int  code = (int)msg;
						switch (code) {
							case 1:
								box.setValue(is_success, "0");
								box.notifyFlowContinue();
								break;
							case 2:
								box.setValue(is_success, "1");
								box.notifyFlowContinue();
								break;
						}
					}
				});
				}}.start();
				// Continuation comes from the listener, so the end of run must not continue the
				// flow as well.
				no_notify = true;
				break;
			}




			case "download":{
				final String is_success = params.get(key_result);
				RP.Data.synctype = 1;
				final FileInfo fileInfo = (FileInfo)box.getValue(params.get(key_args));
				// Uses the same threading and result codes as upload, with false selecting the
				// download direction.
				new Thread("download") { public void run() {
				DatabaseManager.getInstance().syncOneFileSync(false,fileInfo, new DatabaseManager.ObjectListener() {
					@Override
					public void block(Object msg, Object arg) {
						int  code = (int)msg;
						switch (code) {
							case 1:
								box.setValue(is_success, "0");
								box.notifyFlowContinue();
								break;
							case 2:
								box.setValue(is_success, "1");
								box.notifyFlowContinue();
								break;
						}
					}
				});
				}}.start();
				no_notify = true;
				break;
			}

			case "cansync":{
				final String isTTL = params.get(key_result);
				// Sync is allowed only when getSyncV() returns 0; the result is stored as 1 or 0.
				boolean can = RP.Data.getSyncV() == 0;
				box.setValue(isTTL, can ? 1 : 0);
				break;
			}


			case "boughtOnce":{
				// Reads the user's boughtOnce node once. The value may be a Boolean or a Long
				// count, where any positive count means bought, e.g. 2 gives true and 0 gives
				// false. A missing node or any other type gives false.
				DatabaseManager.getInstance().getUserHeaderNode().child("boughtOnce").addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {
						boolean boughtOnce = false;
						if (dataSnapshot.exists()){
							Object value = dataSnapshot.getValue();
							if (value instanceof Boolean){
								boughtOnce = dataSnapshot.getValue(boolean.class);
							}else if (value instanceof Long){
								long v = dataSnapshot.getValue(long.class);
								if (v > 0){
									boughtOnce = true;
								}
							}
						}
						box.setValue(params.get(key_result), boughtOnce);
						box.notifyFlowContinue();
					}

					@Override
					public void onCancelled(DatabaseError databaseError) {

					}
				});
				no_notify = true;
				break;
			}
			case "update_boughtOnce":{
				// Marks boughtOnce in the local user preferences as the string "1"; apply writes
				// it asynchronously.
				SharedPreferences.Editor editor = UserData.getPreference(box.getContext()).edit();
				editor.putString("boughtOnce", "1");
				editor.apply();

			}
			break;
			case "pinencode":{
				String pin = box.getVarString(params.get("args"));
				// The PIN gets a fixed suffix before encryption, and its length is saved so
				// pinuncode can cut the suffix off; PIN 5678 encrypts "56781234" and stores length
				// 4.
				String encryCode = pin + "1234";
				String str = FileEnDecrypt.encryptStr(null,encryCode);
				box.setValue(params.get(key_result), str);
				RP.Data.setPinLength(pin.length());
			}
			break;
			case "pinuncode":{
				int pinLength = RP.Data.getPinLength();
				String enStr = box.getVarString(params.get("args"));
				// Strings of four characters or fewer are returned unchanged. Longer ones are
				// decrypted and cut to the stored PIN length, so "56781234" with length 4 gives
				// "5678".
				if (enStr.length()> 4) {
					String str = FileEnDecrypt.decryptStr(null, enStr).substring(0, pinLength);
					box.setValue(params.get(key_result), str);
				}else{
					box.setValue(params.get(key_result), enStr);
				}
			}
			break;
			case "report_login_source":{
				// Logs the display name (empty when null) and the first provider id mapped through
				// RP.FB.getLoginProvider; when no user is signed in, nothing is logged.
				FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
				if (user != null){
					String name = user.getDisplayName();
					String s = name == null ? "" : name;
					FBEvent.addFbEvent("s_login_name", s);
					List<? extends UserInfo> providerDatas =  user.getProviderData();
					if (providerDatas != null && providerDatas.size() > 0){
						s = RP.FB.getLoginProvider(providerDatas.get(0).getProviderId());
						FBEvent.addFbEvent("s_login_source", s);
					}
				}


				// Continues here and sets no_notify so the end of run does not continue the flow a
				// second time.
				box.notifyFlowContinue();
				no_notify = true;
			} break;
			case "fileSyncConditions":{
				final FileInfo fileInfo = (FileInfo)box.getValue(params.get(key_args));
				// Result holds two names. The first gets 1 when both the full file and its
				// thumbnail exist locally, else 0. The second gets the file size in whole KB only
				// in the 1 case, e.g. 2,560,000 bytes gives 2500.
				String[] retKeys = params.get(key_result).split(",");
				String fileLocalPath = RP.Local.getLocalFilePath(fileInfo);
				String thumbLocalPath = RP.Local.getLocalThumbFilePath(fileInfo);
				File file = new File(fileLocalPath);
				File file1 = new File(thumbLocalPath);
				boolean fileExit = file.exists() && file1.exists();
				box.setValue(retKeys[0], fileExit ? 1:0);
				if (fileExit){
					long kb = file.length() /1024;
					box.setValue(retKeys[1],kb);
				}
			}break;
			case "update_user_free":{
				// Sets payType 1 both in the database and on the in-memory user, so local reads
				// agree without waiting for the database.
				DatabaseManager.getInstance().getUserHeaderNode().child("payType").setValue(1);
				RP.Data.user.payType = 1;
			}
			break;
			case "isplayvideo":{
				boolean playVideo = false;
				// Result is 1 only when a video is current and its path equals this file's local
				// path; an empty current path skips reading args entirely.
				String playpath = RP.Data.getCurrentVideo();
				if (playpath.length() > 0){
					FileInfo fileInfo = (FileInfo)box.getValue(params.get(key_args));
					if (fileInfo.isVideo()){
						playVideo = playpath.equals(RP.Local.getLocalFilePath(fileInfo));
					}
				}
				box.setValue(params.get(key_result), playVideo ? 1 : 0);
			}
			break;

			case "isNeedBindEmail":
			    box.setValue(params.get(key_result), RP.Data.user.isNeedBindEmail());
				break;
			case "buy":{
				String[] args = params.get(key_args).split(",");
				// args names two variables, type then time; time is in milliseconds and parsed as
				// long.
				int type = Integer.parseInt(box.getVarString(args[0]));
				long time = Long.parseLong(box.getVarString(args[1]));
				Map<String,Object> map = new HashMap<>();
				map.put("payType", type);
				map.put("lastPayTime", time);
				map.put("payplatform", "google");
				map.put("boughtOnce", true);
				// The new expiry is 366 days after the later of the current expiry and the payment
				// time, so an early renewal keeps its remaining days. The L suffix keeps the
				// product in long. For example, expiry 1,000,000,000,000 and time 900,000,000,000
				// give 1,031,622,400,000.
				long days = 366*86400000L;
				days = Math.max(RP.Data.user.expireTime, time) + days;
				map.put("expireTime", days);
				// Writes all header fields in one call, then updates the local user type.
				DatabaseManager.getInstance().setUserHeaderValues(map);
				RP.Data.setUsertype(type);
				FBEvent.addFbEvent("ER_buy_notrial_google","buysuccess", RT.getDatePrice());
				break;
			}
			case "trail_buy":{
				String[] args = params.get(key_args).split(",");
				int type = Integer.parseInt(box.getVarString(args[0]));
				long time = Long.parseLong(box.getVarString(args[1]));
				Log.i(TAG_BUY, "BusinessPoint-->type: " + type + " time:" + time);
				Map<String,Object> map = new HashMap<>();
				map.put("payType", type);
				map.put("lastPayTime", time);
				map.put("payplatform", "google");
				map.put("boughtOnce", true);
				// Trial expiry counts only from the payment time, RT.GOOGLE_PAY_TRAIL_DAYS days
				// ahead, and ignores any existing expiry; with 7 days it adds 604,800,000 ms.
				long days = time + RT.GOOGLE_PAY_TRAIL_DAYS * 86400000L;
				Log.i(TAG_BUY, "BusinessPointdays: " + days);
				map.put("expireTime", days);
				DatabaseManager.getInstance().setUserHeaderValues(map);
				RP.Data.setUsertype(type);
				FBEvent.addFbEvent("ER_buy_trial_google","buysuccess", RT.getDatePrice());
				break;
			}
			case "getOldUserMail":{
				String uid = box.getVarString(params.get(key_args));
				// Sets Uid on the shared database manager before reading the header node, and this
				// assignment stays after the step ends.
				DatabaseManager.getInstance().Uid = uid;
				String eamil_url = "email";
				DatabaseManager.getInstance().getUserHeaderNode().child(eamil_url).addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {
						// When the email is missing or the read is cancelled, result is left unset
						// but the flow still continues.
						if (dataSnapshot.exists()){
							String e = dataSnapshot.getValue(String.class);
							box.setValue(params.get(key_result), e);
						}
						box.notifyFlowContinue();
					}

					@Override
					public void onCancelled(DatabaseError databaseError) {
						box.notifyFlowContinue();
					}
				});
				no_notify = true;
				break;
			}
			case "buycontinue":{
				// Result is an MBuyInfo when the purchase carries this user's uid as account id
				// and auto-renews. It is "no_current_user" otherwise, and "no_buy" when no
				// Purchase object arrives or the buy fails.
				PayHelper.getInstance().buy(new PayListener(){
					@Override
					public void pay_do(PR pr, Object obj){
						switch (pr){
							case BUY_SUCCESS:{
								if(obj instanceof Purchase){
									Purchase purchase = (Purchase)obj;
									if(purchase.getAccountIdentifiers() != null && purchase.getAccountIdentifiers().getObfuscatedAccountId() != null &&
											purchase.getAccountIdentifiers().getObfuscatedAccountId().equals(RP.Data.user.uid) && purchase.isAutoRenewing()){
										box.log("已经购买,将用户设成购买状态");
										MBuyInfo buyInfo = new MBuyInfo();
										buyInfo.orderId = purchase.getOrderId();
										buyInfo.purchaseTime = purchase.getPurchaseTime();
										buyInfo.type = 3;
										buyInfo.product_name = PayHelper.getSkuIdByPurchase(purchase);
										// trail is 1 only for users who never bought before, and
										// dealtype copies it.
										buyInfo.trail = RP.Data.user.boughtOnce ? 0 : 1;
										buyInfo.dealtype = buyInfo.trail;
										box.setValue(BusinessPoint.this.params.get("result"),buyInfo);
									}else{
										box.setValue(BusinessPoint.this.params.get("result"),"no_current_user");
									}
								}else{
									box.setValue(BusinessPoint.this.params.get("result"),"no_buy");
									box.log("未购买");
								}
								box.notifyFlowContinue();
							}
							break;
							case BUY_FAIL:{
								box.setValue(BusinessPoint.this.params.get("result"),"no_buy");
								box.log("未购买");
								// The flow continues before the failure text is shown, and any
								// toast error is caught so it cannot escape the callback.
								box.notifyFlowContinue();
								try {
									if(obj instanceof String){
										Toast.makeText(ActController.instance, (String)obj, Toast.LENGTH_LONG).show();
									}
								}catch (Exception e){
									e.printStackTrace();
								}
							}
							break;
							default:
								break;
						}
					}
				});
				no_notify = true;
			}
			break;
		}
		// This is the single continuation point for the synchronous branches.
		if (!no_notify){
			box.notifyFlowContinue();
		}
	}
}
