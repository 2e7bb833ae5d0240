package com.tools.photoplus.flows;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

/**
 * The signed-in Firebase user, without side effects: "uid" gets the uid (null when signed out),
 * "result" 1 or 0, "anonymous" whether the account is anonymous.
 */
public class FBUser extends FlowPoint {
    @Override
    public void run(FlowBox box) throws Exception {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        box.setValue(params.get("uid"), user != null ? user.getUid() : null);
        box.setValue(params.get("result"), user != null ? 1 : 0);
        box.setValue(params.get("anonymous"), user != null && user.isAnonymous() ? 1 : 0);
        box.notifyFlowContinue();
    }
}
