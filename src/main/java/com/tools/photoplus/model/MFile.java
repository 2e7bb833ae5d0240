package com.tools.photoplus.model;

import androidx.annotation.NonNull;

import com.tools.photoplus.common.NLog;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public class MFile implements Key {
    public String path;

    public MFile(String p){
        path = p;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hash follow path when it is non-null; a null path falls back to identity.
        if(this==obj)return true;
        if(null!=path && obj instanceof MFile){
            return path.equals(((MFile) obj).path);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        if(null!=path)return path.hashCode();
        return super.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        NLog.i("MFile","updateDiskCacheKey");
    }
}
