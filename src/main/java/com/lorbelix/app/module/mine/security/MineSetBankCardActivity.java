/*
 * Shows the user's bank cards in a list, loaded from listBankCards behind a progress dialog, and
 * reloads it when an "update" string arrives over EventBus. Tapping a card opens its detail screen
 * with that card. The top-right button, given an add icon, opens the bind-card screen. Each row
 * draws the card's background image behind its content and masks the number except for its last
 * four characters. The bankCards field and the adapter's data are set together from each load, so
 * a tapped position indexes the same list.
 */
package com.lorbelix.app.module.mine.security;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.BankCardBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;

import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.GlideWith;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 银行卡管理
 */

public class MineSetBankCardActivity extends BaseActivity {
    @BindView(R.id.btn_delete)
    ImageView mBtnDelete;
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Last loaded list, used by item clicks. It is null before the first load returns and is
     * replaced by each reload.
     */
    private List<BankCardBean> bankCards;
    private MineSetBankCardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_set_bank_card);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);
        mTvTitle.setText("银行卡管理");
        // The view named for deleting is reused as an add button by swapping its icon and making
        // it visible.
        mBtnDelete.setImageDrawable(getResources().getDrawable(R.drawable.add));
        mBtnDelete.setVisibility(View.VISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MineSetBankCardAdapter();
        // The empty view is inflated into the RecyclerView's parent and shown while the adapter
        // has no data, including before the first load returns.
        adapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes bankCards, which holds the same list that was passed to
                // setNewData.
                MIneBankCardManagerActivity.start(activity, bankCards.get(position));
            }
        });
        loadBankCards();
        // Registered after the first load has started; the subscription lasts until onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }


    @OnClick({R.id.btn_back, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_delete:
                startActivity(new Intent(this, MineBindBankCardActivity.class));
                break;
        }
    }


    /**
     * 获取银行卡列表
     */
    private void loadBankCards() {
        ApiClient.createService(UserApi.class)
                .listBankCards()
                .compose(ResponseTransformers.unwrapResponse())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe(
                        bankCardBeans -> {
                            bankCards = bankCardBeans;
                            adapter.setNewData(bankCardBeans);
                        }, e -> new ErrorCatch.Builder(activity, e).handle()
                );
    }

    /**
     * Raw-typed adapter that starts with no data. convert casts each item, so only BankCardBean
     * lists may be given to it.
     */
    public class MineSetBankCardAdapter extends BaseQuickAdapter {
        public MineSetBankCardAdapter() {
            super(R.layout.item_set_bank_card, null);
        }

        @Override
        protected void convert(final BaseViewHolder holder, Object item) {
            bindItem(holder, (BankCardBean) item);
        }

        protected void bindItem(final BaseViewHolder holder, BankCardBean bankCardBean) {
            // The image goes into the background of the rl_bank view rather than into an
            // ImageView, through a custom ViewTarget.
            GlideWith.with(holder.itemView)
                    .load(bankCardBean.getBg())
                    .centerCrop()
                    .placeholder(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.bank_card_red_click))
                    .into(new ViewTarget<View, Drawable>(holder.getView(R.id.rl_bank)) {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            // The placeholder is also used as the background while loading and
                            // when cleared, so a recycled row doesn't keep the previous card's
                            // image.
                            view.setBackground(placeholder);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            super.onLoadCleared(placeholder);
                            view.setBackground(placeholder);
                        }

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            view.setBackground(resource);
                        }
                    });
            holder.setText(R.id.tv_bank_name, bankCardBean.getBankName());
            holder.setText(R.id.tv_bank_type, bankCardBean.getType());
            String number = bankCardBean.getNumber();
            // Assumes the number has at least four characters; a shorter one makes substring
            // throw. Example: 19 digits give 15 masked characters, shown as ****  ****  ****  ***
            // followed by two spaces and the last four digits.
            String substring_4 = number.substring(number.length() - 4, number.length());//后四位
            String substring = number.substring(0, number.length() - 4);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < substring.length(); i++) {
                builder.append("*");
                // A two-space gap follows every fourth star. With a 16-digit number the 12 stars
                // end in a gap, so four spaces come before the last four digits.
                if (i % 4 == 3) {
                    builder.append("  ");
                }
            }
            builder.append("  ").append(substring_4);
            holder.setText(R.id.tv_bank_number, builder.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void update(String code) {
        // Only the exact string update triggers a reload; any other String event posted on the bus
        // is ignored.
        if (code.equals("update")) {
            loadBankCards();
        }
    }
}
