/*
 * Builds a list of MediaAlbumItem from the MediaStore image and video tables, grouped by bucket
 * display name, and stores it in a box variable before filling it. Image rows are read first, then
 * video rows, both newest taken first. Files missing on disk or reported as imported by
 * DatabaseManager are skipped, and video albums get a name suffix so they stay apart from image
 * albums of the same bucket. A permission request may be started first, but the queries run right
 * after it without waiting for the user's answer.
 */
package com.tools.photoplus.flows;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import com.tools.photoplus.RP;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.MediaAlbumItem;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import androidx.core.content.PermissionChecker;
import androidx.core.app.ActivityCompat;

public class MediaAlbums extends FlowPoint {
	final static String key_params = "params";// 暂时不用
	final static String key_medias = "medias";
	/**
	 * Appended to each video bucket name, so bucket "Camera" becomes album "Camera video".
	 */
	final static String video_name = " video";

	/**
	 * Only logs every image row (bucket name, path, bucket id), newest modified first; nothing is
	 * returned or stored.
	 */
	private void listAlbums(FlowBox box) {
        ContentResolver cr = box.getContext().getContentResolver();
        String[] projection = { MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID };
        final String orderBy = MediaStore.Images.Media.DATE_MODIFIED;
        String whereClause = null;
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, whereClause, null, orderBy + " DESC");

        NLog.i("-------------list albums--------");
        // moveToFirst returns false on an empty result, so the loop body is skipped.
        if (cur.moveToFirst()) {
            do {
                NLog.i("%s=%s,%s=%s,%s=%s",
                        cur.getColumnName(0), cur.getString(0),
                        cur.getColumnName(1), cur.getString(1),
                        cur.getColumnName(2), cur.getString(2)
                        );
            } while (cur.moveToNext());
        }
        cur.close();
    }

	/**
	 * Returns true only for a null path, so every real directory is accepted.
	 */
	public boolean isFiltered(String path) {
		if (path == null)
			return true;
		
		return false;
	}
	
	/**
	 * Case-insensitive extension check: "IMG.JPG" is lowercased to "img.jpg" and matches ".jpg".
	 */
	public boolean isPic(String name){
		if(name==null) return false;
		
		name=name.toLowerCase();
		if(name.endsWith(".jpeg")) return true;
		if(name.endsWith(".jpg")) return true;
		if(name.endsWith(".png")) return true;
		if(name.endsWith(".bmp")) return true;
		
		if(name.endsWith(".tif")) return true;
		if(name.endsWith(".tiff")) return true;
		return false;
	}
	
	@Override
	public void run(FlowBox box) throws Exception {

        listAlbums(box);

		// 权限检查
		if (Build.VERSION.SDK_INT >= 33) {
			// From API 33 images and videos have separate read permissions; the request is
			// considered when either is not granted.
			if (PermissionChecker.checkSelfPermission(box.getContext(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
					|| PermissionChecker.checkSelfPermission(box.getContext(),
							Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
				// Requests both when at least one of the two rationale checks returns false.
				if (!ActivityCompat.
						shouldShowRequestPermissionRationale( (Activity) box
						.getContext(), Manifest.permission.READ_MEDIA_IMAGES)
						||
						!ActivityCompat.shouldShowRequestPermissionRationale( (Activity) box
								.getContext(), Manifest.permission.READ_MEDIA_VIDEO)
						) {
					ActivityCompat.requestPermissions((Activity) box.getContext(),
							new String[] { Manifest.permission.READ_MEDIA_IMAGES,
									Manifest.permission.READ_MEDIA_VIDEO },
							100);
				}
			}
		} else {
			// API 23 to 32 need only READ_EXTERNAL_STORAGE; below 23 no runtime check is made.
			if (Build.VERSION.SDK_INT >= 23) {
				if (PermissionChecker.checkSelfPermission(box.getContext(),
						Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) box
							.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
					ActivityCompat.requestPermissions((Activity) box.getContext(),
							new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
							100);
					
					}
				}
			}
		}

		List<MediaAlbumItem> albums = new ArrayList<MediaAlbumItem>();
		// The box holds this same list, so items added in the loops below are what later steps
		// read.
		box.setValue(params.get(key_medias), albums);

		// Raw column name; rows come newest taken first, which decides each album's cover below.
		String orderField = "datetaken DESC ";// 按照拍照时间排序
    	String[] projection = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
        Cursor curser = YMApplication.getInstance().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				null, null, orderField);
		// getColumnIndexOrThrow throws IllegalArgumentException if the column is absent from the
		// cursor.
		int txtPathcolumn = curser.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		int txtPath1column = curser.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		if (curser.moveToFirst()) {
			do {
				String albumname = curser.getString(txtPath1column);
				String path = curser.getString(txtPathcolumn);
				File file = new File(path);
				// Skips MediaStore rows whose file no longer exists on disk.
				if (file.exists()) {
					String name = file.getName();
					// The lookup passes only the file name, not its full path.
					if(DatabaseManager.getInstance().isImported(name))
						continue;
					
					File dir = file.getParentFile();
					String dirPath = dir.getAbsolutePath();
					if (isFiltered(dirPath))
						continue;

					MediaAlbumItem newal = null;
					boolean isnew = true;
					// Linear, case-insensitive search on display name, so rows in buckets "Camera"
					// and "camera" land in the same item.
					for (MediaAlbumItem al : albums) {
						if (al.displayName.equalsIgnoreCase(albumname)) {
							isnew = false;
							newal = al;
							break;
						}
					}
					// The first accepted file of an album, the newest taken, becomes its cover,
					// and its directory becomes albumPath.
					if (isnew) {
						newal = new MediaAlbumItem();
						newal.albumPath = dirPath;
						newal.displayName = albumname;
						newal.coverImage = path;
						albums.add(newal);
					}
					// Counts every accepted file, including the one that created the album.
					newal.photoCount++;
				}
			} while (curser.moveToNext());
		}
		curser.close();

		projection = new String[] { MediaStore.Video.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
        curser = YMApplication.getInstance().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
				null, null, orderField);
		txtPathcolumn = curser.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
		// Same grouping as the image pass, but names carry the video suffix, so a video bucket
		// never merges with the image album of the same bucket.
		txtPath1column = curser.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		if (curser.moveToFirst()) {
			do {
				String path = curser.getString(txtPathcolumn);
				String albumname = curser.getString(txtPath1column) + video_name;
				File file = new File(path);
				if (file.exists()) {
					String name = file.getName();
					if(DatabaseManager.getInstance().isImported(name))
						continue;

					File dir = file.getParentFile();
					if (dir != null) {
						String dirpath = dir.getAbsolutePath();
						if (isFiltered(dirpath))
							continue;

						MediaAlbumItem newal = null;
						boolean isnew = true;
						for (MediaAlbumItem al : albums) {
							if (al.displayName.equalsIgnoreCase(albumname)) {
								isnew = false;
								newal = al;
								break;
							}
						}
						if (isnew) {
							newal = new MediaAlbumItem();
							newal.albumPath = dirpath;
							newal.displayName = albumname;
							newal.coverImage = path;
							albums.add(newal);
						}

						dir.list(new FilenameFilter() {

							@Override
							public boolean accept(File dir, String filename) {
								if (filename != null && RP.Media.isVideo(filename)) {
									return true;
								}
								return false;
							}

						});

						// Videos are counted in photoCount as well.
						newal.photoCount++;
					}
				}
			} while (curser.moveToNext());
		}

		curser.close();

		// Continues only after both cursors are closed.
		box.notifyFlowContinue();
	}
}
