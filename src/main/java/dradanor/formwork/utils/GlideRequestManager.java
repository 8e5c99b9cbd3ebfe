package dradanor.formwork.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * This hands out GlideRequestBuilder instances; every builder-returning override forwards to a
 * named method with the narrower type.
 */
public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(@NonNull Glide glide,
                               @NonNull Lifecycle lifecycle,
                               @NonNull RequestManagerTreeNode requestTracker,
                               @NonNull Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder as(@NonNull Class resourceClass) {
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
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    /**
     * Returns a {@link GlideRequestBuilder} to load a {@link Bitmap}.
     *
     * @see #asDrawable()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    /**
     * Returns a {@link GlideRequestBuilder}  to load a {@link Drawable}.
     *
     * @see #asBitmap()
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * Returns a {@link GlideRequestBuilder}  to load the given {@link String}.
     *
     * @see #loadObject(Object)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable String string) {
        return loadString(string);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> loadString(@Nullable String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    /**
     * Returns a {@link GlideRequestBuilder}  to load the given object.
     *
     * @see #loadString(String)
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable Object model) {
        return loadObject(model);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<Drawable> loadObject(@Nullable Object model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // All requests of this manager use GlideRequestOptions.
        if (requestOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // Any other options object is wrapped in a new GlideRequestOptions via applyOptions,
            // so the stored value always offers the named GlideRequestOptions methods.
            super.setRequestOptions(new GlideRequestOptions().applyOptions(requestOptions));
        }
    }
}
