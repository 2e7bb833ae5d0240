package com.tools.photoplus.flows;

import androidx.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

import com.google.firebase.auth.FirebaseUser;

/**
 * Registers a listener that only logs sign-in and sign-out changes. The "type" value is read but
 * does not affect what happens.
 */
public class FBAuthThird extends FlowPoint {

	private static FirebaseAuth mAuth;
	private static FirebaseAuth.AuthStateListener mAuthListener;
	final String key_type = "type";
	
	@Override
	public void run(final FlowBox flowBox) throws Exception {
		
		String snstype = flowBox.getVarString(params.get(key_type));
		
		if (mAuth != null && mAuthListener != null) {
			mAuth.removeAuthStateListener(mAuthListener);
		}
		mAuth = FirebaseAuth.getInstance();
		mAuthListener = new FirebaseAuth.AuthStateListener() {

			@Override
			public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
				FirebaseUser user = firebaseAuth.getCurrentUser();
				if(user != null){
					flowBox.log("onAuthStateChanged:signed_in:" + user.getUid());
				}
				else {
					flowBox.log("onAuthStateChanged:signed_out");
				}
			}
		};
		
		// Each run replaces the listener of the previous run (the fields are static, since every
		// step makes a new point). The flow continues without waiting for its first callback.
		mAuth.addAuthStateListener(mAuthListener);
		
		flowBox.notifyFlowContinue();
	}

}
