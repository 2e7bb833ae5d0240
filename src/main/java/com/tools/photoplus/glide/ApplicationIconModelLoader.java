package com.tools.photoplus.glide;

import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.dd2;
import unnamed.e92;
import unnamed.i90;
import unnamed.r90;
import unnamed.wk2;
import unnamed.yy1;

/**
 * The ApplicationInfo model is passed through unchanged as the data, with no fetching or I/O here.
 */
public class ApplicationIconModelLoader implements yy1<ApplicationInfo, ApplicationInfo> {

	@Override
	public boolean handles(@NonNull ApplicationInfo applicationInfo) {
		return true;
	}

	@Nullable
	@Override
	public yy1.a<ApplicationInfo> buildLoadData(final ApplicationInfo applicationInfo, int width, int height, dd2 options) {
		return new yy1.a<>(new e92(applicationInfo), new i90<ApplicationInfo>() {
			@Override
			public void loadData(@NonNull wk2 priority, @NonNull final i90.a<? super ApplicationInfo> callback) {
				// The same object goes to the callback synchronously, so cleanup and cancel have
				// nothing to undo.
				callback.f(applicationInfo);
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
			public r90 getDataSource() {
				return r90.LOCAL;
			}
		});
	}
}
