package com.tools.photoplus.flows;

import android.os.Handler;
import android.os.Looper;

import com.tools.photoplus.ActController;
import com.tools.photoplus.Form;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

/**
 * "out" gets the class name (e.g. FormPhotoImprot) of the form on top, or "" when none is shown,
 * read once the events sent before this step have been delivered (after a REQ_FORM_BACK, the form
 * beneath).
 */
public class FormOnTop extends FlowPoint {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void run(final FlowBox box) throws Exception {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ActController act = ActController.instance;
                Form top = act != null ? act.top() : null;
                box.setValue(params.get("out"), top != null ? top.getClass().getSimpleName() : "");
                box.notifyFlowContinue();
            }
        });
    }
}
