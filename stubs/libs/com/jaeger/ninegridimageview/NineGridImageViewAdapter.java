package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for NineGridImageView's adapter: makes the ImageView of a grid cell and shows one
 * item in it.
 */
public abstract class NineGridImageViewAdapter<T> {

    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    /**
     * A square-cropping ImageView.
     */
    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
