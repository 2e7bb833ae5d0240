/*
 * Copies named fields of a box object into box variables by reflection, pairing the field and out
 * lists by index, then lets the flow continue.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

import java.lang.reflect.Field;

public class ReadObj extends FlowPoint {
    final static String key_data="data";
    final static String key_field="field";
    final static String key_out="out";

    @Override
    public void run(FlowBox box) throws Exception {
        Object data=box.getValue(params.get(key_data));
        String fieldstr=params.get(key_field);
        String outstr=params.get(key_out);
        String[] fields=fieldstr.split(",");
        String[] outs=outstr.split(",");
        if(data!=null){
            // getDeclaredField looks only at the runtime class itself, not superclasses, and
            // throws NoSuchFieldException for unknown names.
            Class<?> cl = data.getClass();
            for(int i=0;i<fields.length;i++){
                Field field=cl.getDeclaredField(fields[i]);
                field.setAccessible(true);
                Object obj=field.get(data);
                // With field "name,age" and out "n,a", variable n gets data.name and a gets
                // data.age.
                box.setValue(outs[i],obj);
            }
        }
        box.notifyFlowContinue();
    }
}
