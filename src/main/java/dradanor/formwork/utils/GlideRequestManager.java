package dradanor.formwork.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.c.h;
import com.bumptech.glide.c.m;
import com.bumptech.glide.e_2;
import com.bumptech.glide.f.e;
import com.bumptech.glide.h_2;
import com.bumptech.glide.i;

/**
 * This hands out GlideRequestBuilder instances; every builder-returning override forwards to a
 * named method with the narrower type.
 */
public class GlideRequestManager extends i {

    public GlideRequestManager(@NonNull e_2 glide,
                               @NonNull h lifecycle,
                               @NonNull m requestTracker,
                               @NonNull Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @Override
    @CheckResult
    @NonNull
    public h_2 a(@NonNull Class resourceClass) {
        return asType(resourceClass);
    }

    /**
     * Returns a {@link GlideRequestBuilder} that loads resources of the given class.
     *
     * @param resourceClass The class of the loaded resource.
     * @param <ResourceType>    The type of the loaded resource.
     */
    @NonNull
    @CheckResult
    public <ResourceType> GlideRequestBuilder<ResourceType> asType(@NonNull Class<ResourceType> resourceClass) {
        // This is the only place builders are constructed here. The casts in asBitmap, asDrawable,
        // loadString and loadObject hold only if the superclass builds through the overridden
        // a(Class); otherwise they throw ClassCastException.
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    /**
     * Returns a {@link GlideRequestBuilder} to load a {@link Bitmap}.
     *
     * @see #asDrawable()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Bitmap> f() {
        return asBitmap();
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.f();
    }

    /**
     * Returns a {@link GlideRequestBuilder}  to load a {@link Drawable}.
     *
     * @see #asBitmap()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> g() {
        return asDrawable();
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.g();
    }

    /**
     * Returns a {@link GlideRequestBuilder}  to load the given {@link String}.
     *
     * @see #loadObject(Object)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> a(@Nullable String string) {
        return loadString(string);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> loadString(@Nullable String string) {
        return (GlideRequestBuilder<Drawable>) super.a(string);
    }

    /**
     * Returns a {@link GlideRequestBuilder}  to load the given object.
     *
     * @see #loadString(String)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> a(@Nullable Object model) {
        return loadObject(model);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> loadObject(@Nullable Object model) {
        return (GlideRequestBuilder<Drawable>) super.a(model);
    }

    @Override
    protected void a(@NonNull e requestOptions) {
        // All requests of this manager use GlideRequestOptions.
        if (requestOptions instanceof GlideRequestOptions) {
            super.a(requestOptions);
        } else {
            // Any other options object is wrapped in a new GlideRequestOptions via applyOptions,
            // so the stored value always offers the named GlideRequestOptions methods.
            super.a(new GlideRequestOptions().applyOptions(requestOptions));
        }
    }
}
