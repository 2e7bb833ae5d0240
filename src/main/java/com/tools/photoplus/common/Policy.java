package com.tools.photoplus.common;

import com.tools.photoplus.RP;
import com.tools.photoplus.model.UserInfo;

/**
 * Decides whether the half-price offer applies to the current user. FormMain keeps one policy for
 * free users and one for VIP users; check() reports the decision to the listener.
 */
public class Policy {
    public interface PolicyListener {
        void done(Condition condition);
    }

    /**
     * Outcome of a check: which policy ran and whether the half-price offer applies.
     */
    public static class Condition {
        public final boolean forVip;
        public final boolean showHalfPrice;

        Condition(boolean forVip, boolean showHalfPrice) {
            this.forVip = forVip;
            this.showHalfPrice = showHalfPrice;
        }
    }

    private final boolean forVip;
    private final PolicyListener listener;

    private Policy(boolean forVip, PolicyListener listener) {
        this.forVip = forVip;
        this.listener = listener;
    }

    /** Offer for free users (payType 1). */
    public static Policy createHalfPolicyForFree(PolicyListener listener) {
        return new Policy(false, listener);
    }

    /** Offer for VIP users (payType 3) whose year has run out. */
    public static Policy createHalfPolicyForVip(PolicyListener listener) {
        return new Policy(true, listener);
    }

    public void check() {
        UserInfo user = RP.Data.user;
        boolean show = false;
        if (user != null && !RP.Data.is_use_half_price) {
            show = forVip ? user.payType == 3 && user.isTimeout() : user.payType == 1;
        }
        if (listener != null) {
            listener.done(new Condition(forVip, show));
        }
    }
}
