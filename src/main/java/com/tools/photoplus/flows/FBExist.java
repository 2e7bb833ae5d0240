/*
 * Checks whether a Realtime Database node exists and stores 1 or 0 in the flow variable named by
 * flag. The dotted path variable is walked from the root one child per segment, then the value
 * variable is added as the last child. The FlowBox is kept in a field so the listener can reach
 * it.
 */
package com.tools.photoplus.flows;

import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;
import com.tools.photoplus.model.DatabaseManager;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.ValueEventListener;

public class FBExist extends FlowPoint {

	final static String key_path = "path";
	final static String key_flag = "flag";
	final static String key_value = "value";
	DatabaseReference valueref;
	FlowBox flowBox;
	@Override
	public void run(FlowBox flowBox) throws Exception {
		this.flowBox = flowBox;
		String path = flowBox.getVarString(params.get(key_path));
		String value = this.flowBox.getVarString(params.get(key_value));
		
		// split takes a regex, hence the escaped dot; path a.b with value c resolves to
		// root/a/b/c.
		String[] paths = path.split("\\.");

		DatabaseReference ref = null;
		for(String str:paths){
			if(ref == null)
				ref = DatabaseManager.getInstance().getRoot().child(str);
			else ref = ref.child(str);
		}
		
		valueref = ref.child(value);
		this.flowBox.log("node:%s",valueref);
		// This listener fires only once, so the flag is set and the flow continues a single
		// time.
		valueref.addListenerForSingleValueEvent(new ValueEventListener() {
			
			@Override
			public void onDataChange(DataSnapshot arg0) {
				boolean flag = arg0.exists();
				int result = flag ? 1 : 0;
				
				FBExist.this.flowBox.setValue(params.get(key_flag), result);
				try {
					FBExist.this.flowBox.notifyFlowContinue();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancelled(DatabaseError arg0) {
				
				// On cancellation the flag is not written, but the flow still continues.
				FBExist.this.flowBox.notifyFlowContinue();
			}
		});
	}

}
