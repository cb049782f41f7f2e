/*
 * Rounds a bitmap's corners for Glide by a fixed pixel radius. Glide keys its memory cache with
 * equals and hashCode and its disk cache with updateDiskCacheKey, and all three rest on the class
 * ID and the radius, so instances with equal radii share cached results.
 */
package com.example.myapplication.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换，roundingRadius 为圆角半径（像素）。
 */
public class MyRoundedCorners extends BitmapTransformation {

    private static final String ID = "com.example.myapplication.utils.MyRoundedCorners";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final int roundingRadius;

    public MyRoundedCorners(int roundingRadius) {
        this.roundingRadius = roundingRadius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the bitmap keeps its own size and only its corners
        // change.
        return TransformationUtils.roundedCorners(pool, toTransform, roundingRadius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MyRoundedCorners && ((MyRoundedCorners) o).roundingRadius == roundingRadius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + roundingRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius goes in as four big-endian bytes, e.g. 12 as 00 00 00 0C, so each radius gets
        // its own disk cache entry.
        messageDigest.update(ByteBuffer.allocate(4).putInt(roundingRadius).array());
    }
}
