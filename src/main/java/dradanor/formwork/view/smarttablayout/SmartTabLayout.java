package dradanor.formwork.view.smarttablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dradanor.formwork.R;

/**
 * A scrollable row of text tabs with an indicator. Its tabs come from a ViewPager's page titles
 * (setViewPager: a tab click shows that page and the pager moves the indicator) or from plain
 * titles (init: a tab click selects that tab). Tab clicks also go to the OnTabClickListener.
 */
public class SmartTabLayout extends HorizontalScrollView {

    private final SmartTabStrip tabStrip;
    private final ColorStateList tabTextColors;
    private ViewPager viewPager;
    private OnTabClickListener onTabClickListener;
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabStrip.select(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            tabStrip.select(position, 0);
            scrollToTab(position);
        }
    };

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.colorAccent});
        int accent = a.getColor(0, 0xFFFF4081);
        a.recycle();
        tabTextColors = createColorStateList(0xFF999999, accent);
        tabStrip = new SmartTabStrip(context, accent);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Text colours for a tab: selectedColor while selected, defaultColor otherwise.
     */
    public static ColorStateList createColorStateList(int defaultColor, int selectedColor) {
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{selectedColor, defaultColor});
    }

    public SmartTabStrip getTabStrip() {
        return tabStrip;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    /**
     * Builds one tab per page title of the pager's adapter and follows the pager. Calling it again
     * (e.g. after the adapter changed) rebuilds the tabs.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        CharSequence[] titles = new CharSequence[count];
        for (int i = 0; i < count; i++) {
            titles[i] = adapter.getPageTitle(i);
        }
        populate(titles, viewPager.getCurrentItem());
    }

    /**
     * Builds tabs from the given titles, with no pager; the first tab starts selected.
     */
    public void init(String... titles) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager = null;
        }
        populate(titles, 0);
    }

    private void populate(CharSequence[] titles, int selected) {
        tabStrip.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(tabTextColors);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(v -> onTabClick(position));
            // Tabs share any spare width, so a few tabs fill the row and many tabs scroll.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        tabStrip.select(selected, 0);
    }

    private void onTabClick(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        } else {
            tabStrip.select(position, 0);
            scrollToTab(position);
        }
        if (onTabClickListener != null) {
            onTabClickListener.onTabClicked(position);
        }
    }

    private void scrollToTab(int position) {
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    public interface OnTabClickListener {
        void onTabClicked(int position);
    }
}
