package com.lorbelix.app.view.banner;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import dradanor.formwork.utils.CommonUtils;

/**
 * Card gallery on a horizontal RecyclerView: the centred card is shown full size, its neighbours
 * peek in at the sides scaled down, a swipe snaps to the next card, and while playing the gallery
 * moves on by itself every few seconds, starting over after the last card.
 */
public class CardScaleHelper {

    private static final float SIDE_SCALE = 0.85f;
    private static final long INTERVAL = 3000;

    private RecyclerView recyclerView;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showNext();
            handler.postDelayed(this, INTERVAL);
        }
    };

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        int side = CommonUtils.dp2px(32, recyclerView.getContext());
        recyclerView.setPadding(side, 0, side, 0);
        recyclerView.setClipToPadding(false);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                scaleCards();
            }
        });
        recyclerView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> scaleCards());
    }

    public void setPlaying(boolean playing) {
        handler.removeCallbacks(next);
        if (playing) handler.postDelayed(next, INTERVAL);
    }

    /** Scales every card by its distance from the centre: 1 at the centre, SIDE_SCALE one card away. */
    private void scaleCards() {
        float center = recyclerView.getWidth() / 2f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child.getWidth() == 0) continue;
            float offset = Math.abs(child.getLeft() + child.getWidth() / 2f - center) / child.getWidth();
            float scale = 1 - (1 - SIDE_SCALE) * Math.min(1f, offset);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    private void showNext() {
        if (recyclerView == null || recyclerView.getAdapter() == null) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int count = recyclerView.getAdapter().getItemCount();
        View current = snapHelper.findSnapView(layoutManager);
        if (count < 2 || current == null || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) return;
        int position = layoutManager.getPosition(current);
        if (position + 1 >= count) {
            recyclerView.scrollToPosition(0);
            return;
        }
        View nextView = layoutManager.findViewByPosition(position + 1);
        if (nextView == null) {
            recyclerView.smoothScrollToPosition(position + 1);
            return;
        }
        int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, nextView);
        if (distance != null) recyclerView.smoothScrollBy(distance[0], distance[1]);
    }
}
