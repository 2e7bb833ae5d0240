/*
 * Runs one named data or account operation as a step in a flow and writes its outcome back into
 * the flow's variables. The step reads the operation name from params under "method" and argument
 * text under "args". The argument text is usually one or more comma-separated flowBox variable
 * names, resolved through getVarString or getValue. Outputs go to the variable names given under
 * "result", and some operations split those names by commas into several outputs. Synchronous
 * cases fall through to a single notifyFlowContinue at the end, while asynchronous cases set
 * isAsyncMethod so the flow is continued from their callback or worker thread instead.
 */
package com.tools.photoplus.flows;

import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.common.FileImport;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.helper.SharedPreferencesUtil;
import com.tools.photoplus.model.AlbumInfo;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.DatabaseManager.BoolListener;
import com.tools.photoplus.model.DatabaseManager.ErrorType;
import com.tools.photoplus.model.DatabaseManager.Listener;
import com.tools.photoplus.model.DatabaseManager.ObjectListener;
import com.tools.photoplus.model.FileInfo;
import com.tools.photoplus.model.MUser;

import java.nio.charset.StandardCharsets;
import java.util.List;

import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseUser;

public class DataManagerPoint extends FlowPoint {

	/**
	 * These are keys into the inherited params map: key_method selects the case, key_args holds
	 * the argument text and key_result names where output is stored.
	 */
	final static String key_method = "method";
	final static String key_args = "args";
	final static String key_result = "result";

