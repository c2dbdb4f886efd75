/*
 * Narrows apply's return type to GlideOptions so merged options chain without casts. The cast
 * assumes the base apply returns the same object it was called on.
 */
package com.norbenor.launcher.sapphyx.launcher.settings;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's RequestOptions type, which GlideRequests keeps as its default options.
 */
public final class GlideOptions extends RequestOptions {

    @Override
    @CheckResult
    @NonNull
    public GlideOptions apply(@NonNull RequestOptions options) {
        return (GlideOptions) super.apply(options);
    }
}
