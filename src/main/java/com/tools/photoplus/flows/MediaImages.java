package com.tools.photoplus.flows;

import android.database.Cursor;
import android.provider.MediaStore;

import com.tools.photoplus.YMApplication;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaImages extends FlowPoint {
	final static String DEFAULT_ALBUM="Camera";
	final static String Video_Tag=" video";

	final static String key_params = "params";
	final static String key_medias = "medias";

	@Override
	public void run(FlowBox box) throws Exception {
        String dir = box.getVarString(params.get(key_params));
        if (dir == null || dir.length() == 0) {
            dir = DEFAULT_ALBUM;
        }
			
		boolean isVideo = false;
		if (dir.endsWith(Video_Tag)) {
			isVideo = true;
			dir = dir.substring(0, dir.indexOf(Video_Tag));
		}

		List<FileInfo> medias = (List<FileInfo>) box.getValue(params.get(key_medias));
		if (medias == null) {
			medias = new ArrayList<FileInfo>();
			box.setValue(params.get(key_medias), medias);
		}

		if (!isVideo) {
            String[] projection = new String[] { MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME };

            String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                    + " = ?";
            String[] selectionArgs = { dir };

            Cursor curser = YMApplication.getInstance().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    selection, selectionArgs, "datetaken DESC ");
            int txtPathcolumn = curser
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (curser.moveToFirst()) {
                do {
                    String path = curser.getString(txtPathcolumn);
                    String name = new File(path).getName();
                    if(DatabaseManager.getInstance().isImported(name))
                    	continue;
                    
                    FileInfo mediaItem = new FileInfo();
                    mediaItem.path = path;
                    int p = path.indexOf('.');
                    if (p >= 0) {
                        mediaItem.type = path.substring(path.lastIndexOf('.'));
                        medias.add(mediaItem);
                    }
                } while (curser.moveToNext());
            }

            curser.close();
        } else
        {
            String[] projection = new String[] { MediaStore.Video.Media.DATA,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DURATION};

            String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                    + " = ?";
            String[] selectionArgs = { dir };

            Cursor curser = YMApplication.getInstance().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                    selection, selectionArgs, "datetaken DESC ");
            int txtPathcolumn = curser
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int durationcolumn = curser
                    .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
            if (curser.moveToFirst()) {
                do {
                    FileInfo mediaItem = new FileInfo();

                    String path = curser.getString(txtPathcolumn);
                    String name = new File(path).getName();
                    if(DatabaseManager.getInstance().isImported(name))
                    	continue;
                    
                    mediaItem.path = path;
                    mediaItem.type = path.substring(path.lastIndexOf('.'));
                    mediaItem.duration = curser.getInt(durationcolumn) / 1000;
                    mediaItem.size = (int) (new File(path).length() / 1024);
                    medias.add(mediaItem);

                } while (curser.moveToNext());
            }
            curser.close();
        }

		int count = medias.size();
		List<FileInfo> del = new ArrayList<FileInfo>();
		for (int i = count - 1; i > -1; i--) {
			FileInfo mi = medias.get(i);
			if (!new File(mi.path).exists())
				medias.remove(i);
		}

		box.notifyFlowContinue();
	}

}
