/*
 * Hosts the sign-in flow as four pages in one ViewPager: login at 0, register at 1, reset at 2 and
 * phone binding at 3. The fragments reach the public fragments list and mContentView directly,
 * switching pages and calling each other by these indexes, so the order of the add calls is part
 * of their contract. Back returns to the login page before leaving the activity.
 */
package com.lorbelix.app.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.base.BaseFragment;

import dradanor.formwork.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {

	@BindView( R.id.content_view ) public ViewPager mContentView;

	public List<BaseFragment> fragments = new ArrayList<>();

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);

		StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimary), 0);

		// With four pages, a limit of 4 keeps every page alive once created instead of destroying
		// far-off ones.
		mContentView.setOffscreenPageLimit(4);

		fragments.add(findPage(0, new LoginFragment()));
		fragments.add(findPage(1, new RegisterFragment()));
		fragments.add(findPage(2, new ResetFragment()));
		fragments.add(findPage(3, new BindingFragment()));

		mContentView.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()){
			@Override
			public Fragment getItem( int position ) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
	}

	/**
	 * FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>". After
	 * recreation, the fragment restored under that tag is reused, so the list points at the
	 * instance actually attached; the new one is used only when none exists.
	 */
	private BaseFragment findPage( int position, BaseFragment page ) {
		Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mContentView.getId() + ":" + position);
		return restored instanceof BaseFragment ? (BaseFragment) restored : page;
	}

	@Override
	@OnClick
	public void onBackPressed() {
		// From any page other than login, back jumps to page 0 without animation.
		if (mContentView.getCurrentItem() != 0) {
			mContentView.setCurrentItem(0, false);
		}else{
			super.onBackPressed();
		}
	}

    /**
     * Bound to the whole content area so a tap outside a field hides the keyboard.
     */
    @OnClick
    public void onViewClicked() {
        CommonUtils.hideKeyboard(this);
    }

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
