/*
 * Custom view that draws one of two charts from a list of HisData, chosen by whichever setter ran
 * last. One is a price line over time with a dashed reference at yesterday's close. The other
 * shows candles with three moving-average lines and a legend. setData copies the list and computes
 * min, max and the largest volume, which yOf and volumeY use to map values to y positions.
 * onSizeChanged splits the height into a price area and a volume area below it. onDraw draws the
 * grid, then the chart, the volume bars and finally the labels.
 */
package com.lorbelix.app.view.mychart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.lorbelix.app.bean.HisData;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Trading chart drawn from the data it is given. initChartPriceData shows the time-sharing line of
 * trade prices against yesterday's close; initChartKData shows daily candles with MA5/MA10/MA20.
 * Both put volume bars under the prices. The price scale runs from the lowest to the highest value
 * drawn (MAs and yesterday's close included) over the height of the price area.
 */
public class KLineView extends View {

    /**
     * The up colour is for close at or above open, the down colour for close below open; both
     * apply to candles and volume bars.
     */
    private static final int UP = Color.parseColor("#E53935");
    private static final int DOWN = Color.parseColor("#2E7D32");
    private static final int LINE = Color.parseColor("#1E88E5");
    /**
     * Indexed 0, 1 and 2 for MA5, MA10 and MA20, matching ma() and the legend.
     */
    private static final int[] MA_COLORS = {Color.parseColor("#FFB300"), Color.parseColor("#8E24AA"), Color.parseColor("#00ACC1")};
    private static final int GRID = Color.parseColor("#E0E0E0");
    private static final int TEXT = Color.parseColor("#999999");

    private final List<HisData> data = new ArrayList<>();
    private boolean kMode;
    /**
     * The range covers every value setData included. min starts at Double.MAX_VALUE and max at
     * -Double.MAX_VALUE, so min > max means no value was found.
     */
    private double min;
    private double max;
    private double maxVolume;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 4dp in pixels, used as spacing between areas and as the dash and gap length of the
     * yesterday's-close line.
     */
    private final float gap;
    float priceTop;
    float priceBottom;
    private float volumeTop;
    private float volumeBottom;

    public KLineView(Context context) {
        this(context, null);
    }

    public KLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        textPaint.setColor(TEXT);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    /** Time-sharing chart: one point per trade, its price and quantity. */
    public void initChartPriceData(List<HisData> list) {
        setData(list, false);
    }

    /** Daily K-line: candles, MA lines and volume. */
    public void initChartKData(List<HisData> list) {
        setData(list, true);
    }

    private void setData(List<HisData> list, boolean kMode) {
        this.kMode = kMode;
        data.clear();
        // Copied so the chart keeps what it was given; a null list throws here.
        data.addAll(list);
        min = Double.MAX_VALUE;
        max = -Double.MAX_VALUE;
        maxVolume = 0;
        for (HisData item : data) {
            if (kMode) {
                include(item.getHighestPrice());
                include(item.getBottomPrice());
                include(item.getOpeningPrice());
                include(item.getClosingPrice());
                // A zero MA means too few days for the average: it is neither drawn nor scaled.
                for (double ma : new double[]{item.getMa5(), item.getMa10(), item.getMa20()}) {
                    if (ma > 0) include(BigDecimal.valueOf(ma));
                }
            } else {
                include(item.getClosingPrice());
                include(item.getYesterdayPrice());
            }
            maxVolume = Math.max(maxVolume, volumeOf(item));
        }
        invalidate();
    }

    private void include(BigDecimal value) {
        if (value == null) return;
        min = Math.min(min, value.doubleValue());
        max = Math.max(max, value.doubleValue());
    }

    /**
     * Time-sharing items carry volume as a number in getVol, daily items as a string in getVolume.
     * A missing or unparseable string counts as zero volume.
     */
    private double volumeOf(HisData item) {
        if (!kMode) return item.getVol();
        try {
            return Double.parseDouble(item.getVolume());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float textHeight = textPaint.getTextSize();
        // The top band holds the max price and the MA legend: a gap, one line of text, then
        // another gap.
        priceTop = gap + textHeight + gap;
        // The price area gets 70% of the height left after the top band, one more text line and
        // three gaps. For example, h 400, text 30 and gap 10 give priceTop 50 and priceBottom 50 +
        // (400 - 50 - 30 - 30) * 0.7 = 253.
        priceBottom = priceTop + (h - priceTop - textHeight - 3 * gap) * 0.7f;
        // This leaves a text line between the areas for the min price and the dates. In the
        // example, volumeTop is 253 + 30 + 20 = 303 and volumeBottom is 390.
        volumeTop = priceBottom + textHeight + 2 * gap;
        volumeBottom = h - gap;
    }

    /** The y of a price: max at priceTop, min at priceBottom, linear between. */
    float yOf(double value) {
        // A flat range, with all values equal or only one value, draws at the middle of the price
        // area instead of dividing by zero.
        if (max <= min) return (priceTop + priceBottom) / 2;
        // For example, min 10, max 20, priceTop 50 and priceBottom 250 put a value of 15 at 250 -
        // 0.5 * 200 = 150.
        return (float) (priceBottom - (value - min) / (max - min) * (priceBottom - priceTop));
    }

    private float volumeY(double volume) {
        // With no positive volume, every bar has zero height.
        if (maxVolume <= 0) return volumeBottom;
        return (float) (volumeBottom - volume / maxVolume * (volumeBottom - volumeTop));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(GRID);
        // Five lines split the price area into four equal bands; they are drawn even when there is
        // no data.
        for (int i = 0; i <= 4; i++) {
            float y = priceTop + (priceBottom - priceTop) * i / 4;
            canvas.drawLine(0, y, width, y, paint);
        }
        canvas.drawLine(0, volumeTop, width, volumeTop, paint);
        // min > max means setData found no price at all, as with an empty list or one with only
        // null prices.
        if (data.isEmpty() || min > max) {
            canvas.drawText("暂无数据", width / 2f - textPaint.measureText("暂无数据") / 2, (priceTop + priceBottom) / 2, textPaint);
            return;
        }
        // Each item gets an equal slot of the width and is drawn at the slot's centre. For
        // example, 200 items on 1080 pixels give slots of 5.4, centred at 2.7, 8.1 and so on.
        float step = (float) width / data.size();
        if (kMode) drawCandles(canvas, step);
        else drawPriceLine(canvas, step);
        drawVolumes(canvas, step);

        // The labels show the scaled range, which in candle mode may come from a moving average
        // rather than a price.
        String maxText = String.format(Locale.getDefault(), "%.2f", max);
        canvas.drawText(maxText, 0, priceTop - gap, textPaint);
        canvas.drawText(String.format(Locale.getDefault(), "%.2f", min), 0, priceBottom + textPaint.getTextSize(), textPaint);
        // Dates are read as epoch milliseconds. Only the first and last items are labelled, just
        // above the volume area.
        SimpleDateFormat format = new SimpleDateFormat(kMode ? "yyyy-MM-dd" : "HH:mm", Locale.getDefault());
        String first = format.format(new Date(data.get(0).getDate()));
        String last = format.format(new Date(data.get(data.size() - 1).getDate()));
        float dateY = volumeTop - gap;
        canvas.drawText(first, width / 2f - textPaint.measureText(first) - gap, dateY, textPaint);
        canvas.drawText(last, width - textPaint.measureText(last), dateY, textPaint);
    }

    private void drawPriceLine(Canvas canvas, float step) {
        // Only the first item's yesterday price draws the reference line. setData put every item's
        // yesterday price into the range, so the line stays inside the price area.
        HisData head = data.get(0);
        if (head.getYesterdayPrice() != null) {
            float y = yOf(head.getYesterdayPrice().doubleValue());
            paint.setColor(TEXT);
            paint.setPathEffect(new DashPathEffect(new float[]{gap, gap}, 0));
            canvas.drawLine(0, y, getWidth(), y, paint);
            paint.setPathEffect(null);
        }
        Path path = new Path();
        // Items with no price are skipped, and the line joins the points on either side. The first
        // priced item starts the path.
        boolean started = false;
        for (int i = 0; i < data.size(); i++) {
            BigDecimal price = data.get(i).getClosingPrice();
            if (price == null) continue;
            float x = step * i + step / 2;
            float y = yOf(price.doubleValue());
            if (started) path.lineTo(x, y);
            else path.moveTo(x, y);
            started = true;
        }
        paint.setColor(LINE);
        canvas.drawPath(path, paint);
    }

    private void drawCandles(Canvas canvas, float step) {
        // A candle body fills 70% of its slot and is at least 1 pixel wide.
        float body = Math.max(1, step * 0.7f);
        for (int i = 0; i < data.size(); i++) {
            HisData item = data.get(i);
            if (item.getOpeningPrice() == null || item.getClosingPrice() == null) continue;
            float x = step * i + step / 2;
            double open = item.getOpeningPrice().doubleValue();
            double close = item.getClosingPrice().doubleValue();
            // Equal open and close count as up.
            paint.setColor(close >= open ? UP : DOWN);
            paint.setStyle(Paint.Style.STROKE);
            if (item.getHighestPrice() != null && item.getBottomPrice() != null) {
                canvas.drawLine(x, yOf(item.getHighestPrice().doubleValue()), x, yOf(item.getBottomPrice().doubleValue()), paint);
            }
            paint.setStyle(Paint.Style.FILL);
            float top = yOf(Math.max(open, close));
            // The body is at least 1 pixel tall, so a candle whose open equals its close still
            // shows as a line.
            canvas.drawRect(x - body / 2, top, x + body / 2, Math.max(top + 1, yOf(Math.min(open, close))), paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        HisData last = data.get(data.size() - 1);
        // The legend values come from the last item, including any zero ones.
        double[] lastMa = {last.getMa5(), last.getMa10(), last.getMa20()};
        float legendX = 0;
        for (int m = 0; m < 3; m++) {
            paint.setColor(MA_COLORS[m]);
            for (int i = 1; i < data.size(); i++) {
                double from = ma(data.get(i - 1), m);
                double to = ma(data.get(i), m);
                // A segment is drawn only when both neighbouring items have a positive average, so
                // each line begins once enough days exist.
                if (from > 0 && to > 0) {
                    canvas.drawLine(step * (i - 1) + step / 2, yOf(from), step * i + step / 2, yOf(to), paint);
                }
            }
            // Indices 0, 1 and 2 give periods 5, 10 and 20. Each legend entry starts where the
            // previous one ended, beginning a third of the way across.
            String legend = String.format(Locale.getDefault(), "MA%d:%.2f  ", m == 0 ? 5 : m * 10, lastMa[m]);
            textPaint.setColor(MA_COLORS[m]);
            canvas.drawText(legend, getWidth() / 3f + legendX, priceTop - gap, textPaint);
            legendX += textPaint.measureText(legend);
        }
        textPaint.setColor(TEXT);
    }

    /**
     * 0 maps to MA5, 1 to MA10, and any other value to MA20.
     */
    private static double ma(HisData item, int which) {
        return which == 0 ? item.getMa5() : which == 1 ? item.getMa10() : item.getMa20();
    }

    private void drawVolumes(Canvas canvas, float step) {
        paint.setStyle(Paint.Style.FILL);
        float bar = Math.max(1, step * 0.7f);
        for (int i = 0; i < data.size(); i++) {
            HisData item = data.get(i);
            BigDecimal open = item.getOpeningPrice();
            BigDecimal close = item.getClosingPrice();
            // Items missing either price are coloured as up.
            paint.setColor(open == null || close == null || close.compareTo(open) >= 0 ? UP : DOWN);
            float x = step * i + step / 2;
            // Each bar runs from the item's volume height down to the bottom of the volume area.
            canvas.drawRect(x - bar / 2, volumeY(volumeOf(item)), x + bar / 2, volumeBottom, paint);
        }
    }
}
