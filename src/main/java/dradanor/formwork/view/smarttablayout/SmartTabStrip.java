package dradanor.formwork.view.smarttablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside SmartTabLayout. It draws the indicator under the selected tab, sliding
 * toward the next tab while the pager scrolls.
 */
public class SmartTabStrip extends LinearLayout {

    /**
     * Index of the selected tab.
     */
    public int selectedPosition;
    private float selectionOffset;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;

    SmartTabStrip(Context context, int indicatorColor) {
        super(context);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(indicatorColor);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Marks the tab at position as selected (text colours follow the selected state).
     */
    void select(int position, float offset) {
        selectedPosition = position;
        selectionOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selectedPosition < 0 || selectedPosition >= getChildCount()) return;
        View tab = getChildAt(selectedPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (selectionOffset > 0 && selectedPosition + 1 < getChildCount()) {
            View next = getChildAt(selectedPosition + 1);
            left += (next.getLeft() - left) * selectionOffset;
            right += (next.getRight() - right) * selectionOffset;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
