package com.bigkoo.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.WheelTime;

import java.util.Calendar;

/**
 * Stand-in for PickerView's TimePickerView: a bottom dialog with the app's own layout (set with
 * setLayoutRes and handed to its CustomListener, which wires the buttons) above the date/time
 * columns. The callers read the pick from the columns through getWheelTime() and close the
 * dialog themselves; their OnTimeSelectListener is null, so none is called.
 */
public class TimePickerView extends BasePickerView {

    /**
     * Only the type of the Builder's second argument: every caller passes null and reads the
     * columns itself.
     */
    public interface OnTimeSelectListener {
    }

    private final WheelTime wheelTime;

    private TimePickerView(Builder builder) {
        super(builder.context, builder.outSideCancelable);
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        }
        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        contentContainer.addView(wheelRow);
        wheelTime = new WheelTime(wheelRow, builder.type, builder.labels, builder.centerLabel);
        wheelTime.setPicker(Calendar.getInstance());
    }

    public void setDate(Calendar date) {
        wheelTime.setPicker(date);
    }

    /**
     * The date/time columns.
     */
    public WheelTime getWheelTime() {
        return wheelTime;
    }

    public static class Builder {

        private final Context context;
        private int layoutRes;
        private CustomListener customListener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels;
        private boolean outSideCancelable = true;
        private boolean centerLabel = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        /**
         * Which columns show: year, month, day, hour, minute, second.
         */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** A tap outside the dialog closes it. */
        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        /** Each label stands once beside its column instead of after every entry. */
        public Builder isCenterLabel(boolean isCenterLabel) {
            this.centerLabel = isCenterLabel;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
