/*
 * Runs one Firebase Authentication operation chosen by the method parameter and writes its outcome
 * to the flow variables listed in result, separated by commas. hadLogin and loginout finish inside
 * run. sendResetPasswordEmail and getLoginTypeByEmail clear notify, so the flow continues only
 * from their completion callbacks. An unrecognised method changes nothing and continues.
 */
package com.tools.photoplus.flows;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;
import com.tools.photoplus.common.MessageCenter;

import java.util.List;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.SignInMethodQueryResult;

public class FBAuth extends FlowPoint {

	final String key_method = "method";
	final String key_args = "args";
	final String key_result = "result";
	private static final String FIX_BUGS = "fix-bugs";


	private void dealWithTimeOut() {
		MessageCenter.sendMessage(Event.FORM_LOGIN_GUIDE, "unknown");
	}

	@Override
	public void run(final FlowBox flowBox) throws Exception {
		
		String method = params.get(key_method);
		String[] args = params.get(key_args).split(",");
		final String[] returns = params.get(key_result).split(",");
		// Async branches set this to false, so the flow is continued once, from the callback, and
		// not also here.
		boolean notify = true;
		switch(method){
			case "hadLogin":{
				FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
				if(firebaseUser != null){
					// The result is set to 1 only when a user is signed in; otherwise it is left
					// untouched, FORM_LOGIN_GUIDE is sent, and the flow still continues.
					flowBox.setValue(returns[0], 1);
					RP.Data.init_server_time(firebaseUser.getUid());
				}
				else{
					dealWithTimeOut();
				}

			}
			break;
			case "sendResetPasswordEmail":
			{
				notify = false;
				String email = flowBox.getVarString(args[0]);
				FirebaseAuth.getInstance().sendPasswordResetEmail(email)
				        .addOnCompleteListener(new OnCompleteListener<Void>() {
							
							@Override
							public void onComplete(@NonNull Task<Void> task) {
								if(task.isSuccessful()){
									// Any failure writes 0, so the flow can branch on 1 or 0.
									flowBox.setValue(returns[0], 1);
								}
								else{
									flowBox.setValue(returns[0], 0);
								}
								
								
								

								flowBox.notifyFlowContinue();
							}
						});
			}
			break;
			
			case "getLoginTypeByEmail":{
				notify = false;
				String email  = flowBox.getVarString(args[0]);
				Task<SignInMethodQueryResult> t_fm = FirebaseAuth.getInstance().fetchSignInMethodsForEmail(email);
				// A null task reports none, the same as a failed lookup.
				if(t_fm != null){
					t_fm.addOnCompleteListener(new OnCompleteListener<SignInMethodQueryResult>() {

						@Override
						public void onComplete(@NonNull Task<SignInMethodQueryResult> task) {
							if(task.isSuccessful()){
								List<String> signInMethods = task.getResult().getSignInMethods();

								if(signInMethods != null && signInMethods.size()>0){
									// Only the first sign-in method is mapped; a null mapping
									// falls through to none below.
									String type = RP.FB.getLoginProvider(signInMethods.get(0));
									if(type != null){	//成功获取登录方式
										flowBox.log("user login type:%s", type);
										flowBox.setValue(returns[0], type);
										flowBox.notifyFlowContinue();
										return;
									}
								}

							}
							// This is reached on task failure, on an empty or null method list, or
							// on an unmapped provider.
							flowBox.log("user login type not found");
							flowBox.setValue(returns[0], "none");	//失败，用户名不存在
							flowBox.notifyFlowContinue();
						}
					});
				}
				else {	//失败
					flowBox.setValue(returns[0], "none");
					flowBox.notifyFlowContinue();
				}
			}
			break;
			case "loginout":{
				Log.i(FIX_BUGS, "loginout 触发: " );
				// The cast requires the flow context to be a FragmentActivity. Global flow values
				// are cleared between the provider logout and RP.Data.logout.
				RP.FB.logout((FragmentActivity) flowBox.getContext());
				FlowBox.clearGlobalValues();
				RP.Data.logout();
			}
			break;
		}
		if(notify){
			flowBox.notifyFlowContinue();
		}
	
	}

}
