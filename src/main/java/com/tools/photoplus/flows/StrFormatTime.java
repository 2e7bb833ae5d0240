/*
 * Stores the current time under outvar, in the form that the format parameter picks.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 格式化时间
 */
public class StrFormatTime extends FlowPoint {
    static final String key_format = "format";
    static final String key_outvar = "outvar";

    @Override
    public void run(FlowBox box) throws Exception {

    	
        String format = params.get(key_format);
        String outvar = params.get(key_outvar);
        // "android" stores epoch milliseconds and "ios" stores epoch seconds, both as long; any
        // other value is a SimpleDateFormat pattern, such as yyyyMMdd, in the default time zone.
        if ("android".equals(format))
            box.setValue(outvar, System.currentTimeMillis());
        else if ("ios".equals(format))
            box.setValue(outvar, System.currentTimeMillis() / 1000);
        else
            box.setValue(outvar, new SimpleDateFormat(format).format(new Date()));
        box.notifyFlowContinue();
    }
}
