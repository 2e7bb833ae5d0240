/*
 * Static helpers that decode image files at reduced size, correct rotation from EXIF orientation,
 * crop and scale thumbnails, and grab the first frame of a GIF from a URL. Size-limited decoding
 * is a two-pass BitmapFactory read in which decodeSampledBitmapFromPath asks calculateInSampleSize
 * for a power-of-two divisor, and cropBitmap and generateThumbnailFile build on it. correctBitmap
 * relies on getExifOrientation and rewrites the image file in place. Failures are mostly caught
 * inside the methods, logged or reported, and turned into a null result or a skipped step.
 */
package com.tools.photoplus.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.graphics.Rect;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.ErrorReporter;

public class BitmapUtils {
	
	/**
	 * Doubles the divisor while the scaled height or width still exceeds the request, but stops
	 * before a step that would put both sides below it, so the result is a power of two that keeps
	 * at least one side near or above the request. Example: 4000x3000 asking 1200x1200 goes to 2
	 * (2000x1500), then 4 would give 1000x750, both under, so 2 is returned. Returns 1 when the
	 * image already fits. options must already hold outWidth and outHeight.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    int height = options.outHeight ;
	    int width = options.outWidth ;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {
	        int halfHeight = height ;
	        int halfWidth = width ;

	        while ((halfHeight / inSampleSize) > reqHeight || (halfWidth / inSampleSize) > reqWidth) {
	            int nextSampleSize = inSampleSize * 2 ;
	            if( (halfHeight/nextSampleSize) < reqHeight &&  (halfWidth/nextSampleSize ) < reqWidth ){
	            	break ;
	            }
	            inSampleSize = nextSampleSize ;
	        }
	    }

	    return inSampleSize ;
	}
	
	/**
	 * Rotates the image by the EXIF angle and writes it back to the same path as JPEG at quality
	 * 100. Nothing happens when EXIF cannot be read or when its width, height or angle is 0. The
	 * width and height parameters bound the region taken from the decoded source. If they exceed
	 * its size, createBitmap throws, the error is reported and the file is left unchanged.
	 */
	public static void correctBitmap(String file , int width , int height ){
		int[] info = getExifOrientation(file) ;
		if(info != null && info[0] != 0 && info[1] != 0 && info[2] != 0){
			Matrix matrix = new Matrix() ;
			matrix.postRotate(info[2]) ;
			FileInputStream inputStream = null ;
			FileOutputStream outputStream = null ;
			Bitmap dst = null ;
			try{
				inputStream = new FileInputStream(file) ;
				Bitmap source = BitmapFactory.decodeStream(inputStream) ;
				dst = Bitmap.createBitmap(source,0 , 0 , width,height, matrix, true) ;
			}catch (Exception e) {
				NLog.e(e) ;
				ErrorReporter.getInstance().report(e) ;
				return ;
			}finally{
				try{inputStream.close();}catch (Exception e) {} ;
			}
			// Reached only after a successful decode, since the catch above returns, so dst is set
			// here.
			try{
				outputStream = new FileOutputStream(file) ;
				dst.compress(Bitmap.CompressFormat.JPEG, 100, outputStream) ;
			}catch (Exception e) {
				NLog.e(e) ;
				ErrorReporter.getInstance().report(e) ;
			}finally{
				try{outputStream.close() ;}catch (Exception e) {}
			}
		}
	}
	
	
	/**
	 * Decodes with a sample size aimed at width on both sides, scales so the longer side is at
	 * most width while keeping the aspect ratio, then trims each side to an even number. Example:
	 * a 1200x700 decode with width 1000 gives a ratio of about 1.714, so w is 1000 and h is 583,
	 * trimmed to 582. Returns null when decoding fails or any exception occurs.
	 */
	public static Bitmap cropBitmap(String file , int width){
		try {
			Bitmap bitmap = decodeSampledBitmapFromPath(file, width, width) ;
			if(bitmap != null) {
				int w = bitmap.getWidth() ;
				int h = bitmap.getHeight() ;
				
				if(Math.max(bitmap.getWidth(), bitmap.getHeight()) > width) {
					final float ratio = bitmap.getWidth() * 1.0f / bitmap.getHeight() ;
					if(ratio > 1) {
						w = w > width ? width : w ;
						h = (int) (w / ratio) ;
					}else {
						h = h > width ? width : h ;
						w = (int) (h * ratio) ;
					}
				}

				if(w % 2 != 0 || h % 2 != 0) {
					if(w % 2 != 0) {
						w -= 1 ;
					}
					if(h % 2 != 0) {
						h -= 1 ;
					}
				}
				
				final Bitmap result = Bitmap.createScaledBitmap(bitmap, w, h, true);
				// createScaledBitmap can return the same object when the size is unchanged, so the
				// source is recycled only when a new bitmap was made.
				if(bitmap != result && !bitmap.isRecycled()){  
					bitmap.recycle() ;  
				}  
				return result ;
			}else {
				return null ;
			}
		} catch (Exception e) {
			ErrorReporter.getInstance().report(e) ;
			e.printStackTrace();
		} 
		return null ;
	}
	
