/*
 * Copies entries from a map held in a box variable into other box variables, then lets the flow
 * continue; a missing map is logged and nothing is set.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;

import java.util.Map;

public class MapGet extends FlowPoint{
	final static String key_data="data";
	final static String key_values="values";
	@SuppressWarnings("unchecked")
	@Override
	public void run(FlowBox box) throws Exception {
		Map<String,Object> map=(Map<String,Object>) box.getValue(params.get(key_data));
		if(map==null){
			box.log("map取值 data=null");
			box.notifyFlowContinue();
			return;
		}
		String strvalues=params.get(key_values);
		String[] keyvalues=strvalues.split(",");
		for(String keyvalue:keyvalues){
			// Each pair is target:key, so values "a:x,b:y" sets variable a to map.get("x") and b
			// to map.get("y"), storing null for absent keys.
			String[] kv=keyvalue.split(":");
			box.setValue(kv[0], map.get(kv[1]));
		}
		box.notifyFlowContinue();
	}

}
