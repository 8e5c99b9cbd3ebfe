package com.lorbelix.app.view.banner;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Banner RecyclerView with a damped fling, so one swipe moves about one card. It tells its
 * listener when it is attached to or detached from the window, that is when it scrolls into or out
 * of the surrounding list.
 */
public class SpeedRecyclerView extends RecyclerView {

    private static final float FLING_SCALE = 0.5f;
    private OnVisibilityChanged onVisibilityChanged;

    public SpeedRecyclerView(Context context) {
        super(context);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnVisibilityChanged(OnVisibilityChanged onVisibilityChanged) {
        this.onVisibilityChanged = onVisibilityChanged;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling((int) (velocityX * FLING_SCALE), (int) (velocityY * FLING_SCALE));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onVisibilityChanged != null) onVisibilityChanged.onChanged(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (onVisibilityChanged != null) onVisibilityChanged.onChanged(false);
    }

    public interface OnVisibilityChanged {
        void onChanged(boolean visible);
    }
}