	public static Bitmap decodeBitmapByFile(String file) {
		try {
			return BitmapFactory.decodeFile(file) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null ;
	}
	
	/**
	 * The first decode only fills outWidth and outHeight without allocating pixels, and the second
	 * decodes at the chosen sample size. Returns whatever the second decode yields, which is null
	 * if the file cannot be decoded.
	 */
	public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight){
		BitmapFactory.Options op = new BitmapFactory.Options();  
		op.inJustDecodeBounds = true; 
	    BitmapFactory.decodeFile(path, op) ;
		op.inSampleSize = BitmapUtils.calculateInSampleSize(op, reqWidth, reqHeight) ;
		op.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, op) ;
	}
	
	
	/**
	 * 从原图中切中间的正方形
	 */
	public static Bitmap extractThumbnail(Bitmap bitmap ,int width , int height) {
		// A bitmap smaller than the target in either dimension is returned unchanged. Otherwise
		// the centered square on the shorter side is cut out and scaled by height over that side
		// when landscape, or by width over it otherwise. Example: 800x600 with a 200x200 target
		// cuts x from 100 to 700 and scales by 200/600.
		if(bitmap.getWidth() >= width && bitmap.getHeight() >= height) {
			int bw = bitmap.getWidth() ;  
			int bh = bitmap.getHeight() ;  
			  
			Rect rect = null ;  
			float scale = 1.f ;
			if(bw > bh) {//如果宽度大，说明高度是小的，按照高度来做  
				int delt = (bw - bh) /2 ; 
			    rect = new Rect(delt,0,delt+bh,bh);  
			    scale = height *1.f/rect.height() ;  
			}else{  
				int delt = (bh - bw) /2 ; 
			    rect = new Rect(0, delt ,bw,delt + bw) ;  
			    scale = width *1.f/rect.width() ;  
			}  
			  
			Matrix matrix = new Matrix() ;  
			matrix.postScale(scale, scale) ;  
			Bitmap res = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height(), matrix, true) ;  
			bitmap = res ;
		}
		return bitmap ;
	}
	
	/**
	 * Decodes, crops a centered square and writes it to target as JPEG at quality 90. Errors,
	 * including out-of-memory Errors and the exception from a null decode, are reported rather
	 * than thrown, so the caller gets no signal of failure.
	 */
	public static void generateThumbnailFile(String source , String target , int width , int height) {
		
		try{
			Bitmap bitmap = decodeSampledBitmapFromPath(source, width, height) ;
			bitmap = extractThumbnail(bitmap, width, height) ;
			File imageFile = new File(target) ;
			FileOutputStream outputStream = new FileOutputStream(imageFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream) ;
			outputStream.flush();
			outputStream.close();
		}catch (Exception e) {
			ErrorReporter.getInstance().report(e) ;
		} catch (Error e) {
			e.printStackTrace();
			ErrorReporter.getInstance().report(e) ;
		}
	}
	
	
	/**
	 * 0,1为宽高，2为旋转角度
	 */
	public static int[] getExifOrientation(String path) {
		ExifInterface exifInterface = null ;
		try{
			exifInterface = new ExifInterface(path) ;
		}catch (Exception e) {
			NLog.e(e) ;
			return null ;
		}
		// Missing size tags read as 0 and orientation defaults to undefined, so flipped, normal
		// and unknown orientations all give 0 degrees. Null is returned only when the EXIF reader
		// cannot be built.
		int width = exifInterface.getAttributeInt("ImageWidth", 0) ;
		int height = exifInterface.getAttributeInt("ImageLength", 0) ;
		int degrees = 0 ;
		int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
		if(orientation != -1){
			NLog.i("correct source degree %d" , orientation) ;
            switch(orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        }else{
        	NLog.i("correct source degree %d" , orientation) ;
        }
		return new int[]{width , height ,degrees } ;
	}
	/**
	 * 载入gif图片的第一帧
	 */
	public static Bitmap loadGifFirstBitmap(String path) {
		Bitmap bmp = null;
		HttpURLConnection conn = null ;
		InputStream in = null ;
		try {
			// path is opened as a URL connection, not a local file. A failure before the bitmap
			// exists, such as a null Movie from an undecodable stream, returns null. IOException
			// is printed and other Throwables are dropped. The frame is drawn without setting a
			// movie time.
			URL url = new URL(path);
			conn = (HttpURLConnection)url.openConnection() ;
			in = conn.getInputStream() ;
			Movie movie = Movie.decodeStream(in);

			bmp = Bitmap.createBitmap(movie.width(), movie.height(),
					 Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp); 
			movie.draw(canvas, 0, 0);
			canvas.save();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			
		} finally {
			try{ if(in != null) in.close() ; }catch (Exception e) {}
			if(conn != null) conn.disconnect() ;
		}
	    return bmp;
	}
	
	/**
	 * 读取照片exif信息中的旋转角度
	 * 
	 * @param path
	 *            照片路径
	 * @return 角度
	 */
	public static int readPictureDegree(String path) {
		// A missing orientation tag counts as normal, so flips, normal orientation and unreadable
		// files all give 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			NLog.i("readPictureDegree %d" , orientation) ;
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	
	/**
	 * 旋转照片
	 * 
	 * @param bitmap
	 *            bitmap 原始的图片
	 * @param rotate
	 *            rotate exif方向值
	 * @return Bitmap 旋转后的图片
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
		// rotate is an EXIF orientation code, not a number of degrees. The mirrored codes combine
		// a rotation with a horizontal flip, and undefined or unknown codes return the input
		// untouched.
		Matrix mtx = new Matrix();

		switch (rotate) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			mtx.setRotate(90);
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			mtx.setRotate(180);
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			mtx.setRotate(-90);
			break;
		case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
			mtx.setScale(-1, 1);
			break;
		case ExifInterface.ORIENTATION_FLIP_VERTICAL:
			mtx.setRotate(180);
			mtx.postScale(-1, 1);
			break;
		case ExifInterface.ORIENTATION_TRANSPOSE:
			mtx.setRotate(90);
			mtx.postScale(-1, 1);
			break;
		case ExifInterface.ORIENTATION_TRANSVERSE:
			mtx.setRotate(-90);
			mtx.postScale(-1, 1);
			break;
		case ExifInterface.ORIENTATION_UNDEFINED:
			return bitmap;
		default:
			return bitmap;
		}
		// Rotating Bitmap
		try {
			Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx,
					true);

			// After a successful transform the input is recycled, so callers must not use it
			// afterwards. On out-of-memory, null is returned and the input is left unrecycled.
			bitmap.recycle() ;  
			return rotatedBitmap;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null ;
		} 
	}
}
