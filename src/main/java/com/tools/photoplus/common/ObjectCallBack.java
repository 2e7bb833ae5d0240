package com.tools.photoplus.common;

/**
 * Generic callback: onCallBack(state, value) reports progress or a result.
 */
public interface ObjectCallBack<A, B, C> {
    void onCallBack(A state, B value);

    C isOK();
}
