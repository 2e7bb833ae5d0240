package com.tools.photoplus.common;

/**
 * Results PayHelper hands to its listeners.
 */
public enum PR {
    /** Billing could not be set up or queried. */
    QUERY_FAIL,
    /** Billing is connected; product details are being loaded. */
    INIT_SUCCESS,
    /** No purchase of the subscription was found. */
    PRODUT_NONE,
    /** A purchase was found; the value is the Purchase. */
    PRODUT_HAD,
    /** A purchase flow ended with a purchase; the value is the Purchase. */
    BUY_SUCCESS,
    /** A purchase flow failed or was cancelled; the value is a message. */
    BUY_FAIL,
    FREE_USER,
    VIP_USER,
    SHOULD_SHOW_HALF_PAGE,
    PURCHASE_PLATFORM_ERROR,
    PURCHASE_AUTORENEW,
    SHOULD_BUY
}
