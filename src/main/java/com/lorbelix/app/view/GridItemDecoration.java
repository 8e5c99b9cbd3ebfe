/*
 * Adds item offsets that give equal gaps between and around the cells of a grid. Header positions
 * below skip get no offsets, and neither do items that span the full row. The spacing is 8dp,
 * converted to pixels once in the constructor.
 */
package com.lorbelix.app.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import dradanor.formwork.utils.CommonUtils;

/**
 * Even spacing around the cells of a GridLayoutManager list. The first skip items (headers) and
 * full-width rows get none.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int skip;

    public GridItemDecoration(Context context, int skip) {
        this.spacing = CommonUtils.dp2px(8, context);
        this.skip = skip;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < skip || !(parent.getLayoutManager() instanceof GridLayoutManager)) return;
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (lp.getSpanSize() == spanCount) return;
        int column = lp.getSpanIndex();
        // The left and right shares add up so that every gap is one full spacing. With spanCount 3
        // and spacing 24, column 0 gets 24 and 8, column 1 gets 16 and 16, and column 2 gets 8 and
        // 24. Neighbours therefore meet at 8 + 16 = 24, and the outer edges also get 24.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        // Only the first row after the headers gets a top offset; later rows take their gap from
        // the bottom offset of the row above. The check counts positions, so it treats each of
        // those items as one cell.
        if (position - skip < spanCount) outRect.top = spacing;
        outRect.bottom = spacing;
    }
}
