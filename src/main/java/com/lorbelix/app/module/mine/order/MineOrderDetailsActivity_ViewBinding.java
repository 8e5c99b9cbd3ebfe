/*
 * Wires the order-details screen's views into fields of MineOrderDetailsActivity and routes taps
 * on seven of them to its single onViewClicked method, then undoes all of that in unbind. The
 * constructor looks up each view by id in the source view, checks it against the field's widget
 * type and stores it on the target. For each clickable view it also keeps its own reference so
 * unbind can detach the listener later. The constructor needs the layout to be inflated already,
 * and unbind may run only once per binding.
 */
package com.lorbelix.app.module.mine.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class MineOrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private MineOrderDetailsActivity target;

  /**
   * Clickable views are held here as well as in the activity, because unbind clears the activity's
   * fields before it detaches listeners and still needs these references to do so.
   */
  private View btnBackView;

  private View rlExpressDetailView;

  private View tvShopNameView;

  private View btBottom1View;

  private View btBottom2View;

  private View btBottom3View;

  private View btBottom4View;

  @UiThread
  public MineOrderDetailsActivity_ViewBinding(final MineOrderDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is absent from the source view, so
    // a renamed or removed id fails here at bind time rather than later as a NullPointerException
    // in the activity.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    // castView fails with the field name if the layout uses a widget that is not an ImageView for
    // this id.
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    btnBackView = view;
    // The debouncing listener ignores repeat taps that arrive in quick succession, so a double tap
    // does not run onViewClicked twice; all seven clickable views share that one method, which
    // must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one step, for views that need a
    // field but no click handler.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'mTvOrderStatus'", TextView.class);
    target.mTvOrderStatusEn = Utils.findRequiredViewAsType(source, R.id.tv_order_status_en, "field 'mTvOrderStatusEn'", TextView.class);
    target.mTvOrderStatusTime = Utils.findRequiredViewAsType(source, R.id.tv_order_status_time, "field 'mTvOrderStatusTime'", TextView.class);
    target.mTvExpressStatus = Utils.findRequiredViewAsType(source, R.id.tv_express_status, "field 'mTvExpressStatus'", TextView.class);
    target.mTvExpressTime = Utils.findRequiredViewAsType(source, R.id.tv_express_time, "field 'mTvExpressTime'", TextView.class);
    // The express row is bound as a RelativeLayout, so taps anywhere on the row, not just on its
    // text, reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_express_detail, "field 'mRlExpressDetail' and method 'onViewClicked'");
    target.mRlExpressDetail = Utils.castView(view, R.id.rl_express_detail, "field 'mRlExpressDetail'", RelativeLayout.class);
    rlExpressDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImageView19 = Utils.findRequiredViewAsType(source, R.id.imageView19, "field 'mImageView19'", ImageView.class);
    target.mTvRecipientsAddress = Utils.findRequiredViewAsType(source, R.id.tv_recipients_address, "field 'mTvRecipientsAddress'", TextView.class);
    target.mTvRecipientsName = Utils.findRequiredViewAsType(source, R.id.tv_recipients_name, "field 'mTvRecipientsName'", TextView.class);
    target.mTvRecipientsPhone = Utils.findRequiredViewAsType(source, R.id.tv_recipients_phone, "field 'mTvRecipientsPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_shop_name, "field 'mTvShopName' and method 'onViewClicked'");
    target.mTvShopName = Utils.castView(view, R.id.tv_shop_name, "field 'mTvShopName'", TextView.class);
    tvShopNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvBadyStatus = Utils.findRequiredViewAsType(source, R.id.tv_bady_status, "field 'mTvBadyStatus'", TextView.class);
    target.mTvOrderBadyMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_bady_money, "field 'mTvOrderBadyMoney'", TextView.class);
    target.mTvOrderFreight = Utils.findRequiredViewAsType(source, R.id.tv_order_freight, "field 'mTvOrderFreight'", TextView.class);
    target.mTvOrderTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_total_money, "field 'mTvOrderTotalMoney'", TextView.class);
    target.mTvActualPayment = Utils.findRequiredViewAsType(source, R.id.tv_actual_payment, "field 'mTvActualPayment'", TextView.class);
    target.mTvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'mTvOrderNumber'", TextView.class);
    target.mTvSetUpTime = Utils.findRequiredViewAsType(source, R.id.tv_set_up_time, "field 'mTvSetUpTime'", TextView.class);
    target.mTvPaymentTime = Utils.findRequiredViewAsType(source, R.id.tv_payment_time, "field 'mTvPaymentTime'", TextView.class);
    target.mTvShipmentsTime = Utils.findRequiredViewAsType(source, R.id.tv_shipments_time, "field 'mTvShipmentsTime'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The four bottom buttons follow the same find, cast, keep-reference and listen pattern;
    // adding another needs a field here, these four steps and the matching two lines in unbind.
    view = Utils.findRequiredView(source, R.id.bt_bottom1, "field 'mBtBottom1' and method 'onViewClicked'");
    target.mBtBottom1 = Utils.castView(view, R.id.bt_bottom1, "field 'mBtBottom1'", TextView.class);
    btBottom1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_bottom2, "field 'mBtBottom2' and method 'onViewClicked'");
    target.mBtBottom2 = Utils.castView(view, R.id.bt_bottom2, "field 'mBtBottom2'", TextView.class);
    btBottom2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_bottom3, "field 'mBtBottom3' and method 'onViewClicked'");
    target.mBtBottom3 = Utils.castView(view, R.id.bt_bottom3, "field 'mBtBottom3'", TextView.class);
    btBottom3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_bottom4, "field 'mBtBottom4' and method 'onViewClicked'");
    target.mBtBottom4 = Utils.castView(view, R.id.bt_bottom4, "field 'mBtBottom4'", TextView.class);
    btBottom4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineOrderDetailsActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else means the binding no longer reaches the activity even
    // if a later step throws.
    this.target = null;

    // Nulling each field lets the views be released; code in the activity that reads these fields
    // after unbind sees null.
    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mTvOrderStatus = null;
    target.mTvOrderStatusEn = null;
    target.mTvOrderStatusTime = null;
    target.mTvExpressStatus = null;
    target.mTvExpressTime = null;
    target.mRlExpressDetail = null;
    target.mImageView19 = null;
    target.mTvRecipientsAddress = null;
    target.mTvRecipientsName = null;
    target.mTvRecipientsPhone = null;
    target.mTvShopName = null;
    target.mTvBadyStatus = null;
    target.mTvOrderBadyMoney = null;
    target.mTvOrderFreight = null;
    target.mTvOrderTotalMoney = null;
    target.mTvActualPayment = null;
    target.mTvOrderNumber = null;
    target.mTvSetUpTime = null;
    target.mTvPaymentTime = null;
    target.mTvShipmentsTime = null;
    target.mRecyclerView = null;
    target.mBtBottom1 = null;
    target.mBtBottom2 = null;
    target.mBtBottom3 = null;
    target.mBtBottom4 = null;

    // Listeners are removed through the binding's own references because the target fields above
    // are already null; removing them also drops each anonymous listener's hold on the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    rlExpressDetailView.setOnClickListener(null);
    rlExpressDetailView = null;
    tvShopNameView.setOnClickListener(null);
    tvShopNameView = null;
    btBottom1View.setOnClickListener(null);
    btBottom1View = null;
    btBottom2View.setOnClickListener(null);
    btBottom2View = null;
    btBottom3View.setOnClickListener(null);
    btBottom3View = null;
    btBottom4View.setOnClickListener(null);
    btBottom4View = null;
  }
}
