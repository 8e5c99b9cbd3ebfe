/*
 * Uses a plain ListView in place of the library's wheel views, so rows scroll freely instead of
 * snapping an entry to the centre.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the PickerView stand-in: one wheel-like column, a list of texts of which one is
 * selected (drawn in the centre colour, the others grey). A tap selects an entry.
 */
public class WheelList extends ListView {

    public interface OnSelectListener {
        void onSelect(int index);
    }

    private static final int ITEM_HEIGHT_DP = 40;
    private static final int VISIBLE_ITEMS = 5;

    private final List<String> items = new ArrayList<>();
    private int selected;
    private String label = "";
    private float textSize = 18;
    private int centerColor = 0xFF2A2A2A;
    private OnSelectListener onSelectListener;

    public WheelList(Context context) {
        super(context);
        setAdapter(new ItemAdapter());
        setVerticalScrollBarEnabled(false);
        setDividerColor(0xFFD5D5D5);
        // Only a tap changes the selection and scrolling leaves it alone, whereas a library wheel
        // selects whichever entry stops in the centre.
        setOnItemClickListener((parent, view, position, id) -> {
            setSelected(position);
            if (onSelectListener != null) {
                onSelectListener.onSelect(position);
            }
        });
    }

    public static int heightPx(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP * VISIBLE_ITEMS, context.getResources().getDisplayMetrics());
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Replaces the entries and selects index (kept inside the entries).
     */
    public void setItems(List<String> newItems, int index) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        setSelected(index);
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Selects index and scrolls so that it sits in the middle of the visible rows.
     */
    public void setSelected(int index) {
        selected = Math.max(0, Math.min(index, items.size() - 1));
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        setSelection(Math.max(0, selected - VISIBLE_ITEMS / 2));
    }

    /**
     * Text put after every entry, e.g. a unit.
     */
    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    public void setTextSize(float sp) {
        textSize = sp;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    public void setCenterColor(int color) {
        centerColor = color;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    public void setDividerColor(int color) {
        setDivider(new ColorDrawable(color));
        setDividerHeight(1);
    }

    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text = (TextView) convertView;
            if (text == null) {
                text = new TextView(parent.getContext());
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP, parent.getResources().getDisplayMetrics());
                text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                text.setGravity(Gravity.CENTER);
            }
            text.setText(items.get(position) + label);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            text.setTextColor(position == selected ? centerColor : 0xFFA8A8A8);
            return text;
        }
    }
}
