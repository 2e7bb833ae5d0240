/*
 * Glide decoder that turns an ApplicationInfo into a Drawable by asking the package manager for
 * that app's icon. It accepts every input and ignores the requested width and height. The returned
 * resource reports a byte size for cache accounting and does nothing when recycled.
 */
package com.tools.photoplus.glide;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.drawable.DrawableResource;
import com.bumptech.glide.util.Util;

import java.io.IOException;

public class ApplicationIconDecoder implements ResourceDecoder<ApplicationInfo, Drawable> {
	private final Context context;

	public ApplicationIconDecoder(Context context) {
		this.context = context;
	}

	public boolean handles(ApplicationInfo source, Options options) throws IOException {
		return true;
	}

	@Nullable
	public Resource<Drawable> decode(final ApplicationInfo source, int width, int height, Options options) throws IOException {
		// loadIcon runs synchronously inside decode, on whichever thread Glide decodes on.
		return new DrawableResource<Drawable>(source.loadIcon(context.getPackageManager())) {
			@NonNull
			@Override
			public Class<Drawable> getResourceClass() {
				return Drawable.class;
			}

			@Override
			public int getSize() {
				// A bitmap icon counts its real pixel bytes toward Glide's memory cache size. Any
				// other drawable counts as 1, so it still uses a cache slot.
				if (drawable instanceof BitmapDrawable) {
					return Util.getBitmapByteSize(((BitmapDrawable) drawable).getBitmap());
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
