/*
 * Shows the installed app version beside the latest version carried in a MoreInfo extra and offers
 * a download when that extra reports a newer one. start packs the MoreInfo under the key "data";
 * onCreate reads it back, compares the versions, sets the two labels and hides the update button
 * when no update is needed. Back finishes the screen, and update starts DownLoadAppService.
 */
package com.lorbelix.app.module.mine.more;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.MoreInfo;
import com.lorbelix.app.utils.DownLoadAppService;

import dradanor.formwork.utils.CommonUtils;

public class UpdateActivity extends BaseActivity {

    @BindView(R.id.root_toolbar)
    FrameLayout mRootToolbar;
    @BindView(R.id.tv_newest)
    TextView mTvNewest;
    @BindView(R.id.tv_current)
    TextView mTvCurrent;
    @BindView(R.id.btn_update)
    Button mBtnUpdate;

    String tag = "UpdateActivity";
    MoreInfo moreInfo;


    /**
     * onCreate reads the value back with getParcelableExtra under the same "data" key, so the key
     * must match in both places.
     */
    public static void start(Context context, MoreInfo moreInfo) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra("data", moreInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        ButterKnife.bind(this);
        ViewCompat.setElevation(mRootToolbar, getResources().getDimension(R.dimen.divider));

        // When the extra is missing nothing below runs, so both labels keep their layout text and
        // the update button stays visible.
        moreInfo = getIntent().getParcelableExtra("data");
        if (moreInfo != null) {
            try {
                // Version name of this app's own package, compared below against the version from
                // moreInfo.
                String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                // The remote version goes first and the installed version second; the true branch
                // leaves the update button visible.
                if (CommonUtils.isNewerVersion(moreInfo.getVersion(), version)) {//如果需要更新
                    mTvNewest.setText("有更新！请下载最新版本v" + moreInfo.getVersion());
                } else {
                    mTvNewest.setText("已经是最新版本");
                    mBtnUpdate.setVisibility(View.GONE);
                }
                // Set after either branch, so the current version shows whether or not an update
                // exists.
                mTvCurrent.setText("当前版本v" + version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_update})
    public void onViewClicked(View view) {
        // Both ids reach this handler through the binding class, which passes the clicked view so
        // it can branch on its id.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_update:
                DownLoadAppService.start(this, "test", "test");
                break;
        }
    }

}
