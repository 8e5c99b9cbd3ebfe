/*
 * Shows the user's held positions in a paged, pull-to-refresh list from UserApi.listHoldPositions,
 * and lets the user choose a spec and quantity to start an extract order. loadData sets up the
 * list and starts the first load. onRefresh resets page to 1 and onLoadMoreRequested increments
 * it, and both fetch through loadPage. The page field is shared with loadPage's callbacks, which
 * use it to drop stale responses and to roll back a failed page. Tapping an item opens
 * TradingDetailActivity, while its extract button opens showSpecPopup, whose apply button launches
 * ExtractOrderActicity with the count and the index of the selected spec.
 */
package com.lorbelix.app.module.mine.assets;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.bean.HoldPositionBean;
import com.lorbelix.app.module.trading.TradingDetailActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;
import com.lorbelix.app.view.LinearItemDecoration;

import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;
import dradanor.formwork.utils.GlideWith;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HoldPositionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

  /**
   * Set in onCreateView and released in onDestroyView, which nulls the two bound views that
   * loadPage's callbacks check.
   */
  Unbinder unbinder;
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;
  @BindView(R.id.swipeRefreshLayout)
  SwipeRefreshLayout mSwipeRefreshLayout;
  HoldPositionFragment.HoldPositionAdapter adapter;
  /**
   * One-based number of the page most recently requested. onRefresh sets it to 1,
   * onLoadMoreRequested adds one, and a failed load-more subtracts one.
   */
  int page = 1;

  public static HoldPositionFragment newInstance() {
    return new HoldPositionFragment();
  }


  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.base_swipe_recyclerview, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void loadData() {

    mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
    mSwipeRefreshLayout.setOnRefreshListener(this);

    mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    LinearItemDecoration itemDecoration = new LinearItemDecoration(activity, LinearLayoutManager.VERTICAL);
    itemDecoration.setMargin(CommonUtils.dp2px(16, activity));
    mRecyclerView.addItemDecoration(itemDecoration);

    adapter = new HoldPositionFragment.HoldPositionAdapter();
    // The empty view is attached to the RecyclerView's parent, and the adapter shows it when the
    // data list is empty.
    adapter.setEmptyView(R.layout.empty_view, ((ViewGroup) mRecyclerView.getParent()));
    adapter.setOnLoadMoreListener(this, mRecyclerView);
    mRecyclerView.setAdapter(adapter);

    // The spinner is shown before the request so that the first load displays it as well.
    mSwipeRefreshLayout.setRefreshing(true);
    onRefresh();

    adapter.setOnItemClickListener((adapter, view, position) -> {
      HoldPositionBean bean = (HoldPositionBean) adapter.getItem(position);
      TradingDetailActivity.start(App.instance, bean.getGoodsId());
    });

    adapter.setOnItemChildClickListener((adapter, view, position) -> {
      HoldPositionBean bean = (HoldPositionBean) adapter.getItem(position);
      showSpecPopup(bean, view);
    });

    EventBus.getDefault().register(this);
  }

  @Override
  public void onRefresh() {
    // Load-more stays off while page 1 loads, so reaching the list's end cannot bump page during a
    // refresh. It is turned back on when page 1 arrives.
    adapter.setEnableLoadMore(false);
    page = 1;
    loadPage();
  }

  private void loadPage() {
    // The page number at request time is captured so callbacks can tell whether they are stale.
    // For example, with page 3 in flight, a pull to refresh sets page to 1, and the late page 3
    // result sees 3 != 1 and is ignored.
    final int requested = page;
    ApiClient
        .createService(UserApi.class)
        .listHoldPositions(page)
        .compose(ResponseTransformers.unwrapResponse())
        .subscribe((list) -> {
          // A null swipe layout means onDestroyView has already unbound the views, so the result
          // is dropped.
          if (mSwipeRefreshLayout == null || requested != page)
            return;
          // Page 1 replaces the list. Otherwise the result is a further page and gets appended.
          if (requested == 1) {
            // The spinner is hidden after 500 ms, and the null check is repeated because the views
            // may be unbound during that delay.
            mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }, 500);
            adapter.setEnableLoadMore(true);
            adapter.setNewData(list);
          } else
            adapter.addData(list);

          // a page shorter than 12 items is the last one
          if (list.size() < 12)
            adapter.loadMoreEnd(true);
          else
            adapter.loadMoreComplete();

        }, (throwable) -> {
          if (mSwipeRefreshLayout == null || requested != page)
            return;
          adapter.loadMoreFail();
          mSwipeRefreshLayout.postDelayed(() -> { if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false); }, 500);
          // onLoadMoreRequested had already incremented page, so it is taken back to keep the next
          // load-more on the failed page. For example, page 3 fails, page becomes 2, and a retry
          // raises it to 3 again.
          if (requested > 1)
            page--;

          // Retry reloads page 1 after a failed refresh and requests the failed page again after a
          // failed load-more.
          new ErrorCatch.Builder(activity, throwable)
              .setOnReloadListener(v -> {
                if (requested > 1)
                  onLoadMoreRequested();
                else
                  loadPage();
              }).handle();
        });
  }

  @Override
  public void onLoadMoreRequested() {
    // The page number is incremented before the request, and loadPage's error path undoes this on
    // failure.
    page++;
    loadPage();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  /**
   * Builds and shows a bottom popup for one held item. It uses get(0) and getChildAt(0), so
   * bean.getGoods_spec() must hold at least one entry. Selection lives in each tag view's selected
   * flag, and the chosen spec id is kept on the flexbox tag.
   */
  private void showSpecPopup(final HoldPositionBean bean, View view) {

    View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_hold_position_spec, null, false);
    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
    PopupWindow popupWindow = new PopupWindow(popupView, -1, -2);

    ImageView iconView = (ImageView) popupView.findViewById(R.id.ic_icon);

    TextView textView1 = (TextView) popupView.findViewById(R.id.textview1);
    TextView textView2 = (TextView) popupView.findViewById(R.id.textview2);
    TextView textView3 = (TextView) popupView.findViewById(R.id.textview3);
    TextView textView4 = (TextView) popupView.findViewById(R.id.textview4);
    TextView textView5 = (TextView) popupView.findViewById(R.id.time);

    FlexboxLayout flexbox = (FlexboxLayout) popupView.findViewById(R.id.flexbox);
    LinearLayout rootCount = (LinearLayout) popupView.findViewById(R.id.root_count);
    EditText tvCount = (EditText) popupView.findViewById(R.id.tv_shop_cart_number);

    // Adds one selectable tag per spec, in list order, so a tag's child index in the flexbox
    // equals its spec's index in goods_spec.
    for (HoldPositionBean.GoodsSpecBean specBean : bean.getGoods_spec()) {
      TextView textView = new TextView(activity);
      textView.setText(specBean.getName());
      textView.setTextColor(ContextCompat.getColorStateList(activity, R.color.text_color_recharge));
      textView.setBackgroundResource(R.drawable.shop_specification_tab_selector);
      textView.setPadding(getResources().getDimensionPixelOffset(R.dimen.spacingX1), getResources().getDimensionPixelOffset(R.dimen.spacingX0_5),
          getResources().getDimensionPixelOffset(R.dimen.spacingX1), getResources().getDimensionPixelOffset(R.dimen.spacingX0_5));

      textView.setOnClickListener(v -> {
        // Tapping the tag that is already selected does nothing, which avoids reloading the same
        // image.
        if (v.isSelected())
          return;

        v.setSelected(true);

        // Clears every other tag so exactly one stays selected, which the apply handler's index
        // search relies on.
        for (int i = 0; i < flexbox.getChildCount(); i++) {
          View childAt = flexbox.getChildAt(i);
          if (childAt != v && childAt.isSelected())
            childAt.setSelected(false);
        }

        // These counts come from bean and not from the spec, so they read the same for every spec;
        // only the image and the flexbox tag change.
        textView1.setText("可提货数量：" + bean.getTransferable());
        textView2.setText("已提货：" + bean.getTakeNum());
        textView3.setText("持有数量：" + bean.getPosition());
        textView4.setText("库存：" + bean.getCirculationNum());
        textView5.setText("最近可提货日期：" + bean.getPickDay());

        flexbox.setTag(specBean.getId());

        GlideWith.with(activity)
            .load(specBean.getPic_url())
            .centerCrop().placeholder(ContextCompat.getDrawable(activity, R.drawable.placeholder))
            .into(iconView);
      });

      flexbox.addView(textView);
    }

    popupView.findViewById(R.id.bt_shop_cart_add).setOnClickListener(v -> {
      // For example, with transferable 3 and count 3 this shows a toast instead of moving to 4.
      // Text that does not parse counts as 0, so + then sets it to 1.
      if (countOf(tvCount) >= bean.getTransferable()) {
        Toast.makeText(activity, "可提货数量不足", Toast.LENGTH_SHORT).show();
        return;
      }

      tvCount.setText(String.valueOf(countOf(tvCount) + 1));
    });

    popupView.findViewById(R.id.bt_shop_cart_subtract).setOnClickListener(v -> {
      // Keeps the count at least 1 when stepping down; typed text is checked again on apply.
      if (countOf(tvCount) <= 1) {
        Toast.makeText(activity, "数量不能小于1", Toast.LENGTH_SHORT).show();
        return;
      }
      tvCount.setText(String.valueOf(countOf(tvCount) - 1));
    });

    popupView.findViewById(R.id.bt_apply).setOnClickListener(v -> {
      popupWindow.dismiss();

      // Typed values are checked here because the EditText can hold anything. Empty or non-numeric
      // text counts as 0 and is rejected, and so is a value above transferable.
      if (countOf(tvCount) < 1) {
        Toast.makeText(activity, "数量不能小于1", Toast.LENGTH_SHORT).show();
        return;
      }

      if (countOf(tvCount) > bean.getTransferable()) {
        Toast.makeText(activity, "可提货数量不足", Toast.LENGTH_SHORT).show();
        return;
      }

      // Starts at 0 and takes the selected child's position; with exactly one tag selected, that
      // is the chosen spec's index.
      int index = 0;
      for (int i = 0; i < flexbox.getChildCount(); i++) {
        View childAt = flexbox.getChildAt(i);
        if (childAt.isSelected())
          index = i;
      }

      ExtractOrderActicity.launch(activity, countOf(tvCount), bean, index);
    });

    popupView.findViewById(R.id.btn_cancel).setOnClickListener(v -> popupWindow.dismiss());

    textView1.setText("可提货数量：" + bean.getTransferable());
    textView2.setText("已提货：" + bean.getTakeNum());
    textView3.setText("持有数量：" + bean.getPosition());
    textView4.setText("库存：" + bean.getCirculationNum());
    textView5.setText("最近可提货日期：" + bean.getPickDay());
    tvCount.setText(String.valueOf(1));

    // Starts on the first spec with count 1, matching the text set above.
    flexbox.setTag(bean.getGoods_spec().get(0).getId());
    flexbox.getChildAt(0).setSelected(true);

    GlideWith.with(activity)
        .load(bean.getGoods_spec().get(0).getPic_url())
        .centerCrop().placeholder(ContextCompat.getDrawable(activity, R.drawable.placeholder))
        .into(iconView);

    popupWindow.setAnimationStyle(R.style.PopupAnimation);
    // The dim is applied before the popup is shown, and showAtLocation only uses view to reach its
    // window, pinning the popup to the bottom edge.
    CommonUtils.showPopupWithDim(popupWindow, activity);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setFocusable(true);
    popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
  }

  /**
   * Parses the count field. Empty text, non-digits or a value beyond int range throw
   * NumberFormatException and yield 0.
   */
  private int countOf(EditText tvCount) {
    try {
      return Integer.parseInt(tvCount.getText().toString());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /**
   * Any String posted to the default EventBus shows the spinner and reloads from page 1, whatever
   * the message says. The subscription lasts from loadData until onDestroy.
   */
  @Subscribe
  public void update(String message) {
    mSwipeRefreshLayout.setRefreshing(true);
    onRefresh();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Renders one row per HoldPositionBean using item_hold_position.
   */
  class HoldPositionAdapter extends BaseQuickAdapter<HoldPositionBean, BaseViewHolder> {

    public HoldPositionAdapter() {
      super(R.layout.item_hold_position);
    }

    @Override
    protected void convert(BaseViewHolder helper, HoldPositionBean item) {
      // Delegates to bindItem, which holds the row binding logic.
      bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, HoldPositionBean item) {
      GlideWith.with(mContext)
          .load(item.getList_pic_url())
          .centerCrop().placeholder(ContextCompat.getDrawable(mContext, R.drawable.placeholder))
          .into((ImageView) helper.getView(R.id.iv_icon));

      helper.setText(R.id.tv_title, item.getName());
      helper.setText(R.id.tv_count, "持有数量：" + item.getPosition());
      // The price is shown with a ¥ prefix, and the held count with its own label.
      helper.setText(R.id.tv_price, "¥ " + item.getCurrentPrice());
      // Routes btn_extract taps to the item-child listener set in loadData, which opens the spec
      // popup.
      helper.addOnClickListener(R.id.btn_extract);
    }
  }

}
