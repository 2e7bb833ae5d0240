/*
 * Loads the image file at srcpath through Glide, center-crops it to a square a third of
 * UIUtil.width on each side, and writes it as JPEG to tarpath. The load is asynchronous: run
 * continues the flow at once, and the file is written later, in the Glide callback.
 */
package com.tools.photoplus.flows;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;
import com.tools.photoplus.common.UIUtil;

import java.io.FileOutputStream;

import unnamed.ErrorReporter;

/**
 * 将图片按3：3比例裁剪
 */
public class ThumbnailCreate extends FlowPoint {

	final String key_srcpath = "srcpath";
	final String key_tarpath = "tarpath";

	@Override
	public void run(FlowBox box) throws Exception {
		final String srcPath = box.getVarString(params.get(key_srcpath));
		final String tarPath = box.getVarString(params.get(key_tarpath));
		RequestBuilder<Bitmap> requestBuilder = Glide.with(YMApplication.getInstance().getApplicationContext()).asBitmap().load("file://" + srcPath);
		int val = UIUtil.width;
		// A width of 1080 gives a 360 by 360 crop, and integer division drops any remainder.
		requestBuilder.apply(new RequestOptions().centerCrop().override(val / 3, val / 3)).into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
				try {
					FileOutputStream out = new FileOutputStream(tarPath);
					// JPEG quality is 90 of 100. Write failures are reported rather than thrown,
					// because the callback runs outside run.
					resource.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
				} catch (Exception e) {
					ErrorReporter.getInstance().report(new Exception("thumbnailCreate error:" + e));
				}
			}
		});

		box.notifyFlowContinue();
	}
}
