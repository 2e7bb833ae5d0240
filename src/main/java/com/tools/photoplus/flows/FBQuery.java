/*
 * Reads every child of a Realtime Database node, converts each into the model class named by the
 * model parameter, and collects them in a list. The list is put into the flow variable named by
 * value before the read starts and is filled in place when data arrives. flag becomes 1 after any
 * completed read and 0 if the read is cancelled.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;
import com.tools.photoplus.model.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.ValueEventListener;

public class FBQuery extends FlowPoint {

	final static String key_path = "path";
	final static String key_model = "model";
	final static String key_flag = "flag";
	final static String key_value = "value";
	/**
	 * The list is an instance field; each run replaces it with a new list that is handed to the
	 * flow.
	 */
	List result = new ArrayList<>();
	@Override
	public void run(final FlowBox flowBox) throws Exception {
		
		
		String path = flowBox.getVarString(params.get(key_path));
		final String value = params.get(key_value);
		String model = params.get(key_model);
		
		String[] paths = path.split("\\.");
		// Throws ClassNotFoundException before any database work if model names no class in that
		// package.
		final Class clazz = Class.forName("com.tools.photoplus.model." + model);

		DatabaseReference ref = null;
		// The first segment is taken from the root and the rest are nested; a.b becomes root/a/b.
		for (int i = 0; i < paths.length; i++) {
			if (i == 0)
				ref = DatabaseManager.getInstance().getRoot().child(paths[0]);
			else
				ref = ref.child(paths[i]);
		}
		
		result = new ArrayList<>();
		final List list = result;
		// The variable holds the empty list until onDataChange fills it.
		flowBox.setValue(value, list);
		
		// The listener fires once, then detaches, so the flow continues only once per run.
		ref.addListenerForSingleValueEvent(new ValueEventListener() {
			
			@Override
			public void onDataChange(DataSnapshot arg0) {
				flowBox.log("onDataChange %s", arg0);
				int flag = 1;
				
				// A missing node leaves the list empty but still sets flag to 1.
				if(arg0.exists()){
					for (DataSnapshot data : arg0.getChildren()) {
						list.add(data.getValue(clazz));
					}
				}
				flowBox.setValue(params.get(key_flag), flag);
				flowBox.notifyFlowContinue();
			}

			@Override
			public void onCancelled(DatabaseError arg0) {
				flowBox.log("onDataChange %s", arg0);
				int flag = 0;
				
				flowBox.setValue(params.get(key_flag), flag);
				flowBox.notifyFlowContinue();
			}
		});
		
	}

}
