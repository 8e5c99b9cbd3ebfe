/*
 * Checks the app's formatting and colour helpers under Robolectric so that resources resolve.
 * MoneyFormatter renders a BigDecimal or text with two half-up decimals, an optional prefix and
 * suffix, and "--" for missing values, also onto a TextView with a colour. PriceFormatter works in
 * doubles. ColorUtils picks colorAccent, green or c3 by sign or by comparison, and HtmlUtils
 * strips markup.
 */
package com.lorbelix.app.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.lorbelix.app.R;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void moneyHasTwoDecimalsRoundedHalfUpWithoutGrouping() {
        // 1234.565 rounds half up to 1234.57, and no thousands separator is added.
        assertEquals("1234.57", MoneyFormatter.format(new BigDecimal("1234.565")));
        assertEquals("30.30", MoneyFormatter.format(new BigDecimal("30.3")));
        assertEquals("--", MoneyFormatter.format(null));
        assertEquals("+1.20%", MoneyFormatter.format(new BigDecimal("1.2"), "+", "%"));
        // Prefix and suffix wrap the formatted value, and a null prefix is simply left out.
        assertEquals("5.00元", MoneyFormatter.format(new BigDecimal("5"), null, "元"));
    }

    @Test
    public void pricesAreSummedAsDoublesAndRoundedFromTheirDecimalForm() {
        // Sums and products are done in double: 200 × 0.6 / 100 gives 1.2, printed as 1.20.
        assertEquals("109.00", PriceFormatter.format(PriceFormatter.toDouble("99.00") + PriceFormatter.toDouble("10.00")));
        assertEquals("1.20", PriceFormatter.format(PriceFormatter.toDouble("200") * PriceFormatter.toDouble("0.6") / 100D));
        // 0.1 + 0.2 is 0.30000000000000004 as a double but prints 0.30. 2.675, stored just below
        // itself, still rounds up to 2.68, so rounding works from the decimal text rather than the
        // binary value.
        assertEquals("0.30", PriceFormatter.format(0.1 + 0.2));
        assertEquals("2.68", PriceFormatter.format(2.675));
    }

    @Test
    public void setPriceWritesFormattedTextAndColour() {
        TextView textView = new TextView(context);
        MoneyFormatter.setPrice(textView, new BigDecimal("8"), 0xFF112233);
        assertEquals("8.00", textView.getText().toString());
        assertEquals(0xFF112233, textView.getCurrentTextColor());
        MoneyFormatter.setPrice(textView, "0.456", "%", 0xFF112233);
        assertEquals("0.46%", textView.getText().toString());
        // Empty text counts as missing and shows "--".
        MoneyFormatter.setPrice(textView, "", 0xFF112233);
        assertEquals("--", textView.getText().toString());
    }

    @Test
    public void colourFollowsUpFlatOrDown() {
        int up = ContextCompat.getColor(context, R.color.colorAccent);
        int down = ContextCompat.getColor(context, R.color.green);
        int flat = ContextCompat.getColor(context, R.color.c3);
        assertEquals(up, ColorUtils.priceColor(new BigDecimal("0.01"), context));
        assertEquals(down, ColorUtils.priceColor(new BigDecimal("-2"), context));
        assertEquals(flat, ColorUtils.priceColor(BigDecimal.ZERO, context));
        assertEquals(flat, ColorUtils.priceColor(null, context));
        // With a reference price, the direction of the difference decides: 9.5 below 10 is down,
        // and a null reference gives flat.
        assertEquals(down, ColorUtils.priceColor(new BigDecimal("9.5"), new BigDecimal("10"), context));
        assertEquals(flat, ColorUtils.priceColor(new BigDecimal("9.5"), null, context));
        // Type 1 takes the up colour, 2 the down colour and 0 the flat one.
        assertEquals(up, ColorUtils.getTypeColor(1, context));
        assertEquals(down, ColorUtils.getTypeColor(2, context));
        assertEquals(flat, ColorUtils.getTypeColor(0, context));
    }

    @Test
    public void stripHtmlLeavesPlainText() {
        // Tags and the image are dropped and &amp; becomes &; null gives an empty string.
        assertEquals("好物 & 匠心", HtmlUtils.stripHtml("<p>好物 &amp; <b>匠心</b></p><img src=\"a.jpg\"/>"));
        assertEquals("", HtmlUtils.stripHtml(null));
    }
}
