/*
 * Fills MineFragment's 21 view fields with views found under a root view, and sends taps on 19 of
 * them to the fragment's onViewClicked(View), which dispatches by id. Each clickable view is also
 * kept in a private field so unbind() can remove its listener later. mTvNike and mTvMoney are
 * bound without a listener. The constructor must finish before the fragment uses its fields, and
 * unbind() releases everything once, after which the binding cannot be reused.
 */
package com.lorbelix.app.module.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

/**
 * One instance exists per bound view hierarchy, and it holds the fragment only until unbind().
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind(). A null here marks the binding as already released.
   */
  private MineFragment target;

  /**
   * The View fields from here on mirror the 19 clickable views. They let unbind() detach each
   * listener even after the fragment's own fields have been nulled.
   */
  private View btnMessageView;

  private View icAvatarView;

  private View btnRechargeView;

  private View btnWithdrawView;

  private View btnBalanceView;

  private View btnHoldPositionView;

  private View btnAllOrderView;

  private View btnOrderPendingPayView;

  private View btnOrderPendingReceivedView;

  private View btnOrderEvaluateView;

  private View btnOrderAftermarketView;

  private View btnAccountDetailsView;

  private View btnAccountSecurityManagementView;

  private View btnCollectionView;

  private View btnCommentView;

  private View btnAddressManagementView;

  private View btnInvoiceManagementView;

  private View btnMoreView;

  private View btnCraftsmanView;

  /**
   * Runs on the UI thread and looks up each id under source. It fails fast with an
   * IllegalStateException naming the field when a required view is absent or has the wrong type.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Views that need both a field and a listener go through findRequiredView and then castView.
    // The shared local view carries each one on to the listener step.
    view = Utils.findRequiredView(source, R.id.btn_message, "field 'mBtnMessage' and method 'onViewClicked'");
    target.mBtnMessage = Utils.castView(view, R.id.btn_message, "field 'mBtnMessage'", ImageView.class);
    btnMessageView = view;
    // Each debouncing listener passes the tapped view itself, so onViewClicked tells the buttons
    // apart by getId(). Rapid repeat taps are filtered out before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_avatar, "field 'mIcAvatar' and method 'onViewClicked'");
    target.mIcAvatar = Utils.castView(view, R.id.ic_avatar, "field 'mIcAvatar'", ImageView.class);
    icAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two views are display-only, so one call both finds and types them, and they get no
    // listener and no saved View.
    target.mTvNike = Utils.findRequiredViewAsType(source, R.id.tv_nike, "field 'mTvNike'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'mBtnRecharge' and method 'onViewClicked'");
    target.mBtnRecharge = Utils.castView(view, R.id.btn_recharge, "field 'mBtnRecharge'", TextView.class);
    btnRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_withdraw, "field 'mBtnWithdraw' and method 'onViewClicked'");
    target.mBtnWithdraw = Utils.castView(view, R.id.btn_withdraw, "field 'mBtnWithdraw'", TextView.class);
    btnWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The balance view is both a label that bindUserInfo writes and a button. In the fragment's
    // switch it shares its destination with account details.
    view = Utils.findRequiredView(source, R.id.btn_balance, "field 'mBtnBalance' and method 'onViewClicked'");
    target.mBtnBalance = Utils.castView(view, R.id.btn_balance, "field 'mBtnBalance'", TextView.class);
    btnBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hold_position, "field 'mBtnHoldPosition' and method 'onViewClicked'");
    target.mBtnHoldPosition = Utils.castView(view, R.id.btn_hold_position, "field 'mBtnHoldPosition'", TextView.class);
    btnHoldPositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The five order buttons from here on all go through the same handler, which maps them to the
    // order-list numbers 0 to 4.
    view = Utils.findRequiredView(source, R.id.btn_all_order, "field 'mBtnAllOrder' and method 'onViewClicked'");
    target.mBtnAllOrder = Utils.castView(view, R.id.btn_all_order, "field 'mBtnAllOrder'", TextView.class);
    btnAllOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_order_pending_pay, "field 'mBtnOrderPendingPay' and method 'onViewClicked'");
    target.mBtnOrderPendingPay = Utils.castView(view, R.id.btn_order_pending_pay, "field 'mBtnOrderPendingPay'", TextView.class);
    btnOrderPendingPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_order_pending_received, "field 'mBtnOrderPendingReceived' and method 'onViewClicked'");
    target.mBtnOrderPendingReceived = Utils.castView(view, R.id.btn_order_pending_received, "field 'mBtnOrderPendingReceived'", TextView.class);
    btnOrderPendingReceivedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_order_evaluate, "field 'mBtnOrderEvaluate' and method 'onViewClicked'");
    target.mBtnOrderEvaluate = Utils.castView(view, R.id.btn_order_evaluate, "field 'mBtnOrderEvaluate'", TextView.class);
    btnOrderEvaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_order_aftermarket, "field 'mBtnOrderAftermarket' and method 'onViewClicked'");
    target.mBtnOrderAftermarket = Utils.castView(view, R.id.btn_order_aftermarket, "field 'mBtnOrderAftermarket'", TextView.class);
    btnOrderAftermarketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_account_details, "field 'mBtnAccountDetails' and method 'onViewClicked'");
    target.mBtnAccountDetails = Utils.castView(view, R.id.btn_account_details, "field 'mBtnAccountDetails'", TextView.class);
    btnAccountDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_account_security_management, "field 'mBtnAccountSecurityManagement' and method 'onViewClicked'");
    target.mBtnAccountSecurityManagement = Utils.castView(view, R.id.btn_account_security_management, "field 'mBtnAccountSecurityManagement'", TextView.class);
    btnAccountSecurityManagementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_collection, "field 'mBtnCollection' and method 'onViewClicked'");
    target.mBtnCollection = Utils.castView(view, R.id.btn_collection, "field 'mBtnCollection'", TextView.class);
    btnCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_comment, "field 'mBtnComment' and method 'onViewClicked'");
    target.mBtnComment = Utils.castView(view, R.id.btn_comment, "field 'mBtnComment'", TextView.class);
    btnCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_address_management, "field 'mBtnAddressManagement' and method 'onViewClicked'");
    target.mBtnAddressManagement = Utils.castView(view, R.id.btn_address_management, "field 'mBtnAddressManagement'", TextView.class);
    btnAddressManagementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_invoice_management, "field 'mBtnInvoiceManagement' and method 'onViewClicked'");
    target.mBtnInvoiceManagement = Utils.castView(view, R.id.btn_invoice_management, "field 'mBtnInvoiceManagement'", TextView.class);
    btnInvoiceManagementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'mBtnMore' and method 'onViewClicked'");
    target.mBtnMore = Utils.castView(view, R.id.btn_more, "field 'mBtnMore'", TextView.class);
    btnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_craftsman, "field 'mBtnCraftsman' and method 'onViewClicked'");
    // Cast to FrameLayout to match the fragment's field. A layout that uses another view type for
    // this id fails at this cast.
    target.mBtnCraftsman = Utils.castView(view, R.id.btn_craftsman, "field 'mBtnCraftsman'", FrameLayout.class);
    btnCraftsmanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases in two passes: first the fragment's fields, then each saved view's listener. After
   * both, neither the fragment nor the views reach each other through this binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Calling unbind() a second time throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call always hits the check above even if a later
    // step here throws.
    this.target = null;

    target.mBtnMessage = null;
    target.mIcAvatar = null;
    target.mTvNike = null;
    target.mTvMoney = null;
    target.mBtnRecharge = null;
    target.mBtnWithdraw = null;
    target.mBtnBalance = null;
    target.mBtnHoldPosition = null;
    target.mBtnAllOrder = null;
    target.mBtnOrderPendingPay = null;
    target.mBtnOrderPendingReceived = null;
    target.mBtnOrderEvaluate = null;
    target.mBtnOrderAftermarket = null;
    target.mBtnAccountDetails = null;
    target.mBtnAccountSecurityManagement = null;
    target.mBtnCollection = null;
    target.mBtnComment = null;
    target.mBtnAddressManagement = null;
    target.mBtnInvoiceManagement = null;
    target.mBtnMore = null;
    target.mBtnCraftsman = null;

    // Removing the listener detaches the anonymous listener, which holds the fragment, from the
    // view. Nulling the field then lets this binding let go of the view.
    btnMessageView.setOnClickListener(null);
    btnMessageView = null;
    icAvatarView.setOnClickListener(null);
    icAvatarView = null;
    btnRechargeView.setOnClickListener(null);
    btnRechargeView = null;
    btnWithdrawView.setOnClickListener(null);
    btnWithdrawView = null;
    btnBalanceView.setOnClickListener(null);
    btnBalanceView = null;
    btnHoldPositionView.setOnClickListener(null);
    btnHoldPositionView = null;
    btnAllOrderView.setOnClickListener(null);
    btnAllOrderView = null;
    btnOrderPendingPayView.setOnClickListener(null);
    btnOrderPendingPayView = null;
    btnOrderPendingReceivedView.setOnClickListener(null);
    btnOrderPendingReceivedView = null;
    btnOrderEvaluateView.setOnClickListener(null);
    btnOrderEvaluateView = null;
    btnOrderAftermarketView.setOnClickListener(null);
    btnOrderAftermarketView = null;
    btnAccountDetailsView.setOnClickListener(null);
    btnAccountDetailsView = null;
    btnAccountSecurityManagementView.setOnClickListener(null);
    btnAccountSecurityManagementView = null;
    btnCollectionView.setOnClickListener(null);
    btnCollectionView = null;
    btnCommentView.setOnClickListener(null);
    btnCommentView = null;
    btnAddressManagementView.setOnClickListener(null);
    btnAddressManagementView = null;
    btnInvoiceManagementView.setOnClickListener(null);
    btnInvoiceManagementView = null;
    btnMoreView.setOnClickListener(null);
    btnMoreView = null;
    // This last pair matches the last listener set in the constructor. Any new clickable view
    // needs a matching field, a listener, and a pair like this here.
    btnCraftsmanView.setOnClickListener(null);
    btnCraftsmanView = null;
  }
}
