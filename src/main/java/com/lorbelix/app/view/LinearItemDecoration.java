/*
 * Reserves space after each row of a vertical or horizontal linear list and paints a divider
 * rectangle into that space. getItemOffsets and onDraw share hasDivider, so space is reserved and
 * a line drawn for exactly the same rows: none below skip and none after the last item. Thickness
 * comes from a dimension resource and colour from a colour resource. margin and skip can be
 * changed after construction and apply on the next layout and draw.
 */
package com.lorbelix.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorbelix.app.R;

/**
 * Divider line between the rows of a linear list. The first skip rows (headers) get none, and
 * margin insets the line from both ends.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();
    private int margin;
    private int skip;

    public LinearItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // Clamped to 1 so that a zero-sized resource still gives a visible line.
        size = Math.max(1, context.getResources().getDimensionPixelSize(R.dimen.divider));
        paint.setColor(ContextCompat.getColor(context, R.color.divider));
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        // The last item is excluded so that no line sits below the end of the list. A child being
        // removed reports NO_POSITION (-1), which is below any skip of 0 or more, so it gets no
        // divider. This needs a non-null adapter.
        return position >= skip && position < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) return;
        if (orientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, size);
        else outRect.set(0, 0, size, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line starts where the offset space begins: the child's bottom edge plus its
                // bottom margin. It follows translationY so it moves with animating rows.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                // The line spans the list inside its padding, shortened by margin at each end. For
                // example, width 1080, no padding and margin 32 draw from 32 to 1048.
                c.drawRect(parent.getPaddingLeft() + margin, top,
                        parent.getWidth() - parent.getPaddingRight() - margin, top + size, paint);
            } else {
                // Horizontal lists mirror this: the line sits right of the child and spans the
                // height inside padding and margin.
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop() + margin,
                        left + size, parent.getHeight() - parent.getPaddingBottom() - margin, paint);
            }
        }
    }
}
