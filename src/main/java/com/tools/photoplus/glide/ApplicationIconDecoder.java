package com.tools.photoplus.glide;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.drawable.a;

import java.io.IOException;

import unnamed.dd2;
import unnamed.hu2;
import unnamed.ku3;
import unnamed.nu2;

/**
 * Turns an ApplicationInfo into the app icon from loadIcon. Width, height and options are ignored,
 * so the icon comes back at whatever size the package manager gives.
 */
public class ApplicationIconDecoder implements nu2<ApplicationInfo, Drawable> {
	private final Context context;

	public ApplicationIconDecoder(Context context) {
		this.context = context;
	}

	/**
	 * Accepts every ApplicationInfo, so this decoder never declines a source.
	 */
	public boolean handles(ApplicationInfo source, dd2 options) throws IOException {
		return true;
	}

	@Nullable
	public hu2<Drawable> decode(final ApplicationInfo source, int width, int height, dd2 options) throws IOException {
		return new a<Drawable>(source.loadIcon(context.getPackageManager())) {
			@NonNull
			@Override
			public Class<Drawable> getResourceClass() {
				return Drawable.class;
			}

			@Override
			public int getSize() {
				// Only bitmap-backed icons report their bitmap's measure. Every other drawable
				// type reports a fixed size of 1.
				if (drawable instanceof BitmapDrawable) {
					return ku3.h(((BitmapDrawable) drawable).getBitmap());
				} else {
					return 1;
				}
			}

			@Override
			public void recycle() {
			}
		};
	}
}
