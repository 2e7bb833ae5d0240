package com.tools.photoplus.flows;

import android.content.SharedPreferences;

import com.tools.photoplus.RP;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;
import com.tools.photoplus.model.MAlarm;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The intruder photos: one PNG per wrong PIN in the user's folder "alarm", named
 * {time}_{typed PIN}.png, so the file itself is the record. "method":
 * <ul>
 * <li>path: "pwd" the typed text; "out" gets the path for a new photo;</li>
 * <li>save: "path" a saved photo; counts it in the preference newalarm for the home card;</li>
 * <li>list: "out" gets the photos as MAlarm, newest first;</li>
 * <li>del: "data" an MAlarm; its photo is deleted, "result" gets 1 or 0.</li>
 * </ul>
 */
public class AlarmStore extends FlowPoint {
    static final String TYPE = "pin";

    @Override
    public void run(FlowBox box) throws Exception {
        String method = params.get("method");
        File dir = new File(RP.Local.getLocalUserPath(), "alarm");
        switch (method) {
            case "path": {
                String pwd = box.getVarString(params.get("pwd"));
                if (pwd == null) {
                    pwd = "";
                }
                pwd = pwd.replaceAll("[^0-9.]", "");
                box.setValue(params.get("out"), new File(dir, System.currentTimeMillis() + "_" + pwd + ".png").getAbsolutePath());
                break;
            }
            case "save": {
                String path = box.getVarString(params.get("path"));
                if (path != null && new File(path).isFile()) {
                    SharedPreferences sp = UserData.getPreference(box.getContext());
                    int count = Integer.parseInt(sp.getString("newalarm", "0"));
                    sp.edit().putString("newalarm", String.valueOf(count + 1)).apply();
                }
                break;
            }
            case "list": {
                List<MAlarm> list = new ArrayList<>();
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File f : files) {
                        MAlarm alarm = parse(f);
                        if (alarm != null) {
                            list.add(alarm);
                        }
                    }
                }
                Collections.sort(list, new Comparator<MAlarm>() {
                    @Override
                    public int compare(MAlarm a, MAlarm b) {
                        return Long.compare(b.time, a.time);
                    }
                });
                box.setValue(params.get("out"), list);
                break;
            }
            case "del": {
                Object data = box.getValue(params.get("data"));
                boolean ok = false;
                if (data instanceof MAlarm && ((MAlarm) data).pic != null) {
                    File f = new File(((MAlarm) data).pic);
                    // only photos of this folder
                    ok = dir.equals(f.getParentFile()) && f.delete();
                }
                box.setValue(params.get("result"), ok ? 1 : 0);
                break;
            }
            default:
                throw new IllegalArgumentException("AlarmStore method " + method);
        }
        box.notifyFlowContinue();
    }

    /** The record of a photo file named {time}_{pwd}.png; null for any other file. */
    static MAlarm parse(File f) {
        String name = f.getName();
        int sep = name.indexOf('_');
        if (!f.isFile() || sep <= 0 || !name.endsWith(".png")) {
            return null;
        }
        try {
            MAlarm alarm = new MAlarm();
            alarm.time = Long.parseLong(name.substring(0, sep));
            alarm.pwd = name.substring(sep + 1, name.length() - 4);
            alarm.pic = f.getAbsolutePath();
            alarm.type = TYPE;
            return alarm;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
