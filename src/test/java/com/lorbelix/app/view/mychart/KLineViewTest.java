/*
 * Sizes a KLineView to 400 by 300, feeds it candle data and then time-sharing data, and checks
 * that yOf maps the lowest and highest value in range onto priceBottom and priceTop. Drawing onto
 * a bitmap canvas then runs each mode's painting. point builds a candle with a 20-day average and
 * a volume; trade builds a price with yesterday's close and a volume.
 */
package com.lorbelix.app.view.mychart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorbelix.app.bean.HisData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KLineViewTest {

    @Test
    public void scalesTheLowestAndHighestDrawnValueToThePriceArea() {
        KLineView view = new KLineView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Layout must come before the checks, since the assertion after it reads priceTop and
        // priceBottom from the laid-out view.
        view.layout(0, 0, 400, 300);
        assertTrue(view.priceTop > 0 && view.priceBottom < 300);

        // Candles: an MA above every high sets the top; a zero MA (too few days) is left out.
        view.initChartKData(Arrays.asList(point(9, 10, 8, 9.5, 12), point(9.5, 9.8, 8.5, 9, 0)));
        // The average of 12 lies above both highs, 10 and 9.8, so 12 maps to the top. The lowest
        // low, 8, maps to the bottom, which shows the zero average was left out.
        assertEquals(view.priceTop, view.yOf(12), 0.01);
        assertEquals(view.priceBottom, view.yOf(8), 0.01);
        // Drawing runs after each data set and has no assertion; it only has to complete without
        // throwing.
        view.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));

        // Time-sharing: yesterday's close is part of the range.
        view.initChartPriceData(Arrays.asList(trade(10, 9), trade(11, 9)));
        // Prices 10 and 11 with a previous close of 9 put the bottom at 9 rather than 10, because
        // yesterday's close joins the range.
        assertEquals(view.priceTop, view.yOf(11), 0.01);
        assertEquals(view.priceBottom, view.yOf(9), 0.01);
        view.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
    }

    private static HisData point(double open, double high, double low, double close, double ma20) {
        HisData data = new HisData();
        data.setOpeningPrice(BigDecimal.valueOf(open));
        data.setHighestPrice(BigDecimal.valueOf(high));
        data.setBottomPrice(BigDecimal.valueOf(low));
        data.setClosingPrice(BigDecimal.valueOf(close));
        data.setMa20(ma20);
        data.setVolume("100");
        return data;
    }

    private static HisData trade(double price, double yesterday) {
        HisData data = new HisData();
        data.setClosingPrice(BigDecimal.valueOf(price));
        data.setYesterdayPrice(BigDecimal.valueOf(yesterday));
        data.setVol(5);
        return data;
    }
}
