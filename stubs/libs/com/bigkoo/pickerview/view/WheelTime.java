package com.bigkoo.pickerview.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.WheelList;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for PickerView's WheelTime: the date/time columns of a TimePickerView.
 * dateFormat is the date format of getTime(), getTime() gives the picked time as text,
 * setRangDate(Calendar, Calendar) limits the pick to a range (null = open end), startDate /
 * endDate are the wheel's outer start / end, which the callers pass back as the open end of a
 * range; setRangDate keeps them.
 * A pick outside the range is moved to its nearer end.
 */
public class WheelTime {

    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /** Outer start, or null (1900). */
    public Calendar startDate;
    /** Outer end, or null (2100). */
    public Calendar endDate;
    /** The range of setRangDate: start and end, or null. */
    private Calendar from, to;

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Calendar current = Calendar.getInstance();
    private final WheelList[] wheels = new WheelList[FIELDS.length];

    /**
     * Adds a column to parent for each field that type switches on (year, month, day, hour,
     * minute, second). With centerLabel each column's label stands once beside it, otherwise it
     * follows every entry.
     */
    public WheelTime(LinearLayout parent, boolean[] type, String[] labels, boolean centerLabel) {
        Context context = parent.getContext();
        for (int i = 0; i < FIELDS.length; i++) {
            if (type != null && (i >= type.length || !type[i])) {
                continue;
            }
            final int field = i;
            String label = labels != null && i < labels.length && labels[i] != null ? labels[i] : "";
            wheels[i] = new WheelList(context);
            wheels[i].setOnSelectListener(index -> pick(field, index));
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.HORIZONTAL);
            column.setGravity(Gravity.CENTER_VERTICAL);
            column.addView(wheels[i], new LinearLayout.LayoutParams(0, WheelList.heightPx(context), 1));
            if (centerLabel) {
                TextView labelView = new TextView(context);
                labelView.setText(label);
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                labelView.setTextColor(0xFF2A2A2A);
                column.addView(labelView);
            } else {
                wheels[i].setLabel(label);
            }
            parent.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        refresh();
    }

    public String getTime() {
        return dateFormat.format(current.getTime());
    }

    public void setRangDate(Calendar startDate, Calendar endDate) {
        from = startDate;
        to = endDate;
        refresh();
    }

    /**
     * Shows date on the columns (moved into the range if needed).
     */
    public void setPicker(Calendar date) {
        current.setTimeInMillis(date.getTimeInMillis());
        refresh();
    }

    private int startYear() {
        return from != null ? from.get(Calendar.YEAR) : DEFAULT_START_YEAR;
    }

    private void pick(int field, int index) {
        if (field == 0) {
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(Calendar.YEAR, startYear() + index);
        } else if (field == 1) {
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(Calendar.MONTH, index);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else if (field == 2) {
            current.set(Calendar.DAY_OF_MONTH, index + 1);
        } else {
            current.set(FIELDS[field], index);
        }
        refresh();
    }

    private void refresh() {
        if (from != null && current.before(from)) {
            current.setTimeInMillis(from.getTimeInMillis());
        }
        if (to != null && current.after(to)) {
            current.setTimeInMillis(to.getTimeInMillis());
        }
        int endYear = to != null ? to.get(Calendar.YEAR) : DEFAULT_END_YEAR;
        fill(0, numbers(startYear(), endYear, "%d"), current.get(Calendar.YEAR) - startYear());
        fill(1, numbers(1, 12, "%02d"), current.get(Calendar.MONTH));
        fill(2, numbers(1, current.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d"), current.get(Calendar.DAY_OF_MONTH) - 1);
        fill(3, numbers(0, 23, "%02d"), current.get(Calendar.HOUR_OF_DAY));
        fill(4, numbers(0, 59, "%02d"), current.get(Calendar.MINUTE));
        fill(5, numbers(0, 59, "%02d"), current.get(Calendar.SECOND));
    }

    private void fill(int column, List<String> texts, int selected) {
        if (wheels[column] != null) {
            wheels[column].setItems(texts, selected);
        }
    }

    private static List<String> numbers(int from, int to, String format) {
        List<String> texts = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            texts.add(String.format(Locale.US, format, i));
        }
        return texts;
    }
}
