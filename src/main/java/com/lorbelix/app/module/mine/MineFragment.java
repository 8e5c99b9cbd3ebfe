/*
 * Shows the signed-in user's profile card and account totals on the "mine" tab, and turns taps on
 * its entries into navigation to other screens. onCreateView binds the views through ButterKnife
 * and registers the fragment with the default EventBus. onDestroyView undoes both, so the pair
 * must stay balanced each time the view is recreated. bindUserInfo() copies App.instance.user into
 * the views, and it runs again whenever an UpdateEvent arrives on the main thread. A single click
 * handler dispatches on the clicked view's id.
 */
package com.lorbelix.app.module.mine;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseFragment;
import com.lorbelix.app.bean.UserBean;
import com.lorbelix.app.event.ClearEvent;
import com.lorbelix.app.event.UpdateEvent;
import com.lorbelix.app.module.mine.address.MineAddressActivity;
import com.lorbelix.app.module.mine.assets.AccountAssetsActivity;
import com.lorbelix.app.module.mine.assets.RechargeActivity;
import com.lorbelix.app.module.mine.comment.MineCommentActivity;
import com.lorbelix.app.module.mine.craftsman.MineCraftsmanActivity;
import com.lorbelix.app.module.mine.invoice.MineInvoiceActivity;
import com.lorbelix.app.module.mine.more.MineMoreActivity;
import com.lorbelix.app.module.mine.order.MineOrderAllActivity;
import com.lorbelix.app.module.mine.security.MineSecurityManagementActivity;
import com.lorbelix.app.utils.MoneyFormatter;

