/*
 * Shows the user's bank cards and hands the tapped one to listeners on the default EventBus.
 * onCreate binds the views and sets up the list and adapter, then loadBanks fetches the cards
 * through UserApi and fills the adapter. A tap posts the chosen BankCardBean and closes the
 * screen. BankAdapter draws each card as its bank name plus a "尾号" line built from the last four
 * characters of the card number.
 */
package com.lorbelix.app.module.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.BankCardBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;
import com.lorbelix.app.view.LinearItemDecoration;

import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BankSelectActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Created in onCreate before loadBanks runs, because the success callback writes into it.
     */
    private BankAdapter bankAdapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_select);
        ButterKnife.bind(this);
        mTvTitle.setText("选择银行");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));

        LinearItemDecoration itemDecoration = new LinearItemDecoration(activity, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(itemDecoration);
        bankAdapter = new BankAdapter();
        // The empty layout is attached to the RecyclerView's parent and stands in for the list
        // while the adapter holds no items, including before the response arrives.
        bankAdapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        mRecyclerView.setAdapter(bankAdapter);
        loadBanks();
        bankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which is the list last passed to
                // setNewData.
                BankCardBean bean = (BankCardBean) adapter.getData().get(position);
                // Subscribers for BankCardBean receive this same object, and finish then closes
                // the screen.
                EventBus.getDefault().post(bean);
                finish();
            }
        });
    }

    private void loadBanks() {
        UserApi userApi = ApiClient.createService(UserApi.class);
        // unwrapResponse turns the API response into the card list or an error, and the stream
        // then goes through ProgressTransformer.withProgress before subscribing. Failures are
        // passed to ErrorCatch.
        userApi.listBankCards().compose(ResponseTransformers.<List<BankCardBean>> unwrapResponse())
                .compose(new ProgressTransformer(activity).<List<BankCardBean>> withProgress())
                .subscribe(new Consumer<List<BankCardBean>>() {
                    @Override public void accept(List<BankCardBean> bankCardBean) throws Exception {
                        bankAdapter.setNewData(bankCardBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable e) throws Exception {
                        new ErrorCatch.Builder(activity, e).handle();
                    }
                });
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

    public class BankAdapter extends BaseQuickAdapter<BankCardBean, BaseViewHolder> {

        public BankAdapter() {
            // A null data list starts the adapter empty, and rows use the item_bank layout.
            super(R.layout.item_bank, null);
        }

        @Override protected void convert(BaseViewHolder helper, BankCardBean item) {
            bindBankCard(helper, item);
        }

        protected void bindBankCard(BaseViewHolder helper, BankCardBean bankCard) {
            helper.setText(R.id.tv_bank_name, bankCard.getBankName());
            // Requires getNumber() to have at least four characters. For a number ending in 1234
            // and type text T, the line reads 尾号1234T.
            helper.setText(R.id.tv_bank_number, "尾号" + bankCard
                    .getNumber()
                    .substring(bankCard.getNumber().length() - 4, bankCard.getNumber().length()) + bankCard
                    .getType());
        }

    }
}
