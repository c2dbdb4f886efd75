/*
 * Wraps RequestBuilder so each option call returns GlideRequest and chains after load(). The
 * helper methods each build a fresh RequestOptions holding one setting and merge it through apply.
 * Each call therefore adds to the options already set, and the calls can come in any order.
 */
package com.norbenor.launcher.sapphyx.launcher.settings;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestBuilder whose option methods return GlideRequest, so they chain after load().
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private, so only classes in this package can create one.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> apply(@NonNull RequestOptions options) {
        // The cast assumes the base apply returns this same builder.
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        // A multiplier such as 0.1f also loads a copy at a tenth of the target size, which is
        // shown until the full image is ready.
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Wrapping the strategy in a one-setting RequestOptions merges it without resetting
        // options set earlier.
        return apply(new RequestOptions().diskCacheStrategy(strategy));
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        return apply(new RequestOptions().error(resourceId));
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Fixes the decoded size in pixels, so override(200, 200) loads a 200 by 200 image
        // whatever size the target view has.
        return apply(new RequestOptions().override(width, height));
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerCrop() {
        return apply(new RequestOptions().centerCrop());
    }
}
