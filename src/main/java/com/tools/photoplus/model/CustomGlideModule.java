/*
 * Glide app module that sets up a 500 MB internal disk cache and RGB_565-preferred decoding, and
 * registers custom loaders. MFile models are streamed through ImageLoader's factory.
 * ApplicationInfo models pass through ApplicationIconModelLoader to ApplicationIconDecoder, which
 * produces a Drawable. Manifest parsing is disabled, so Glide skips modules declared in the
 * manifest.
 */
package com.tools.photoplus.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.tools.photoplus.glide.ApplicationIconDecoder;
import com.tools.photoplus.glide.ApplicationIconModelLoader;

import java.io.InputStream;

public class CustomGlideModule extends AppGlideModule {

    /** The size of the disk cache in bytes*/
    public static final int DISK_CACHE_SIZE = 500*1024*1024;

    /**
     * 500*1024*1024 is 524,288,000 bytes, which still fits in an int.
     */
    @Override public void applyOptions(Context context, GlideBuilder builder) {
        // Apply options to the builder here.
        builder.setDiskCache( new InternalCacheDiskCacheFactory(context, DISK_CACHE_SIZE));
        // Prefers 2-byte-per-pixel bitmaps without alpha over 4-byte ARGB, which halves the memory
        // of each decoded image.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
    }


    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // append places this loader after Glide's built-in ones for the same model and data types.
        registry.append(MFile.class, InputStream.class, new ImageLoader.Factory());
        // The loader maps an ApplicationInfo to itself, so that the decoder appended next can turn
        // it into a Drawable. Both registrations are needed for Glide to load an ApplicationInfo.
        registry.append(ApplicationInfo.class, ApplicationInfo.class, new ModelLoaderFactory<ApplicationInfo, ApplicationInfo>() {
            @Override
            public ModelLoader<ApplicationInfo, ApplicationInfo> build(MultiModelLoaderFactory factories) {
                return new ApplicationIconModelLoader();
            }

            // The factory holds no resources, so there is nothing to release.
            public void teardown() {

            }
        }).append(ApplicationInfo.class, Drawable.class, new ApplicationIconDecoder(context));
    }



    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
