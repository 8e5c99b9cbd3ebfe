/*
 * A Glide RequestBuilder whose methods return GlideRequestBuilder, so that chained calls keep
 * access to the option helpers defined here. The overridden apply, load and clone each forward to
 * a typed method that calls the superclass and casts the result; the casts rely on the superclass
 * returning this builder or a clone of it. The option helpers change the options through a
 * GlideRequestOptions, converting plain RequestOptions first, and store the result back in
 * requestOptions. GlideRequestManager.asType creates the instances.
 */
package dradanor.formwork.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable{

    /**
     * Forwarding to applyOptions means a call made through a RequestBuilder reference still goes
     * through the typed path.
     */
    @CheckResult
    @NonNull
    @Override
    public RequestBuilder apply(@NonNull RequestOptions requestOptions) {
        return applyOptions(requestOptions);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestBuilder<TranscodeType> load(@Nullable Object model) {
        return loadObject(model);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestBuilder<TranscodeType> load(@Nullable String string) {
        return loadString(string);
    }

    @Override
    @CheckResult
    public RequestBuilder clone() {
        return cloneBuilder();
    }

    /**
     * Package-private, so builders are made inside this package, as GlideRequestManager.asType
     * does.
     */
    GlideRequestBuilder(@NonNull Glide glide,
                               @NonNull RequestManager requestManager,
                               @NonNull Class<TranscodeType> transcodeClass,
                               @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Sets a placeholder drawable to display while a resource is loading.
     *
     * @param drawable Drawable to display
     * @return This request builder.
     * @see #placeholder(int)
     */
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {

        // The current options are used directly when they are already GlideRequestOptions.
        // Otherwise a new GlideRequestOptions is built from b with applyOptions. Either way the
        // result is stored back in requestOptions. The other option helpers below follow the same pattern.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            // placeholderDrawable returns GlideRequestOptions, so requestOptions keeps the subtype
            // that the next helper checks for.
            requestOptions = ((GlideRequestOptions) getMutableOptions()).placeholderDrawable(drawable);
        } else {
            requestOptions = new GlideRequestOptions()
                    .applyOptions(requestOptions)
                    .placeholderDrawable(drawable);
        }

        // Returns this even though requestOptions was replaced, so calls chain on the same builder.
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {

        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).placeholderResource(resourceId);
        } else {
            requestOptions = new GlideRequestOptions()
                    .applyOptions(requestOptions)
                    .placeholderResource(resourceId);
        }

        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> centerCrop() {

        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).centerCrop();
        } else {
            requestOptions = new GlideRequestOptions()
                    .applyOptions(requestOptions)
                    .centerCrop();
        }

        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> circleCrop() {

        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).circleCrop();
        } else {
            requestOptions = new GlideRequestOptions()
                    .applyOptions(requestOptions)
                    .circleCrop();
        }

        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> dontTransition() {
        // dontTransition sets dontAnimate on the options, so the builder method and the option it
        // sets have different names.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).dontAnimate();
        } else {
            requestOptions = new GlideRequestOptions()
                    .applyOptions(requestOptions)
                    .dontAnimate();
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
    public GlideRequestBuilder<TranscodeType> applyOptions(@NonNull RequestOptions requestOptions) {
        // Plain RequestOptions are accepted here; they are converted to GlideRequestOptions only
        // when one of the helpers above runs.
        return (GlideRequestBuilder<TranscodeType>)super.apply(requestOptions);
    }


    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadObject(@Nullable Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadString(@Nullable String model) {
        return (GlideRequestBuilder<TranscodeType>)super.load(model);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> cloneBuilder() {
      // The cast relies on the superclass clone keeping the runtime class GlideRequestBuilder.
      return (GlideRequestBuilder<TranscodeType>)super.clone();
    }

}
