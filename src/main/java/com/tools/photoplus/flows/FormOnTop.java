package com.tools.photoplus.flows;

import com.tools.photoplus.ActController;
import com.tools.photoplus.Form;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

/**
 * "out" gets the class name (e.g. FormPhotoImprot) of the form on top, or "" when none is shown.
 */
public class FormOnTop extends FlowPoint {
    @Override
    public void run(FlowBox box) throws Exception {
        ActController act = ActController.instance;
        Form top = act != null ? act.top() : null;
        box.setValue(params.get("out"), top != null ? top.getClass().getSimpleName() : "");
        box.notifyFlowContinue();
    }
}
