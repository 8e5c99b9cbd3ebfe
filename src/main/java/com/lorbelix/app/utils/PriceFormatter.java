package com.lorbelix.app.utils;

import java.math.BigDecimal;

/**
 * Prices the shop beans keep as text, summed as doubles and shown like MoneyFormatter.
 */
public class PriceFormatter {

    public static double toDouble(String price) {
        return Double.parseDouble(price);
    }

    /** Rounds the decimal form of the double, so 2.675 gives "2.68". */
    public static String format(double price) {
        return MoneyFormatter.format(BigDecimal.valueOf(price));
    }
}
