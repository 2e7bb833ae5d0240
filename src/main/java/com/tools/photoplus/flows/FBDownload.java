/*
 * Downloads the file stored under fileid in the current user's storage area to a local path. It
 * reports 1 on success, 0 on failure, or 2 when that id is already downloading. The static
 * downloading list is shared by every instance, and the id is removed in both callbacks before the
 * flow continues.
 */
package com.tools.photoplus.flows;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;
import com.tools.photoplus.model.DatabaseManager;

import java.io.File;
import java.util.Vector;

import com.google.firebase.storage.FileDownloadTask;

public class FBDownload extends FlowPoint {

	final String key_id = "fileid";
	final String key_filepath = "filepath";
	final String key_result = "result";
	
	static Vector<String> downloading = new Vector<String>();
	@Override
	public void run(final FlowBox flowBox) throws Exception {
		final String fileid = flowBox.getVarString(params.get(key_id));
		String filepath = flowBox.getVarString(params.get(key_filepath));
		
		
		if(downloading.contains(fileid)){
			//文件正在下载中
			flowBox.setValue(params.get(key_result), 2);
			flowBox.notifyFlowContinue();
			return;
		}
		// The id is recorded before the request starts, so a second run for it during the download
		// gets 2.
		downloading.add(fileid);
		// The flow continues only from the success or failure listener below, not from run.
		DatabaseManager.getInstance().getCurrentUserStorageRoot().child(fileid).getFile(new File(filepath))
				.addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
					@Override
					public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
						downloading.remove(fileid);
						flowBox.setValue(params.get(key_result), 1);
						try {
							flowBox.notifyFlowContinue();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(@NonNull Exception e) {
				flowBox.log("download file error:%s", ""+e);
				downloading.remove(fileid);
				flowBox.setValue(params.get(key_result), 0);
				try {
					flowBox.notifyFlowContinue();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
	}

}
