/*
 * Glide calls transform with the target size and a bitmap pool that both TransformationUtils steps
 * reuse. The disk cache key combines a fixed class id with the radius.
 */
package com.example.myapplication.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation: centre crop, then round the corners by radius pixels.
 */
public class CenterCropRoundCornerTransform extends BitmapTransformation {
    /**
     * Fixed id bytes that open every disk cache key of this transform.
     */
    private static final byte[] ID = "com.example.myapplication.utils.CenterCropRoundCornerTransform".getBytes();
    private final int radius;

    public CenterCropRoundCornerTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Order matters: rounding before the crop would leave the rounded corners cut away.
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
        // The radius goes in as four big-endian bytes, so radius 8 and radius 16 give different
        // cache keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
