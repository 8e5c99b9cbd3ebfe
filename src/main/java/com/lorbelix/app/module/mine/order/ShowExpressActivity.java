/*
 * Shows the tracking history of one shipment. start() passes the carrier name for display, plus
 * the com and num values used in the query. loadExpress requests the logistics record, fills the
 * header with name, number and a status label, and hands the trace entries to ExpressTraceAdapter.
 * The adapter reads mExpressList to find the first and last entries, so loadExpress sets that
 * field before setNewData.
 */
package com.lorbelix.app.module.mine.order;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.ExpressBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.ShopApi;

import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ShowExpressActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_express_type)
    TextView mTvExpressType;
    @BindView(R.id.tv_express_number)
    TextView mTvExpressNumber;
    @BindView(R.id.tv_experss_status)
    TextView mTvExperssStatus;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * The same list given to the adapter; bindTrace uses it to tell the first and last entries.
     */
    private List<ExpressBean.DataBean> mExpressList;
    private ExpressTraceAdapter mAdapter;

    /**
     * Labels indexed by the numeric state from the server; for example, state "3" shows the fourth
     * label.
     */
    String[] statusNames = new String[]{"在途中", "已揽收", "疑难", "已签收", "退签", "同城派送中", "退回", "转单"};

    public static void start(Context context, String name, String com, String num) {
        context.startActivity(new Intent(context, ShowExpressActivity.class)
                .putExtra("com", com).putExtra("num", num).putExtra("name", name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_express);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);
        mTvTitle.setText("物流状态");
        mAdapter = new ExpressTraceAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        // The request starts right after the adapter and empty view are in place, so the empty
        // view shows until data arrives.
        loadExpress();
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

    private void loadExpress() {
        ApiClient.createService(ShopApi.class).getLogistics(getIntent().getStringExtra("com"),
                getIntent().getStringExtra("num")).compose(ResponseTransformers.<ExpressBean>unwrapResponse())
                .compose(new ProgressTransformer(activity).withProgress()).subscribe(new Consumer<ExpressBean>() {
            @Override
            public void accept(ExpressBean expressBean) throws Exception {
                mTvExpressType.setText(getIntent().getStringExtra("name"));
                // A state that is not a number is logged, and the status text is left as the
                // layout had it.
                try {
                    mTvExperssStatus.setText(statusNames[Integer.parseInt(expressBean.getState())]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // This must be set before setNewData, which binds rows that read it.
                mExpressList = expressBean.getData();
                mTvExpressNumber.setText(getIntent().getStringExtra("num"));
                mAdapter.setNewData(expressBean.getData());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                new ErrorCatch.Builder(activity, throwable).handle();
            }
        });
    }

    public class ExpressTraceAdapter extends BaseQuickAdapter<ExpressBean.DataBean, BaseViewHolder> {
        public ExpressTraceAdapter() {
            super(R.layout.item_express_trace, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExpressBean.DataBean item) {
            bindTrace(helper, item);
        }

        /**
         * Entry 0 gets the highlight dot, green text and no upper line. The last entry has no
         * lower line, and a single entry has neither line.
         */
        protected void bindTrace(BaseViewHolder helper, ExpressBean.DataBean dataBean) {
            ImageView dot = helper.getView(R.id.iv_Dot);
            TextView station = helper.getView(R.id.tvAcceptStation);
            TextView time = helper.getView(R.id.tvAcceptTime);
            // Layout defaults, kept so a reused row can be reset.
            Object[] defaults = (Object[]) helper.itemView.getTag(R.id.iv_Dot);
            // These are captured on the first bind of each row view, before any highlight is
            // applied, so they hold the layout's own values.
            if (defaults == null) {
                defaults = new Object[]{dot.getDrawable(), station.getTextColors(), time.getTextColors()};
                helper.itemView.setTag(R.id.iv_Dot, defaults);
            }
            // The position is found by indexOf in mExpressList, not from the holder.
            if (mExpressList.indexOf(dataBean) == 0) {
                helper.setVisible(R.id.iv_TopLine, false);
                helper.setImageDrawable(R.id.iv_Dot, getResources().getDrawable(R.drawable.express_status));
                helper.setTextColor(R.id.tvAcceptStation, getResources().getColor(R.color.green));
                helper.setTextColor(R.id.tvAcceptTime, getResources().getColor(R.color.green));
            } else {
                helper.setVisible(R.id.iv_TopLine, true);
                // A recycled view may have shown the highlighted first entry, so the saved
                // defaults are restored here.
                dot.setImageDrawable((Drawable) defaults[0]);
                station.setTextColor((ColorStateList) defaults[1]);
                time.setTextColor((ColorStateList) defaults[2]);
            }
            if (mExpressList.indexOf(dataBean) == mExpressList.size() - 1) {
                helper.setVisible(R.id.iv_BelowLine, false);
            } else {
                helper.setVisible(R.id.iv_BelowLine, true);
            }
            helper.setText(R.id.tvAcceptStation, dataBean.getContext());
            helper.setText(R.id.tvAcceptTime, dataBean.getFtime());
        }
    }
}
