/*
 * Lets Glide load MFile models: every MFile is accepted, and its path goes to an ImageDataFetcher.
 * The MFile is passed as the source Key, so its equals, hashCode and disk cache key decide cache
 * hits. Factory hands out a new, stateless loader.
 */
package com.tools.photoplus.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class ImageLoader implements ModelLoader<MFile, InputStream> {

    @Override
    public boolean handles(@NonNull MFile file) {
        return true;
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull MFile file, int width, int height, @NonNull Options options) {
        // The width, height and options are not used, because the decrypted bytes are the same at
        // every size.
        return new LoadData<>(file, new ImageDataFetcher(file.path));
    }

    public static class Factory implements ModelLoaderFactory<MFile, InputStream> {

        @NonNull
        @Override
        public ModelLoader<MFile, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new ImageLoader();
        }

        /**
         * There is nothing to release, since each loader holds no state.
         */
        public void teardown() {
        }

    }
}
