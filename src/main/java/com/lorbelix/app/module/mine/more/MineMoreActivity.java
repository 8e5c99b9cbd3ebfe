/*
 * Settings screen of the personal center: it shows the cache size, fetches extra information from
 * the server and routes each row tap to another screen or action. The fetched MoreInfo is kept in
 * a field that the update, about, rule and agreement rows read, so those rows depend on the
 * request having returned. The subscription is held so that onDestroy can dispose it.
 */
package com.lorbelix.app.module.mine.more;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.base.WebActivity;
import com.lorbelix.app.bean.MoreInfo;
import com.lorbelix.app.event.LogoutEvent;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;

import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CacheUtils;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人中心-更多界面
 */

public class MineMoreActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_action)
    TextView mBtnAction;
    @BindView(R.id.btn_mine_more_clear)
    TextView mBtnMineMoreClear;
    @BindView(R.id.tv_mine_more_cache)
    TextView mTvMineMoreCache;
    @BindView(R.id.btn_mine_more_update)
    TextView mBtnMineMoreUpdate;
    @BindView(R.id.btn_mine_more_about)
    TextView mBtnMineMoreAbout;
    @BindView(R.id.btn_mine_more_rule)
    TextView mBtnMineMoreRule;
    @BindView(R.id.btn_mine_more_deal)
    TextView mBtnMineMoreDeal;
    @BindView(R.id.btn_mine_more_idea)
    TextView mBtnMineMoreIdea;
    @BindView(R.id.btn_mine_more_out)
    TextView mBtnMineMoreOut;

    /**
     * Null until getMoreInfo succeeds, and it stays null if the request fails.
     */
    private MoreInfo moreInfo;

    private Disposable mMoreInfoDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_more);
        ButterKnife.bind(this);
        mTvTitle.setText("更多");
        try {
            // A failure while measuring the cache is only printed, and the label keeps its layout
            // text.
            mTvMineMoreCache.setText(CacheUtils.getCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMoreInfoDisposable = ApiClient.createService(UserApi.class)
                 .getMoreInfo()
                 .compose(ResponseTransformers.unwrapResponse())
                 .subscribe(moreInfo -> {
                     // The customer hotline is saved in the default SharedPreferences under the
                     // key taken from the CONSUMER_HOTLINE string resource, so it persists beyond
                     // this screen.
                     this.moreInfo = moreInfo;
                     // 保存客服电话
                     PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(getString(R.string.CONSUMER_HOTLINE), this.moreInfo.getPhone()).apply();
                 }, t -> new ErrorCatch.Builder(activity, t).handle());
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the callback from writing moreInfo and preferences after the screen has
        // been destroyed. The disposal runs before super.onDestroy.
        if (mMoreInfoDisposable != null) {
            mMoreInfoDisposable.dispose();
        }
        super.onDestroy();
    }

    @OnClick({R.id.btn_back, R.id.btn_mine_more_banding, R.id.btn_mine_more_clear, R.id.btn_mine_more_update,
              R.id.btn_mine_more_about, R.id.btn_mine_more_rule, R.id.btn_mine_more_deal,
              R.id.btn_mine_more_idea, R.id.btn_mine_more_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_mine_more_banding:
                BandingActivity.launch(activity, BandingActivity.class);
                break;
            case R.id.btn_mine_more_clear:
                CacheUtils.clearCache(this);
                // The label is blanked after clearing rather than re-measured.
                mTvMineMoreCache.setText("");
                break;
            case R.id.btn_mine_more_update:
                // Passes moreInfo as it is, which is null until the request returns.
                UpdateActivity.start(activity, moreInfo);
                break;
            case R.id.btn_mine_more_about:
                // Taps made before the information arrives, or after the request failed, do
                // nothing here and on the next two rows.
                if (null != moreInfo)
                    WebActivity.openHtml(activity, moreInfo.getAbout(), "关于我们");
                break;
            case R.id.btn_mine_more_rule:
                if (null != moreInfo)
                    WebActivity.openHtml(activity, moreInfo.getRule(), "规则");
                break;
            case R.id.btn_mine_more_deal:
                if (null != moreInfo)
                    WebActivity.openHtml(activity, moreInfo.getAgreement(), "用户协议");
                break;
            case R.id.btn_mine_more_idea:
                FeedbackActivity.launch(activity, FeedbackActivity.class);
                break;
            case R.id.btn_mine_more_out:
                // Logout is announced on the default EventBus and then the screen closes. The
                // logout itself is left to whatever subscribes to LogoutEvent.
                EventBus.getDefault().post(new LogoutEvent());
                finish();
                break;
        }
    }
}
