/*
 * Shows a list of image addresses as full-screen, swipeable pages, opened at a chosen index, with
 * a "position/total" title. start puts the list and index into the Intent under "sDrawables" and
 * "indext". onCreate reads them back, gives the list to ImagePagerAdapter, and registers a
 * page-change listener that keeps the title in step. The adapter builds one zoomable PhotoView per
 * page, loads its image through GlideWith, and removes the view when the pager drops that page.
 */
package com.lorbelix.app.module.mine.craftsman;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;

import dradanor.formwork.utils.GlideWith;

import java.util.ArrayList;

public class ImageViewPagerActivity extends BaseActivity {
    private ViewPager viewPager;
    private ImageView backButton;
    private TextView titleView;
    ArrayList<String> images;
    int startIndex;

    /**
     * The index is zero-based, and the extra keys must match the ones onCreate reads.
     */
    public static void start(Context context, ArrayList<String> images, int index) {
        context.startActivity(new Intent(context, ImageViewPagerActivity.class)
                .putStringArrayListExtra("sDrawables", images)
                .putExtra("indext", index));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view_pager);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_title);

        images = getIntent().getStringArrayListExtra("sDrawables");
        // If no index was passed, the pager opens on the first image.
        startIndex = getIntent().getIntExtra("indext", 0);
        viewPager.setAdapter(new ImagePagerAdapter(images));
        // With zero or one image, the pager stays on page 0 and the title is not set. For example,
        // 3 images and index 1 open page 1 with the title "2/3".
        if (images != null && images.size() > 1) {
            viewPager.setCurrentItem(startIndex, false);
            titleView.setText(startIndex + 1 + "/" + images.size());
        }
        backButton.setOnClickListener(v -> ImageViewPagerActivity.this.finish());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager reports zero-based positions, so 1 is added for the title. Position 0
                // of 5 shows "1/5".
                titleView.setText(position + 1 + "/" + images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    static class ImagePagerAdapter extends PagerAdapter {

        ArrayList<String> images;

        public ImagePagerAdapter(ArrayList<String> pIcons) {
            images = pIcons;
        }

        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // matches a key to its view.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPhotoView(container, position);
        }

        public View createPhotoView(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Each page is loaded when the pager creates it; centerCrop fills the page before the
            // user zooms.
            GlideWith.with(container.getContext()).load(images.get(position)).centerCrop().into(photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the PhotoView that instantiateItem added, so removing it undoes that
            // call.
            container.removeView((View) object);
        }

    }
}
