package com.lorbelix.app.utils;

import android.text.TextUtils;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * Amounts with two decimals, rounded half up and without grouping, since price fields parse the
 * text back (RechargeActivity). A missing amount shows "--".
 */
public class MoneyFormatter {

    public static String format(BigDecimal value) {
        return value == null ? "--" : value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** A null prefix or suffix is left out. */
    public static String format(BigDecimal value, String prefix, String suffix) {
        return (prefix == null ? "" : prefix) + format(value) + (suffix == null ? "" : suffix);
    }

    public static void setPrice(TextView textView, BigDecimal value, int color) {
        setPriceWithAffix(textView, value, null, null, color);
    }

    /** Figures the beans keep as text (volume, turnover, ...) are formatted as amounts too. */
    public static void setPrice(TextView textView, String value, int color) {
        setPrice(textView, value, null, color);
    }

    public static void setPrice(TextView textView, String value, String suffix, int color) {
        setPriceWithAffix(textView, TextUtils.isEmpty(value) ? null : new BigDecimal(value.trim()), null, suffix, color);
    }

    public static void setPriceWithAffix(TextView textView, BigDecimal value, String prefix, String suffix, int color) {
        textView.setText(format(value, prefix, suffix));
        textView.setTextColor(color);
    }
}
