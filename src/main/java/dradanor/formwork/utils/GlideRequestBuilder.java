package dradanor.formwork.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f.e;
import com.bumptech.glide.h_2;
import com.bumptech.glide.i;

/**
 * The named methods return GlideRequestBuilder so chained calls keep this type; each one-letter
 * override forwards to one of them.
 */
public class GlideRequestBuilder<TranscodeType> extends h_2<TranscodeType> implements Cloneable{

    @CheckResult
    @NonNull
    @Override
    public h_2 a(@NonNull e requestOptions) {
        return applyOptions(requestOptions);
    }

    @NonNull
    @CheckResult
    @Override
    public h_2<TranscodeType> a(@Nullable Object model) {
        return loadObject(model);
    }

    @NonNull
    @CheckResult
    @Override
    public h_2<TranscodeType> a(@Nullable String string) {
        return loadString(string);
    }

    @Override
    @CheckResult
    public h_2 b() {
        return cloneBuilder();
    }

    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return cloneBuilder();
    }

    /**
     * This is package-private, so builders come from GlideRequestManager.asType in this package.
     */
    GlideRequestBuilder(@NonNull e_2 glide,
                               @NonNull i requestManager,
                               @NonNull Class<TranscodeType> transcodeClass,
                               @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Sets a placeholder drawable to display while a resource is loading.
     *
     * @param drawable Drawable to display
     * @return This request builder.
     * @see #placeholderRes(int)
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {

        // The current options are used directly when they are already GlideRequestOptions.
        // Otherwise a new GlideRequestOptions is built from b with applyOptions. Either way the
        // result is stored back in b. The other option helpers below follow the same pattern.
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).placeholderDrawable(drawable);
        } else {
            b = new GlideRequestOptions()
                    .applyOptions(b)
                    .placeholderDrawable(drawable);
        }

        // Returns this even though b was replaced, so calls chain on the same builder.
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> placeholderRes(@DrawableRes int resourceId) {

        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).placeholderResource(resourceId);
        } else {
            b = new GlideRequestOptions()
                    .applyOptions(b)
                    .placeholderResource(resourceId);
        }

        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> centerCrop() {

        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).centerInside();
        } else {
            b = new GlideRequestOptions()
                    .applyOptions(b)
                    .centerInside();
        }

        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> dontTransition() {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).optionalFitCenter();
        } else {
            b = new GlideRequestOptions()
                    .applyOptions(b)
                    .optionalFitCenter();
        }

        return this;
    }

    /**
     * Applies the given request options to this builder.
     *
     * @param requestOptions The request options to apply.
     * @return This builder.
     */
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> applyOptions(@NonNull e requestOptions) {
        // The casts in applyOptions, loadObject, loadString and cloneBuilder throw
        // ClassCastException if the super call returns anything other than a GlideRequestBuilder.
        return (GlideRequestBuilder<TranscodeType>)super.a(requestOptions);
    }


    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadObject(@Nullable Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.a(model);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadString(@Nullable String model) {
        return (GlideRequestBuilder<TranscodeType>)super.a(model);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> cloneBuilder() {
      return (GlideRequestBuilder<TranscodeType>)super.b();
    }

}
