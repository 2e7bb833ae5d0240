/*
 * Loads lock-screen theme images from the app's assets, building each path from a type (1 means
 * pattern, any other value means number) and a theme id. It also builds rectangles centred on a
 * point. Decoding uses RGB_565, and any failure yields null rather than an exception.
 */
package com.tools.photoplus.helper;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.tools.photoplus.YMApplication;

import java.io.IOException;
import java.io.InputStream;

public class AppLockHelper {
	public static Bitmap getThemeBgBitmap(int type, int id) {
		// Type 1 with id 3 gives "pattern/theme_3/bg.jpg".
		return getBitmapByAssetPath((type == 1 ? "pattern" : "number") + "/theme_" + id + "/bg.jpg");
	}

	public static Bitmap getThemeBitmap(int type, int id, String name, boolean isActive) {
		StringBuilder sb = new StringBuilder();
		sb.append(type == 1 ? "pattern" : "number");
		sb.append("/theme_");
		sb.append(id);
		sb.append("/");
		sb.append(name);
		// Type 2, id 5, name "dot", active gives "number/theme_5/dot_active.png".
		sb.append(isActive ? "_active.png" : "_normal.png");
		return getBitmapByAssetPath(sb.toString());
	}

	/**
	 * Builds a rect of the given width and height centred on (centerX, centerY). Centre (10,20)
	 * with size 4x6 gives (8,17,12,23).
	 */
	public static RectF CGRectMakeByCenter(float centerX, float centerY, float width, float height) {
		float halfWidth = width / 2.0f;
		float halfHeight = height / 2.0f;
		return new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
	}

	public static Bitmap getBitmapByAssetPath(String path) {
		Bitmap bitmap = null;
		// A null or empty path returns null without touching the assets.
		if (path != null && path.length() != 0) {
			AssetManager assets = YMApplication.getInstance().getAssets();
			InputStream inputStream = null;
			try {
				inputStream = assets.open(path);
				if (inputStream != null) {
					try {
						BitmapFactory.Options options = new BitmapFactory.Options();
						// RGB_565 stores 2 bytes per pixel and has no alpha channel, so
						// transparent areas of a PNG lose their transparency.
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						bitmap = BitmapFactory.decodeStream(inputStream, null, options);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			// The stream is closed whether decoding worked or not. If opening failed it stays
			// null, and the method returns null.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e3) {
					e3.printStackTrace();
				}
			}
		}
		return bitmap;
	}
}
