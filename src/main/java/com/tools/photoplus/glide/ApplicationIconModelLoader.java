/*
 * Glide model loader that passes an ApplicationInfo straight through as its own data, so a decoder
 * for ApplicationInfo can produce the image. The cache key wraps the ApplicationInfo object
 * itself. The fetcher hands the data over at once, has nothing to clean up or cancel, and reports
 * it as local data.
 */
package com.tools.photoplus.glide;

import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

public class ApplicationIconModelLoader implements ModelLoader<ApplicationInfo, ApplicationInfo> {

	@Override
	public boolean handles(@NonNull ApplicationInfo applicationInfo) {
		return true;
	}

	@Nullable
	@Override
	public ModelLoader.LoadData<ApplicationInfo> buildLoadData(final ApplicationInfo applicationInfo, int width, int height, Options options) {
		return new ModelLoader.LoadData<>(new ObjectKey(applicationInfo), new DataFetcher<ApplicationInfo>() {
			@Override
			public void loadData(@NonNull Priority priority, @NonNull final DataFetcher.DataCallback<? super ApplicationInfo> callback) {
				// Data is delivered immediately on the calling thread, so there is never a pending
				// load for cancel to stop.
				callback.onDataReady(applicationInfo);
			}

			@Override
			public void cleanup() {
			}

			@Override
			public void cancel() {
			}

			@NonNull
			@Override
			public Class<ApplicationInfo> getDataClass() {
				return ApplicationInfo.class;
			}

			@NonNull
			@Override
			public DataSource getDataSource() {
				return DataSource.LOCAL;
			}
		});
	}
}
