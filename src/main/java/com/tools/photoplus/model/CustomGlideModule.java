package com.tools.photoplus.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.tools.photoplus.glide.ApplicationIconDecoder;
import com.tools.photoplus.glide.ApplicationIconModelLoader;

import java.io.InputStream;

import unnamed.ComponentRegistry;
import unnamed.GlideModuleBase;
import unnamed.ImageDecodeFormat;
import unnamed.ImageRequestOptions;
import unnamed.ModelDataLoader;
import unnamed.ModelDataLoaderFactory;
import unnamed.MultiModelDataLoaderFactory;
import unnamed.SizedCacheFactory;

public class CustomGlideModule extends GlideModuleBase {

    /** The size of the disk cache in bytes*/
    public static final int DISK_CACHE_SIZE = 500*1024*1024;

    /**
     * DISK_CACHE_SIZE is 500*1024*1024 = 524,288,000 bytes, which fits in an int. Anything above
     * 2047 MB would overflow it.
     */
    @Override public void applyOptions(Context context, GlideBuilder builder) {
        // Apply options to the builder here.
        builder.d( new SizedCacheFactory(DISK_CACHE_SIZE));
        builder.b(new ImageRequestOptions().format(ImageDecodeFormat.PREFER_RGB_565));
    }


    /**
     * MFile models load as InputStream through ImageLoader. ApplicationInfo is passed through
     * ApplicationIconModelLoader and decoded into a Drawable by ApplicationIconDecoder.
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull ComponentRegistry registry) {
        registry.appendLoader(MFile.class, InputStream.class, new ImageLoader.Factory());
        registry.appendLoader(ApplicationInfo.class, ApplicationInfo.class, new ModelDataLoaderFactory<ApplicationInfo, ApplicationInfo>() {
            @Override
            public ModelDataLoader<ApplicationInfo, ApplicationInfo> build(MultiModelDataLoaderFactory factories) {
                return new ApplicationIconModelLoader();
            }

            public void teardown() {

            }
        }).appendDecoder(ApplicationInfo.class, Drawable.class, new ApplicationIconDecoder(context));
    }



    /**
     * Returning false skips the manifest scan for other Glide modules, so only this module's
     * settings apply.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
