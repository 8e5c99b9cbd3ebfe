/*
 * The columns are tap-selected lists rather than the library's scrolling wheels. The Builder
 * offers only the colours, title and text size shown, where the library's has many more options.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PickerView's OptionsPickerView: a bottom dialog with a title bar (取消, title,
 * 确定) and up to three option columns. With setPicker the columns are linked: the
 * second lists the options under the first column's choice, the third those under the first two.
 * With setNPicker the columns are independent and a null list leaves its column out.
 * 确定 hands the chosen indexes to the OnOptionsSelectListener and closes the dialog.
 * Options show their IPickerViewData text, other objects their toString().
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final WheelList[] wheels = new WheelList[3];
    private List<T> linked1;
    private List<List<T>> linked2;
    private List<List<List<T>>> linked3;

    private OptionsPickerView(final Builder builder) {
        super(builder.context, true);
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(builder.titleBgColor);
        int barHeight = dp(44);
        TextView cancel = barText("取消", builder.cancelColor);
        TextView title = barText(builder.title, builder.titleColor);
        TextView submit = barText("确定", builder.submitColor);
        titleBar.addView(cancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, barHeight));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, barHeight, 1));
        titleBar.addView(submit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, barHeight));
        contentContainer.addView(titleBar);

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelList(context);
            wheels[i].setTextSize(builder.contentTextSize);
            wheels[i].setCenterColor(builder.textColorCenter);
            wheels[i].setDividerColor(builder.dividerColor);
            wheels[i].setVisibility(View.GONE);
            wheelRow.addView(wheels[i], new LinearLayout.LayoutParams(0, WheelList.heightPx(context), 1));
        }
        contentContainer.addView(wheelRow);

        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            if (builder.listener != null) {
                builder.listener.onOptionsSelect(wheels[0].getSelected(), wheels[1].getSelected(), wheels[2].getSelected(), v);
            }
            dismiss();
        });
    }

    /**
     * Linked columns.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        linked1 = options1Items;
        linked2 = options2Items;
        linked3 = options3Items;
        wheels[0].setOnSelectListener(index -> fillLinked(index, 0));
        wheels[1].setOnSelectListener(index -> fillLinked(wheels[0].getSelected(), index));
        wheels[2].setOnSelectListener(null);
        showColumn(0, linked1);
        wheels[0].setSelected(0);
        fillLinked(0, 0);
    }

    private void fillLinked(int index1, int index2) {
        List<T> second = linked2 == null || index1 >= linked2.size() ? null : linked2.get(index1);
        if (linked2 != null) {
            showColumn(1, second);
            wheels[1].setSelected(index2);
        }
        if (linked3 != null) {
            List<List<T>> thirdGroups = index1 < linked3.size() ? linked3.get(index1) : null;
            int selected2 = wheels[1].getSelected();
            showColumn(2, thirdGroups == null || selected2 >= thirdGroups.size() ? null : thirdGroups.get(selected2));
        }
    }

    /**
     * Independent columns.
     */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        linked1 = null;
        linked2 = null;
        linked3 = null;
        List[] columns = {options1Items, options2Items, options3Items};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setOnSelectListener(null);
            //noinspection unchecked
            showColumn(i, columns[i]);
            wheels[i].setVisibility(columns[i] == null ? View.GONE : View.VISIBLE);
        }
    }

    private void showColumn(int column, List<T> options) {
        List<String> texts = new ArrayList<>();
        if (options != null) {
            for (T option : options) {
                texts.add(option instanceof IPickerViewData ? ((IPickerViewData) option).getPickerViewText() : String.valueOf(option));
            }
        }
        wheels[column].setVisibility(View.VISIBLE);
        wheels[column].setItems(texts, 0);
    }

    private TextView barText(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public static class Builder {

        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;
        private int titleBgColor = 0xFFF5F5F5;
        private int titleColor = 0xFF000000;
        private int contentTextSize = 18;
        private int dividerColor = 0xFFD5D5D5;
        private int textColorCenter = 0xFF2A2A2A;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        /** In sp. */
        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