import dradanor.formwork.utils.CommonUtils;
import dradanor.formwork.utils.GlideWith;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

  Unbinder unbinder;
  @BindView(R.id.btn_message)
  ImageView mBtnMessage;
  @BindView(R.id.ic_avatar)
  ImageView mIcAvatar;
  @BindView(R.id.tv_nike)
  TextView mTvNike;
  @BindView(R.id.tv_money)
  TextView mTvMoney;
  @BindView(R.id.btn_recharge)
  TextView mBtnRecharge;
  @BindView(R.id.btn_withdraw)
  TextView mBtnWithdraw;
  @BindView(R.id.btn_balance)
  TextView mBtnBalance;
  @BindView(R.id.btn_hold_position)
  TextView mBtnHoldPosition;
  @BindView(R.id.btn_all_order)
  TextView mBtnAllOrder;
  @BindView(R.id.btn_order_pending_pay)
  TextView mBtnOrderPendingPay;
  @BindView(R.id.btn_order_pending_received)
  TextView mBtnOrderPendingReceived;
  @BindView(R.id.btn_order_evaluate)
  TextView mBtnOrderEvaluate;
  @BindView(R.id.btn_order_aftermarket)
  TextView mBtnOrderAftermarket;
  @BindView(R.id.btn_account_details)
  TextView mBtnAccountDetails;
  @BindView(R.id.btn_account_security_management)
  TextView mBtnAccountSecurityManagement;
  @BindView(R.id.btn_collection)
  TextView mBtnCollection;
  @BindView(R.id.btn_comment)
  TextView mBtnComment;
  @BindView(R.id.btn_address_management)
  TextView mBtnAddressManagement;
  @BindView(R.id.btn_invoice_management)
  TextView mBtnInvoiceManagement;
  @BindView(R.id.btn_more)
  TextView mBtnMore;
  /**
   * This is a FrameLayout rather than a TextView, because bindUserInfo shows or hides the whole
   * craftsman entry.
   */
  @BindView(R.id.btn_craftsman)
  FrameLayout mBtnCraftsman;

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_mine, container, false);
    unbinder = ButterKnife.bind(this, view);
    // EventBus rejects registering the same subscriber twice, so this relies on onDestroyView
    // unregistering before the next onCreateView.
    EventBus.getDefault().register(this);

    // Enlarge the avatar's touch area through its parent.
    mIcAvatar.post(() -> {
      // The work is posted because getHitRect() reflects real bounds only after layout. Run
      // inline, it would read the zero-size bounds of a view that has not been laid out yet.
      Rect delegateArea = new Rect();
      mIcAvatar.setEnabled(true);
      mIcAvatar.getHitRect(delegateArea);
      // Grows the hit area by 16dp left and right, 8dp up and 30dp down. For example, at density 2
      // a hit rect of (100,20,148,68) becomes (68,4,180,128).
      delegateArea.left -= CommonUtils.dp2px(16, activity);
      delegateArea.top -= CommonUtils.dp2px(8, activity);
      delegateArea.right += CommonUtils.dp2px(16, activity);
      delegateArea.bottom += CommonUtils.dp2px(30, activity);
      TouchDelegate touchDelegate = new TouchDelegate(delegateArea, mIcAvatar);
      // The delegate is installed only when the parent is a View. A view holds a single
      // TouchDelegate, so this replaces any delegate set on the parent earlier.
      if (View.class.isInstance(mIcAvatar.getParent())) {
        ((View) mIcAvatar.getParent()).setTouchDelegate(touchDelegate);
      }
    });

    return view;
  }

  /**
   * Fills the card from App.instance.user each time it is called, overwriting the values from
   * earlier calls. The avatar loads through Glide with a circular crop and shows the splash
   * drawable as its placeholder.
   */
  @Override
  public void bindUserInfo() {
    UserBean user = App.instance.user;
    GlideWith.with(activity).load(user.getHead_img_url()).circleCrop().placeholder(R.drawable.ic_splash).into(mIcAvatar);
    mTvNike.setText(user.getNickName());
    mBtnBalance.setText("余额 ¥" + MoneyFormatter.format(user.getMoney()));
    mBtnHoldPosition.setText("持仓 ¥" + MoneyFormatter.format(user.getPosition_money()));
    // The headline total is the position amount plus the balance. For example, a balance of 10.50
    // and a position of 89.50 show "¥ " followed by MoneyFormatter's form of 100.00.
    mTvMoney.setText("¥ " + MoneyFormatter.format(user.getPosition_money().add(user.getMoney())));
    // Only an isCraftsman value of 0 hides the craftsman entry; any other value shows it.
    mBtnCraftsman.setVisibility(user.getIsCraftsman() == 0 ? View.GONE : View.VISIBLE);
  }

  /**
   * This method only posts a ClearEvent. The fragment redraws its views only when an UpdateEvent
   * reaches onRefreshUser.
   */
  @Override
  public void requestRefresh() {
    EventBus.getDefault().post(new ClearEvent());
  }

  /**
   * Delivered on the main thread, so bindUserInfo can touch the views directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRefreshUser(UpdateEvent event) {
    bindUserInfo();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Both calls undo what onCreateView set up. Skipping the unregister would make the register in
    // the next onCreateView fail.
    unbinder.unbind();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Lists the 19 clickable ids. An id does nothing unless it also has a case in the switch below.
   */
  @OnClick({
      R.id.btn_message,
      R.id.ic_avatar,
      R.id.btn_recharge,
      R.id.btn_withdraw,
      R.id.btn_balance,
      R.id.btn_hold_position,
      R.id.btn_all_order,
      R.id.btn_order_pending_pay,
      R.id.btn_order_pending_received,
      R.id.btn_order_evaluate,
      R.id.btn_order_aftermarket,
      R.id.btn_account_details,
      R.id.btn_account_security_management,
      R.id.btn_collection,
      R.id.btn_comment,
      R.id.btn_address_management,
      R.id.btn_invoice_management,
      R.id.btn_more,
      R.id.btn_craftsman,

  })
  public void onViewClicked(View view) {
    // Dispatches on the id of the view that was tapped. Ids without a case fall through and do
    // nothing.
    switch (view.getId()) {
      case R.id.btn_message:
        NotificationActivity.launch(activity, NotificationActivity.class);
        break;
      case R.id.ic_avatar:
        ProfileActivity.launch(activity, ProfileActivity.class);
        break;
      case R.id.btn_recharge:
        RechargeActivity.launch(activity, RechargeActivity.class);
        break;
      case R.id.btn_withdraw:
        WithdrawDepositActivity.launch(activity, WithdrawDepositActivity.class);
        break;
      case R.id.btn_balance:
      // The balance button and the account details button open the same screen.
      case R.id.btn_account_details:
        startActivity(new Intent(getActivity(), MineAccountDetailsActivity.class));
        break;
      case R.id.btn_hold_position:
        AccountAssetsActivity.launch(activity, AccountAssetsActivity.class);
        break;
      case R.id.btn_all_order:
        // The number passed tells apart the five order buttons: 0 for all orders, then 1 to 4 for
        // pending pay, pending received, evaluate and aftermarket.
        MineOrderAllActivity.start(activity, 0);
        break;
      case R.id.btn_order_pending_pay:
        MineOrderAllActivity.start(activity, 1);
        break;
      case R.id.btn_order_pending_received:
        MineOrderAllActivity.start(activity, 2);
        break;
      case R.id.btn_order_evaluate:
        MineOrderAllActivity.start(activity, 3);
        break;
      case R.id.btn_order_aftermarket:
        MineOrderAllActivity.start(activity, 4);
        break;
      case R.id.btn_account_security_management:
        startActivity(new Intent(getActivity(), MineSecurityManagementActivity.class));
        break;
      case R.id.btn_collection:
        startActivity(new Intent(getActivity(), MineCollectionActivity.class));
        break;
      case R.id.btn_comment:
        startActivity(new Intent(getActivity(), MineCommentActivity.class));
        break;
      case R.id.btn_address_management:
        startActivity(new Intent(getActivity(), MineAddressActivity.class));
        break;
      case R.id.btn_invoice_management:
        startActivity(new Intent(getActivity(), MineInvoiceActivity.class));
        break;
      case R.id.btn_more:
        startActivity(new Intent(getActivity(), MineMoreActivity.class));
        break;
      case R.id.btn_craftsman:
        startActivity(new Intent(getActivity(), MineCraftsmanActivity.class));
        break;
    }
  }
}
