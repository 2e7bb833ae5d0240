package com.tools.photoplus.common;

/**
 * Receives the results of PayHelper's checks and purchases.
 */
public interface PayListener {
    void pay_do(PR pr, Object value);
}
