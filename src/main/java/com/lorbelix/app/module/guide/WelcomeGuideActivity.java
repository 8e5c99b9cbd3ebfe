/*
 * Shows a swipeable series of guide images whose URLs come from a comma-separated list in the
 * stored "guide" JSON, with one ImageView per URL loaded through Glide. The enter button is hidden
 * on the first page and shown when the second page is selected. Entering, or pressing Back, starts
 * the main screen. When no login token is stored in the default preferences, it also starts the
 * video screen on top of the main screen.
 */
package com.lorbelix.app.module.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.GuideBean;
import com.lorbelix.app.module.MainActivity;

import dradanor.formwork.utils.GlideWith;

import java.util.ArrayList;
import java.util.List;

public class WelcomeGuideActivity extends BaseActivity {

    private ViewPager viewPager;
    private BannerPagerAdapter adapter;
    private List<View> pages;
    String marker = "zjt";
    @BindView(R.id.btn_enter)
    Button mBtnEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_guide);
        ButterKnife.bind(this);
        mBtnEnter.setVisibility(View.GONE);
        SharedPreferences mySharedPreferences;
        mySharedPreferences = getSharedPreferences("guide",
                Activity.MODE_PRIVATE);
        String st = mySharedPreferences.getString("data", "");
        GuideBean o = new Gson().fromJson(st, GuideBean.class);
        pages = new ArrayList<>();
        // Each comma separates one image URL, so "a,b,c" gives three pages in that order.
        String[] imgs = o.getImgList().split(",");
        for (int i = 0; i < imgs.length; i++) {
            // All page views are built up front, and the pager only attaches and detaches them.
            ImageView imageView = new ImageView(activity);
            GlideWith.with(activity).load(imgs[i]).into(imageView);
            pages.add(imageView);
        }
        viewPager = (ViewPager) findViewById(R.id.vp_guide);
        adapter = new BannerPagerAdapter(pages);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new GuidePageChangeListener());
    }

    /**
     * Only the selected page position matters here; scroll offsets and scroll states are ignored.
     */
    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Only positions 0 and 1 change the button: 0 hides it, 1 shows it, and any later
            // position leaves it as it was. With three pages, the button stays visible from the
            // second page onward.
            if (position == 0) {
                mBtnEnter.setVisibility(View.GONE);
            } else if (position == 1) {
                mBtnEnter.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Pages over a fixed list of views that are already built. Each page object is the view
     * itself, which is why isViewFromObject compares by identity.
     */
    public class BannerPagerAdapter extends PagerAdapter {
        private List<View> pages;

        public BannerPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            if (null != pages) {
                return pages.size();
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's view is detached when it leaves the pager's kept range. instantiateItem
            // re-adds the same view later, so its image is not loaded again.
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is both added to the container and returned as the page's key object.
            container.addView(pages.get(position), 0);
            return pages.get(position);
        }
    }

    @OnClick(R.id.btn_enter)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_enter:
                // The main screen starts first, then the video screen when no token is stored, so
                // the video screen sits on top.
                startActivity(new Intent(this, MainActivity.class));
                if (TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(activity)
                        .getString("token", ""))) {
                    VideoActivity.start(this);
                }
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // The default Back handling finishes this screen, and then the same main-then-video
        // sequence used by the enter button runs.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        if (TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("token", ""))) {
            VideoActivity.start(this);
        }
    }
}
