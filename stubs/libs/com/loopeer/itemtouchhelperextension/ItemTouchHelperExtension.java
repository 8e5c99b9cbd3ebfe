/*
 * Hands each call to the support library's ItemTouchHelper. A row dragged past its action width is
 * therefore swiped fully off and reported to onSwiped, unlike the library, which stops such a row
 * open at its action width to show the actions.
 */
package com.loopeer.itemtouchhelperextension;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Stand-in for loopeer's ItemTouchHelperExtension, on top of the support library's
 * ItemTouchHelper.
 * A ViewHolder that is an Extension counts as swiped once dragged past its action width.
 */
public class ItemTouchHelperExtension {

    private final ItemTouchHelper helper;

    public ItemTouchHelperExtension(final Callback callback) {
        helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return callback.getMovementFlags(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return callback.onMove(recyclerView, viewHolder, target);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                callback.onSwiped(viewHolder, direction);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                callback.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return callback.isLongPressDragEnabled();
            }

            @Override
            public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
                int width = viewHolder.itemView.getWidth();
                if (viewHolder instanceof Extension && width > 0) {
                    return Math.min(1f, ((Extension) viewHolder).getActionWidth() / width);
                }
                return super.getSwipeThreshold(viewHolder);
            }
        });
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        helper.attachToRecyclerView(recyclerView);
    }

    public abstract static class Callback {

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        /** Whether the dragged row moved to the target's place. */
        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        /** By default the row follows the finger. */
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            viewHolder.itemView.setTranslationX(dX);
            viewHolder.itemView.setTranslationY(dY);
        }

        public boolean isLongPressDragEnabled() {
            return true;
        }

        /** Drag and swipe directions packed for the idle, swipe and drag states. */
        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        }
    }
}