	@Override
	public void run(final FlowBox flowBox) throws Exception {
		String method = params.get(key_method);
		String args = params.get(key_args);
		final DatabaseManager dbManager = DatabaseManager.getInstance();
		// Every case that calls notifyFlowContinue on its own must set this flag, otherwise the
		// call at the end of run happens a second time.
		boolean isAsyncMethod = false;
		// A method name that matches no case does nothing beyond logging, and the flow continues.
		switch (method) {
		case "statFileData":
			// Only "file_count" stores a value; any other args value stores nothing, and the flow
			// still continues.
			switch (args) {
			case "file_count":
				flowBox.setValue(params.get(key_result), RP.Data.get_stat_file_count());
				break;
			}
			break;
		case "checkUserState":
			// The result codes are 0 for within limits, 1 when the synced file count has reached
			// its maximum and 2 when the synced total size has reached its maximum. The count is
			// checked first, so with both limits reached the result is 1; for example, 100 synced
			// files against a maximum of 100 gives 1 whatever the size.
			int result = 0;
			if (RP.Data.get_stat_file_synced_count() >= RP.Data.get_max_file_count()) {
				result = 1;
			} else if (RP.Data.get_stat_totle_file_synced_size() >= RP.Data.get_max_totle_file_size()) {
				result = 2;
			}
			flowBox.setValue(params.get(key_result), result);
			break;

		case "getServerTime":

			// A positive cached server time is returned at once; otherwise the time is fetched and
			// the flow continues from the listener.
			if (RP.Data.server_time > 0) {
				flowBox.log("get time from rp");
				flowBox.setValue(params.get(key_result), RP.Data.server_time);
			} else {
				isAsyncMethod = true;
				dbManager.getServerTime(new ObjectListener() {

					@Override
					public void block(Object listenerObj, Object resultObj) {
						// The cast unboxes, so listenerObj must be a Long. A returned 0 falls back
						// to the device clock.
						long systemTime = (long) listenerObj;
						if (systemTime != 0) {
							flowBox.setValue(params.get(key_result), systemTime);
						} else {
							flowBox.setValue(params.get(key_result), System.currentTimeMillis());
						}
						flowBox.notifyFlowContinue();
					}
				});
			}
			break;
		case "deleteAllFiles":
			isAsyncMethod = true;
			// The listener ignores both arguments, so the flow continues whatever the outcome.
			dbManager.deleteAllFiles(new ObjectListener() {

				@Override
				public void block(Object obj, Object errorObj) {
					flowBox.notifyFlowContinue();
				}
			});
			break;
		case "upgradeUserFromFreeToTrail":
			dbManager.upgradeUserFromFreeToTrail();
			break;
		case "deleteAllCloudFiles":
			isAsyncMethod = true;
			// The same args variable supplies the input and then receives the boolean result,
			// overwriting the input.
			dbManager.deleteClooudFile(flowBox.getVarString(args), new ObjectListener() {

				@Override
				public void block(Object obj, Object errorObj) {
					boolean result = (boolean) obj;
					flowBox.setValue(args, result);
					flowBox.notifyFlowContinue();
				}

			});
			break;
		case "deleteGradeDownFile":
			isAsyncMethod = true;
			// The flow continues whether or not isSuccess is true.
			dbManager.deleteGradeDownFile(new BoolListener() {

				@Override
				public void block(boolean isSuccess) {
					flowBox.notifyFlowContinue();
				}

			});

			break;
		case "setUser":
			// 重置本地数据
			Log.i("fix-bugs", "datamanagerPoint : setUser 清除数据 ");

			// RP.init and then setUser run on a new thread with the same value, in that order, and
			// the flow continues only after both return. Setting isAsyncMethod after start is
			// enough because the final check runs later on this thread.
			Thread thrd = new Thread() {
				@Override
				public void run() {
					RP.init(flowBox.getVarString(args));
					NLog.i("database thread:%d setuser file", Thread.currentThread().getId());
					DatabaseManager.getInstance().setUser(flowBox.getVarString(args));
					flowBox.notifyFlowContinue();
				}
			};
			thrd.start();
			isAsyncMethod = true;

			break;
		case "signUpWithEmail":
			// The args text must name four variables, in the order email, password, trial flag and
			// anonymous flag; fewer parts throw ArrayIndexOutOfBoundsException. Each flag is true
			// only when its variable's text equals "true", ignoring case.
			String[] strs_email = args.split(",");
			// 邮箱
			String signUpEmail = flowBox.getVarString(strs_email[0]);
			String signUpPwd = flowBox.getVarString(strs_email[1]);
			boolean isTrial = "true".equalsIgnoreCase(flowBox.getVarString(strs_email[2]));
			boolean isAnoymous = "true".equalsIgnoreCase(flowBox.getVarString(strs_email[3]));

			flowBox.log("signUpWithEmail isAnonymous %b", isAnoymous);
			isAsyncMethod = true;
			dbManager.signUpWithEmail(signUpEmail, signUpPwd, isTrial, isAnoymous, new Listener() {

				@Override
				public void block(ErrorType errorCode) {
					flowBox.log("DataManager signUpWithEmail :%s", errorCode);

					// The result is "1" only for ErrorType.NONE; every other code stores "0".
					if (errorCode == ErrorType.NONE) {
						flowBox.setValue(params.get(key_result), "1");
					} else {
						flowBox.setValue(params.get(key_result), "0");
					}
					flowBox.notifyFlowContinue();
				}
			});
			break;

		case "loginByEmail":
			isAsyncMethod = true;
			// The args text names the email and password variables; key_result names a status
			// variable and a uid variable.
			String[] email_loginByEmail = args.split(",");
			// 邮箱
			final String loginByEmail = flowBox.getVarString(email_loginByEmail[0]);
			String loginPwd = flowBox.getVarString(email_loginByEmail[1]);
			final String email_results[] = params.get(key_result).split(",");
			FirebaseAuth.getInstance().signInWithEmailAndPassword(loginByEmail, loginPwd)
					.addOnCompleteListener(new OnCompleteListener<AuthResult>() {

						@Override
						public void onComplete(@NonNull Task<AuthResult> task) {
							// On success the status is "1" and the uid goes into the second
							// variable. On failure the uid variable is left untouched and the
							// status takes one of three values of mixed type: the error code
							// string for an invalid user, the Integer 500 for a network error, or
							// "0" for anything else.
							if (task.isSuccessful()) {
								flowBox.setValue(email_results[0], "1");
								flowBox.setValue(email_results[1], task.getResult().getUser().getUid());

							} else {

								if (task.getException() instanceof FirebaseAuthInvalidUserException) {
									FirebaseAuthInvalidUserException codeError = (FirebaseAuthInvalidUserException) task.getException();
									flowBox.setValue(email_results[0], codeError.getErrorCode());
									NLog.i("error code:%s  msg:%s", codeError.getErrorCode(), codeError.getMessage());
								} else if (task.getException() instanceof FirebaseNetworkException) {
									FirebaseNetworkException codeError = (FirebaseNetworkException) task.getException();
									flowBox.setValue(email_results[0], 500);
									NLog.i("error   msg:%s", codeError.getMessage());
								} else {
									NLog.i("error  msg:%s", task.getException());
									flowBox.setValue(email_results[0], "0");
								}
							}
							flowBox.notifyFlowContinue();

						}

					});

			break;
		case "createUserByEmail":
			isAsyncMethod = true;
			String[] key_results = args.split(",");
			// 邮箱
			final String email = flowBox.getVarString(key_results[0]);
			String pwd = flowBox.getVarString(key_results[1]);
			final String results[] = params.get(key_result).split(",");
			// This uses the same variable layout as loginByEmail. On failure the status gets the
			// auth error code for any FirebaseAuthException, including the invalid-user subclass
			// checked first, and "0" otherwise.
			FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, pwd)
					.addOnCompleteListener(new OnCompleteListener<AuthResult>() {

						@Override
						public void onComplete(@NonNull Task<AuthResult> task) {
							if (task.isSuccessful()) {
								flowBox.setValue(results[0], "1");
								flowBox.setValue(results[1], task.getResult().getUser().getUid());

							} else {

								if (task.getException() instanceof FirebaseAuthInvalidUserException) {
									FirebaseAuthInvalidUserException codeError = (FirebaseAuthInvalidUserException) task.getException();
									flowBox.setValue(results[0], codeError.getErrorCode());
									flowBox.log("error code:%s  msg:%s", codeError.getErrorCode(), codeError.getMessage());
								} else if (task.getException() instanceof FirebaseAuthException) {
									FirebaseAuthException codeError = (FirebaseAuthException) task.getException();
									flowBox.setValue(results[0], codeError.getErrorCode());
									flowBox.log("error code:%s  msg:%s", codeError.getErrorCode(), codeError.getMessage());
								} else {
									flowBox.setValue(results[0], "0");
									flowBox.log("error  msg:%s", task.getException());
								}
							}
							flowBox.notifyFlowContinue();

						}

					}).addOnFailureListener(new OnFailureListener() {

						@Override
						public void onFailure(@NonNull Exception arg0) {
							flowBox.log("error  msg:%s", arg0);
						}

					});

			break;
		case "anonymousBinEmail":
			isAsyncMethod = true;
			String[] key_results_bin_email = args.split(",");
			// 邮箱
			final String emailBin = flowBox.getVarString(key_results_bin_email[0]);
			String binPwd = flowBox.getVarString(key_results_bin_email[1]);
			final String binResults[] = params.get(key_result).split(",");

			// The email credential is linked to the account already signed in, so its uid is kept.
			// On success the email is also written under the user's header node in the database.
			AuthCredential authCredential = EmailAuthProvider.getCredential(emailBin, binPwd);
			FirebaseAuth.getInstance().getCurrentUser().linkWithCredential(authCredential)
					.addOnCompleteListener(new OnCompleteListener<AuthResult>() {

						@Override
						public void onComplete(@NonNull Task<AuthResult> task) {
							if (task.isSuccessful()) {
								flowBox.log("anonymous bind email success.");
								DatabaseManager.getInstance().getUserHeaderNode().child("email").setValue(emailBin);
								flowBox.setValue(binResults[0], "1");

							} else {
								if (task.getException() != null) {
									NLog.e(task.getException());
								}
								if (task.getException() instanceof FirebaseAuthInvalidUserException) {
									FirebaseAuthInvalidUserException codeError = (FirebaseAuthInvalidUserException) task.getException();
									flowBox.setValue(binResults[0], codeError.getErrorCode());
									flowBox.log("error code:%s  msg:%s", codeError.getErrorCode(), codeError.getMessage());
								} else if (task.getException() instanceof FirebaseAuthException) {
									FirebaseAuthException codeError = (FirebaseAuthException) task.getException();
									flowBox.setValue(binResults[0], codeError.getErrorCode());
									flowBox.log("error code:%s  msg:%s", codeError.getErrorCode(), codeError.getMessage());
								} else {
									flowBox.setValue(binResults[0], "0");
									flowBox.log("error  msg:%s", task.getException());
								}
							}
							flowBox.notifyFlowContinue();

						}

					});

			break;
		case "loginAnonymous":
			String key_anonymous = flowBox.getVarString(args.split(",")[0]);
			Base64.encodeToString(key_anonymous.getBytes("utf-8"), Base64.NO_WRAP);
			isAsyncMethod = true;
			break;
		case "signAnonymous":

			//自动匿名登录
			final String key_anonymous_result[] = params.get(key_result).split(",");
			FirebaseAuth.getInstance().signInAnonymously()
					.addOnCompleteListener(new OnCompleteListener<AuthResult>() {

						@Override
						public void onComplete(@NonNull Task<AuthResult> task) {
							if (task.isSuccessful()) {
								FBEvent.addFbEvent("creteAnonymous", "true");
								flowBox.setValue(key_anonymous_result[0], "true");
								FirebaseUser u = task.getResult().getUser();
								// The MUser is built locally from the new account's uid with fixed
								// field values; it is only stored in the flow variable here.
								MUser user = new MUser();
								user.email = "";
								user.Uid = u.getUid();
								user.type = 3;
								user.olduser = 0;
								user.isAnonymous = true;
								flowBox.setValue(key_anonymous_result[1], user);

							} else {
								if (task.getException() != null) {
									NLog.e(task.getException());
								}
								flowBox.setValue(key_anonymous_result[0], "false");
								// This is guarded because task.getException() may be null, and
								// calling toString on it would throw.
								try {
									FBEvent.addFbEvent("creteAnonymous", "false", task.getException().toString());
								} catch (Exception e) {
									e.printStackTrace();

								}
							}
							flowBox.notifyFlowContinue();

						}

					});

			isAsyncMethod = true;
			break;
		case "updateFileIsSynced":
			dbManager.updateFileIsSynced(flowBox.getVarString(args));
			break;
		case "importFile":
			// The args text names a variable holding a FileInfo object; after the import, that
			// same object is removed from FileImport.
			FileInfo fileInfo= (FileInfo) flowBox.getValue(args);
			dbManager.importFile(fileInfo);
			FileImport.remove(fileInfo);
			break;
		case "albumsUnlock":
			dbManager.albumsUnlock();
			break;
		case "updateAllFielsUnSync":
			dbManager.updateAllFieldsUnSync();
			break;
		case "deleteAlbum":
			dbManager.deleteAlbum(flowBox.getVarString(args));
			break;
		case "createAlbum":
			AlbumInfo album = dbManager.createAlbum(flowBox.getVarString(args));
			flowBox.setValue(params.get(key_result), album);
			break;
		case "deleteFileByIds":
			// The args text is "listVariable,stringVariable": the list comes from getValue and the
			// second value is resolved as a string.
			String[] deleteAlbum = args.split(",");
			List fileImportsList = (List)flowBox.getValue(deleteAlbum[0]);
			dbManager.deleteFileByIds(fileImportsList, flowBox.getVarString(deleteAlbum[1]));
			break;
		case "moveFileByIds":
			// The args text has three parts: a list variable followed by two string variables,
			// passed to the call in that order.
			String[] moveArgs = args.split(",");
			List moveFiles = (List)flowBox.getValue(moveArgs[0]);
			dbManager.moveFileByIds(moveFiles, flowBox.getVarString(moveArgs[1]),flowBox.getVarString(moveArgs[2]));
			break;
		case "updateAlbumName":
			// The two resolved strings are passed in the order they appear in args; the same
			// layout holds for the password and icon updates below.
			String[] nameArgs = args.split(",");
			dbManager.updateAlbumName(flowBox.getVarString(nameArgs[0]), flowBox.getVarString(nameArgs[1]));
			break;
		case "updateAlbumPwd":
			String[] pwdArgs = args.split(",");
			dbManager.updateAlbumPwd(flowBox.getVarString(pwdArgs[0]), flowBox.getVarString(pwdArgs[1]));
			break;
		case "updateAlbumIcon":
			String[] iconArgs = args.split(",");
			dbManager.updateAlbumIcon(flowBox.getVarString(iconArgs[0]), flowBox.getVarString(iconArgs[1]));
			break;
		case "udpateEmail":
			// This case takes one of two paths, depending on whether a password and an email are
			// stored in the UserData preferences. With both present, it reauthenticates, changes
			// the account email and then changes the password. Without them, it only writes the
			// email to the database.
			final String emailValue = flowBox.getVarString(args);
			try {
				SharedPreferences sharedPreferences=UserData.getPreference(flowBox.getContext());
				String passwordLocal=sharedPreferences.getString( "password","");
				String emailLoacl=sharedPreferences.getString( "email","");

				// Both stored strings must be non-empty; if either is empty, the database-only
				// path below is used.
				if (passwordLocal.length()>0&&emailLoacl.length()>0){
					flowBox.log("邮件密码登录，登录修改邮箱 %s",emailLoacl);

					FirebaseAuth.getInstance().getCurrentUser().reauthenticate(EmailAuthProvider.getCredential(emailLoacl,
							passwordLocal)).addOnCompleteListener(new OnCompleteListener<Void>() {
						@Override
						public void onComplete(@NonNull Task<Void> task) {
							if (task.isSuccessful()){
								flowBox.log("登录成功修改邮箱");
								FirebaseUser authUser=FirebaseAuth.getInstance().getCurrentUser();
								// The steps are chained: reauthenticate, then updateEmail, then
								// updatePassword. A failure at any stage stores a result and
								// continues the flow; the last stage continues it on success as
								// well.
								authUser.updateEmail(emailValue).addOnCompleteListener( new OnCompleteListener<Void>() {
									@Override
									public void onComplete(@NonNull Task<Void> task) {
										if (task.isSuccessful()){

											flowBox.log("登录成功修改邮箱 修改成功");
											Log.i("fix-bugs","更换邮箱 保存邮箱 : "+emailValue);
											SharedPreferencesUtil.save("email","user_email",emailValue);
											// These saves happen as soon as the email change
											// succeeds, so they persist even if the following
											// password change fails.
											SharedPreferencesUtil.saveBoolean("check_archer","need_check",true);

											try {
												// The new password is the new email's UTF-8 bytes,
												// Base64-encoded without line wrapping, so it can be
												// recomputed from the email alone.
												byte[] data = emailValue.getBytes(StandardCharsets.UTF_8);
												String base64 = new String(Base64.encode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
												authUser.updatePassword(base64).addOnCompleteListener(new OnCompleteListener<Void>() {
													@Override
													public void onComplete(@NonNull Task<Void> task) {
														if (task.isSuccessful()){
															flowBox.log("登录成功修改密码 修改成功");
															// On success the new email and the derived password
															// replace the stored credentials, so a later call of
															// this case reauthenticates with them.
															flowBox.setValue(params.get(key_result),1);
															SharedPreferences.Editor local=UserData.getPreference(flowBox.getContext()).edit();
															local.putString("email",emailValue);
															local.putString("password",base64);
															local.apply();
															Log.i("fix-bugs","更换邮箱 保存邮箱 : "+emailValue);
															SharedPreferencesUtil.save("email","user_email",emailValue);
															DatabaseManager.getInstance().getUserHeaderNode().child("email").setValue(emailValue);
															DatabaseManager.getInstance().getUserHeaderNode().child("emailVerified").setValue(true);
														}else {
															flowBox.setValue(params.get(key_result),0);
														}
														flowBox.notifyFlowContinue();
													}
												});

											} catch (Exception e) {
												e.printStackTrace();
												flowBox.setValue(params.get(key_result),0);
												flowBox.notifyFlowContinue();
											}

										}else {
											flowBox.log("登录成功修改邮箱 修改失败");
											// The status is first set to 0 and then replaced by
											// the error code string when the exception is a
											// FirebaseAuthException.
											flowBox.setValue(params.get(key_result),0);

											if (task.getException() instanceof FirebaseAuthException) {
												FirebaseAuthException codeError = (FirebaseAuthException) task.getException();
												String errorCode = codeError.getErrorCode();
												flowBox.log("错误码:%s",errorCode);
												flowBox.setValue(params.get(key_result),errorCode);
											}
											flowBox.log("update email error :%s",task.getException());
											flowBox.notifyFlowContinue();
										}
									}
								});
							}else {
								flowBox.log("登录失败");
								flowBox.setValue(params.get(key_result),0);
								flowBox.notifyFlowContinue();
							}
						}
					});
					// The flag is set only after the listeners are registered; from here on, only
					// the callbacks continue the flow.
					isAsyncMethod=true;
				}else {
					flowBox.log("非邮箱登录只修改数据库邮箱");
					// 这里只修改数据库的邮箱
					DatabaseManager.getInstance().getUserHeaderNode().child("email").setValue(emailValue);
					DatabaseManager.getInstance().getUserHeaderNode().child("emailVerified").setValue(true);
					flowBox.setValue(params.get(key_result),1);
					flowBox.notifyFlowContinue();
					isAsyncMethod=true;
				}

			}catch (Exception e){
				// An exception thrown while reading the preferences or starting reauthentication,
				// such as no signed-in user, stores 0 and continues the flow here.
				flowBox.setValue(params.get(key_result),0);
				flowBox.notifyFlowContinue();
				NLog.e(e);
				isAsyncMethod=true;
			}

			break;

		}
		// The log line is written for every method, including asynchronous ones whose callbacks
		// have not run yet.
		flowBox.log("DataManager.%s execute", method);
		// Only cases that never set the flag are continued here.
		if (!isAsyncMethod) {
			flowBox.notifyFlowContinue();
		}

	}

}
