package com.tools.photoplus.common;

import java.util.HashMap;
import java.util.Map;

/**
 * One step of a flow script. FlowBox creates it by class name and fills params from the script;
 * run must end with box.notifyFlowContinue(), at once or later from a callback, or box.error().
 */
public abstract class FlowPoint {
    protected Map<String, String> params = new HashMap<>();

    public abstract void run(FlowBox box) throws Exception;

    /**
     * True for a missing or blank parameter value.
     */
    public boolean isNull(String s) {
        return s == null || s.trim().length() == 0;
    }
}
