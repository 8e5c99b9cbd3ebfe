/*
 * RequestOptions whose methods return GlideRequestOptions, so that chained calls keep the subtype.
 * Each final typed method calls the matching superclass method and casts the result. Where the
 * superclass method is overridden (placeholder, set, decode, override, apply, clone), the override
 * forwards to a typed method with a different name, so calls made through a RequestOptions
 * reference take the same path. GlideRequestManager.setRequestOptions and the GlideRequestBuilder
 * helpers use applyOptions to turn plain RequestOptions into this type.
 */
package dradanor.formwork.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Request options.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    @CheckResult
    @NonNull
    public final GlideRequestOptions sizeMultiplier(
            @FloatRange(from = 0.0, to = 1.0)
                    float sizeMultiplier) {
        return (GlideRequestOptions)super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions skipMemoryCache(boolean skip) {
        return (GlideRequestOptions)super.skipMemoryCache(skip);
    }

    /**
     * Forwards so that placeholder(int) and placeholderResource produce the same result.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions placeholder(@DrawableRes int val) {
        return placeholderResource(val);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions placeholderResource(@DrawableRes int resourceId) {
        return (GlideRequestOptions)super.placeholder(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions placeholder(@Nullable Drawable drawable) {
        return placeholderDrawable(drawable);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions placeholderDrawable(@Nullable Drawable drawable) {
        return (GlideRequestOptions)super.placeholder(drawable);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions)super.priority(priority);
    }

    /**
     * The raw Option is passed through unchecked; its value type is not checked against the option
     * here.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions set(@NonNull com.bumptech.glide.load.Option val, @NonNull Object objectVal) {
        return setOption(val, objectVal);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions format(@NonNull com.bumptech.glide.load.DecodeFormat encodeFormat) {
        return (GlideRequestOptions)super.format(encodeFormat);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (GlideRequestOptions)super.diskCacheStrategy(strategy);
    }


    /**
     * Generic counterpart of set, which keeps the value's type matched to the option at compile
     * time.
     */
    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions setOption(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
        return (GlideRequestOptions)super.set(option, value);
    }


    /**
     * decode(Class) and resourceClass set the same decoded resource class.
     */
    @CheckResult
    @NonNull
    @Override
    public RequestOptions decode(@NonNull Class aClass) {
        return resourceClass(aClass);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions resourceClass(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions)super.decode(resourceClass);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions)super.downsample(strategy);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (GlideRequestOptions)super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }


    /**
     * override(width, height) forwards to overrideSize, which fixes the size the image is loaded
     * at.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions override(int width, int height) {
        return overrideSize(width, height);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions overrideSize(int width, int height) {
        return (GlideRequestOptions)super.override(width, height);
    }



    /**
     * Accepts only bitmap transformations, because the parameter type is Transformation<Bitmap>.
     */
    @CheckResult
    @NonNull
    public final GlideRequestOptions transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (GlideRequestOptions)super.transform(transformation);
    }


    @NonNull
    public final GlideRequestOptions dontTransform() {
        return (GlideRequestOptions)super.dontTransform();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions)super.centerCrop();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions)super.centerInside();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions)super.fitCenter();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions)super.circleCrop();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions)super.optionalFitCenter();
    }

    @NonNull
    public final GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions)super.dontAnimate();
    }

    /**
     * Merges the given options into this one; the other converters build a new GlideRequestOptions
     * and pass plain options through here.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions apply(@NonNull RequestOptions options) {
        return applyOptions(options);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions applyOptions(@NonNull RequestOptions options) {
        return (GlideRequestOptions)super.apply(options);
    }


    /**
     * The cast in cloneOptions relies on the superclass clone keeping the runtime class
     * GlideRequestOptions.
     */
    @Override
    @CheckResult
    public RequestOptions clone() {
        return cloneOptions();
    }

    @CheckResult
    public final GlideRequestOptions cloneOptions() {
        return (GlideRequestOptions)super.clone();
    }

}
