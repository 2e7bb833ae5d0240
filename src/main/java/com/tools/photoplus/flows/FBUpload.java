/*
 * Uploads a local file to the current user's storage area under the fileid value and stores 1 or 0
 * in the flow variable named by flag. A missing local file reports 0 at once; otherwise the flow
 * continues from the upload's completion listener.
 */
package com.tools.photoplus.flows;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;
import com.tools.photoplus.model.DatabaseManager;

import java.io.File;

import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

public class FBUpload extends FlowPoint {

	final static String key_fileid = "fileid";
	final static String key_filepath = "filepath";
	
	final static String key_flag = "flag";
	
	@Override
	public void run(final FlowBox flowBox) throws Exception {
		StorageReference storageref = DatabaseManager.getInstance().getCurrentUserStorageRoot();
		
		String fileid = flowBox.getVarString(params.get(key_fileid));
		String filepath = flowBox.getVarString(params.get(key_filepath));
		
		
		
		File file = new File(filepath);
		if(file.exists()){
			Uri fileUri = Uri.fromFile(file);
			storageref.child(fileid).putFile(fileUri)
			.addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
				
				@Override
				public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
					// isSuccessful is false for both failure and cancellation, so both give 0.
					int result = task.isSuccessful() ? 1 : 0;
					flowBox.setValue(params.get(key_flag), result);
					
					flowBox.notifyFlowContinue();
					// The exception, present only when the task did not succeed, is printed and
					// logged after the flow has been told to continue.
					if(task.getException() != null){
						task.getException().printStackTrace();
						flowBox.log(task.getException().toString());
					}


				}


			});

		}
		else
		{
			flowBox.setValue(params.get(key_flag), 0);
			flowBox.notifyFlowContinue();
		}
	}

}
