package com.loopeer.itemtouchhelperextension;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Stand-in for loopeer's ItemTouchHelperExtension, on top of the support library's
 * ItemTouchHelper. The Callback keeps the member names its caller overrides:
 * a(RecyclerView, ViewHolder, ViewHolder) = onMove, a(ViewHolder, int) = onSwiped,
 * a(Canvas, ...) = onChildDraw, a() = isLongPressDragEnabled, b(int, int) = makeMovementFlags.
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
                return callback.a(recyclerView, viewHolder, target);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                callback.a(viewHolder, direction);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                callback.a(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return callback.a();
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

        /** onMove: whether the dragged row moved to the target's place. */
        public abstract boolean a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target);

        /** onSwiped. */
        public abstract void a(RecyclerView.ViewHolder viewHolder, int direction);

        /** onChildDraw: by default the row follows the finger. */
        public void a(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            viewHolder.itemView.setTranslationX(dX);
            viewHolder.itemView.setTranslationY(dY);
        }

        /** isLongPressDragEnabled. */
        public boolean a() {
            return true;
        }

        /** makeMovementFlags: drag and swipe directions packed for the idle, swipe and drag states. */
        public static int b(int dragFlags, int swipeFlags) {
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        }
    }
}
