package com.tools.photoplus.flows;

import android.content.SharedPreferences;

import com.tools.photoplus.RP;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;
import com.tools.photoplus.model.MSecurity;

/**
 * Builds the MSecurity of the security centre into "out": every switch is "1" or "0". Alarm, fake
 * PIN and trapdoor come from the user's preferences (s_alarm, mockpin, door_index), cloud from the
 * user's auto-sync with a bound e-mail, recycle from the s_recycle_revert preference.
 */
public class SecurityData extends FlowPoint {
    @Override
    public void run(FlowBox box) throws Exception {
        SharedPreferences sp = UserData.getPreference(box.getContext());
        MSecurity data = new MSecurity();
        data.s_alarm = "1".equals(sp.getString("s_alarm", "0")) ? "1" : "0";
        String mockpin = sp.getString("mockpin", null);
        data.s_mockpin = mockpin != null && mockpin.length() >= 4 ? "1" : "0";
        data.s_trapdoor = RP.Data.isTapadoorOpened() ? "1" : "0";
        data.s_clud = RP.Data.user.enableAutoSync && !RP.Data.user.isNeedBindEmail() ? "1" : "0";
        data.s_rubbish = "1".equals(sp.getString("s_recycle_revert", "0")) ? "1" : "0";
        box.setValue(params.get("out"), data);
        box.notifyFlowContinue();
    }
}
