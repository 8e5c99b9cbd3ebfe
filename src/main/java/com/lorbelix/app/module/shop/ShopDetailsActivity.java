/*
 * Shows one shop item's details screen for an id passed as the intent extra "id", with a top
 * TabLayout that switches between a details fragment and a comment fragment. start builds the
 * intent, and onCreate reads the id back, adds the details fragment to its container, then builds
 * the tabs. The comment fragment is created only on the first selection of the second tab; later
 * switches hide and show the two existing instances instead of re-adding them. After the tabs
 * exist, a posted runnable re-lays out the tab views through reflection, and the back and cart
 * icons either finish the screen or open the shopping cart.
 */
package com.lorbelix.app.module.shop;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.module.shoppingcart.ShoppingCartActivity;

import java.lang.reflect.Field;

public class ShopDetailsActivity extends BaseActivity {

    @BindView(R.id.root_statusbar)
    public View mRootStatusbar;
    @BindView(R.id.tabLayout_top_nav)
    TabLayout mTabLayoutTopNav;
    @BindView(R.id.root_toolbar)
    public FrameLayout mRootToolbar;
    @BindView(R.id.iv_top_nav_back)
    ImageView mIvTopNavBack;
    @BindView(R.id.iv_top_nav_shopping_cart)
    ImageView mIvTopNavShoppingCart;
    private ShopDetailsFragment detailsFragment;
    private FragmentManager fragmentManager;
    /**
     * Stays null until the second tab is first selected; the listener checks it to decide between
     * add and show.
     */
    public ShopCommentFragment commentFragment;
    /**
     * Read from the intent in onCreate and holds 0 when the extra is absent.
     */
    public int shopId;

    public static void start(Context context, int shopId) {
        Intent intent = new Intent(context, ShopDetailsActivity.class);
        intent.putExtra("id", shopId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        ButterKnife.bind(this);
        // The key must match the one written by start; a missing extra gives 0, not an error.
        shopId = getIntent().getIntExtra("id", 0);
        initDetailsFragment();
        initTabs();
    }

    private void initDetailsFragment() {
        detailsFragment = new ShopDetailsFragment();
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().add(R.id.fl_shop_details, detailsFragment).commit();
    }

    private void initTabs() {
        mTabLayoutTopNav.addTab(mTabLayoutTopNav.newTab().setText("商品").setTag(0));
        mTabLayoutTopNav.addTab(mTabLayoutTopNav.newTab().setText("评价").setTag(1));

        // The listener is registered after both tabs are added. TabLayout auto-selects the first
        // tab added to an empty layout, so that initial selection never reaches onTabSelected and
        // the details fragment simply stays shown.
        mTabLayoutTopNav.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag was stored as a boxed Integer by setTag, so this cast unboxes it; 0 is
                // the first tab, and any other value takes the comment branch.
                final int tag = (int) tab.getTag();
                if (tag == 0) {
                    fragmentManager.beginTransaction().hide(commentFragment).show(detailsFragment).commit();
                } else {
                    if (commentFragment == null) {
                        commentFragment = new ShopCommentFragment();
                        // The comment fragment goes into its own container, fl_shop_comment,
                        // separate from fl_shop_details, so hiding one leaves the other's views in
                        // place.
                        fragmentManager.beginTransaction().hide(detailsFragment).add(R.id.fl_shop_comment, commentFragment).commit();
                    } else {
                        fragmentManager.beginTransaction().hide(detailsFragment).show(commentFragment).commit();
                    }
                    // The bar, status bar and both icons switch to colorPrimaryDark and white
                    // drawables only in this branch; the tag 0 branch does not change them.
                    mRootToolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    mRootStatusbar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    mIvTopNavShoppingCart.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.top_nav_shopping_cart_whith));
                    mIvTopNavBack.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.top_nav_back_whith));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //调节tab间隔
        mTabLayoutTopNav.post(new Runnable() {
            @Override
            public void run() {
                // Runs from the message queue, after the tabs added above have their views; 30 dp
                // goes on each side of every tab.
                setTabStripSpacing(mTabLayoutTopNav, 30, 30);
            }
        });
    }

    /**
     * Reads TabLayout's private "slidingTabIndicator" field (design 28) by reflection and relayouts every tab view
     * inside it. Padding is removed, each tab gets an equal width share, and the given dp margin
     * is set on both sides.
     */
    public void setTabStripSpacing(TabLayout tabLayout, int leftDpMargin, int rightDpMargin) {

        // getDeclaredField sees only fields declared on the runtime class itself. A TabLayout
        // subclass would not find "slidingTabIndicator" this way.
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;

        try {
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;

        try {
            ll_tab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts with the system display metrics rather than this activity's resources and
        // truncates; at density 2.0, 30 dp gives 60 px, and at 1.5 it gives 45 px.
        int lefDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDpMargin, Resources.getSystem().getDisplayMetrics());
        int rightDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDpMargin, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            // Removing padding leaves only the margins below to set the space between tabs.
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every child an equal share of the strip, so with two
            // tabs each gets half the width minus its 2 × margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = lefDp;
            params.rightMargin = rightDp;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Both icons share this handler, and the view id picks the action.
     */
    @OnClick({R.id.iv_top_nav_back, R.id.iv_top_nav_shopping_cart})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_top_nav_back:
                finish();
                break;
            case R.id.iv_top_nav_shopping_cart:
                ShoppingCartActivity.launch(activity, ShoppingCartActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
