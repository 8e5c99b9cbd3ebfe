package com.lorbelix.app.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.lorbelix.app.R;

import java.math.BigDecimal;

/**
 * Rise and fall colours of quotes, the same as GoodsAdapter.getChangeColor: up colorAccent,
 * down green, flat c3.
 */
public class ColorUtils {

    /** Colour of a signed change. A missing value counts as flat. */
    public static int priceColor(BigDecimal change, Context context) {
        return getTypeColor(change == null ? 0 : change.signum() > 0 ? 1 : change.signum() < 0 ? 2 : 0, context);
    }

    /** Colour of a price against a reference price. A missing price or reference counts as flat. */
    public static int priceColor(BigDecimal price, BigDecimal reference, Context context) {
        return priceColor(price == null || reference == null ? null : price.subtract(reference), context);
    }

    /** Colour of a direction code: 0 平盘, 1 涨, 2 跌 (as CompositeBean.changeType). */
    public static int getTypeColor(int type, Context context) {
        return ContextCompat.getColor(context, type == 1 ? R.color.colorAccent : type == 2 ? R.color.green : R.color.c3);
    }
}
