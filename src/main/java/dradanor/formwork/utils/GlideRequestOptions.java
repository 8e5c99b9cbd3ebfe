package dradanor.formwork.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.f.e;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Request options.
 */
public final class GlideRequestOptions extends e implements Cloneable {

    /**
     * Every one-letter override here forwards to a named final method with the same meaning. That
     * method calls the matching super method and casts the result to GlideRequestOptions. The cast
     * throws ClassCastException if the superclass returns an instance of another type, so these
     * pairs must stay in step with it.
     */
    @Override
    @CheckResult
    @NonNull
    public e a(@FloatRange(from = 0.0, to = 1.0)
                         float val) {
        // The annotation limits val to 0.0–1.0 for lint only; nothing in this method checks the
        // range.
        return sizeMultiplier(val);
    }

    /**
     * The overrides must return the base type, so the named methods return GlideRequestOptions.
     * This lets chained calls keep the subtype.
     */
    @CheckResult
    @NonNull
    public final GlideRequestOptions sizeMultiplier(
            @FloatRange(from = 0.0, to = 1.0)
                    float sizeMultiplier) {
        return (GlideRequestOptions)super.a(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public e a(boolean val) {
        return skipMemoryCache(val);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions skipMemoryCache(boolean skip) {
        return (GlideRequestOptions)super.a(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public e a(@DrawableRes int val) {
        return placeholderResource(val);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions placeholderResource(@DrawableRes int resourceId) {
        return (GlideRequestOptions)super.a(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public e a(@Nullable Drawable drawable) {
        return placeholderDrawable(drawable);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions placeholderDrawable(@Nullable Drawable drawable) {
        return (GlideRequestOptions)super.a(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public e a(@NonNull Priority val) {
        return priority(val);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions)super.a(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public e a(@NonNull com.bumptech.glide.load.d val, @NonNull Object objectVal) {
        // This override takes raw types, so option and value reach setOption without a
        // compile-time check that they match.
        return setOption(val, objectVal);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions format(@NonNull com.bumptech.glide.load.c encodeFormat) {
        return (GlideRequestOptions)super.b(encodeFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public e b(@NonNull com.bumptech.glide.load.engine.i diskCacheStrategy) {
        return diskCacheStrategy(diskCacheStrategy);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.i strategy) {
        return (GlideRequestOptions)super.b(strategy);
    }


    /**
     * T ties the value's type to the option's type at compile time.
     */
    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions setOption(@NonNull com.bumptech.glide.load.d<T> option, @NonNull T value) {
        return (GlideRequestOptions)super.a(option, value);
    }


    @CheckResult
    @NonNull
    @Override
    public e b(@NonNull Class aClass) {
        return resourceClass(aClass);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions resourceClass(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions)super.b(resourceClass);
    }


    @CheckResult
    @NonNull
    @Override
    public e a(@NonNull DownsampleStrategy val) {
        return downsample(val);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions)super.a(strategy);
    }


    @Override
    @CheckResult
    @NonNull
    public e b(boolean val) {
        return onlyRetrieveFromCache(val);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (GlideRequestOptions)super.b(onlyRetrieveFromCache);
    }


    @Override
    @CheckResult
    @NonNull
    public e a(int width, int height) {
        return overrideSize(width, height);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions overrideSize(int width, int height) {
        return (GlideRequestOptions)super.a(width, height);
    }


    @CheckResult
    @NonNull
    @Override
    public e a(@NonNull com.bumptech.glide.load.h val) {
        return transform(val);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions transform(@NonNull com.bumptech.glide.load.h<Bitmap> transformation) {
        return (GlideRequestOptions)super.a(transformation);
    }


    @Override
    @NonNull
    public e j() {
        return dontTransform();
    }

    @NonNull
    public final GlideRequestOptions dontTransform() {
        return (GlideRequestOptions)super.j();
    }

    @CheckResult
    @NonNull
    @Override
    public e d() {
        return centerCrop();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions)super.d();
    }

    @Override
    @CheckResult
    @NonNull
    public e e() {
        return centerInside();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions)super.e();
    }

    @Override
    @CheckResult
    @NonNull
    public e f() {
        return fitCenter();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions)super.f();
    }

    @Override
    @CheckResult
    @NonNull
    public e g() {
        return circleCrop();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions)super.g();
    }

    @Override
    @CheckResult
    @NonNull
    public e h() {
        return optionalFitCenter();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions)super.h();
    }

    @Override
    @NonNull
    public e i() {
        return dontAnimate();
    }

    @NonNull
    public final GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions)super.i();
    }

    @Override
    @CheckResult
    @NonNull
    public e b(@NonNull com.bumptech.glide.load.c val) {
        return format(val);
    }

    @Override
    @CheckResult
    @NonNull
    public e a(@NonNull e options) {
        return applyOptions(options);
    }

    /**
     * GlideRequestBuilder and GlideRequestManager use this to turn a plain options object into
     * GlideRequestOptions, starting from new GlideRequestOptions().
     */
    @CheckResult
    @NonNull
    public final GlideRequestOptions applyOptions(@NonNull e options) {
        return (GlideRequestOptions)super.a(options);
    }


    /**
     * This declares CloneNotSupportedException, but cloneOptions throws no checked exception, so
     * direct callers need no try.
     */
    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return cloneOptions();
    }

    /**
     * Both clone paths end in cloneOptions, so the copy keeps the GlideRequestOptions type.
     */
    @Override
    @CheckResult
    public e a() {
        return cloneOptions();
    }

    @CheckResult
    public final GlideRequestOptions cloneOptions() {
        return (GlideRequestOptions)super.a();
    }

}
