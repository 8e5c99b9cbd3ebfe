/*
 * Connects the views of an ExtractOrderActicity layout to the activity's fields and sends taps on
 * five of them to its onViewClicked, then undoes all of it in unbind. The constructor finds each
 * view by id in source. A view that is missing or of the wrong type makes the lookup throw, and
 * the description string names the field for that error. The binding also keeps its own reference
 * to each clickable view, so unbind can still detach those listeners after the activity's fields
 * have been nulled. unbind works once; a second call throws.
 */
package com.lorbelix.app.module.mine.assets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class ExtractOrderActicity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind, and that null is how a repeated unbind
   * is detected.
   */
  private ExtractOrderActicity target;

  /**
   * The five view fields duplicate the clickable views stored on target, because target's copies
   * are nulled before the listeners are removed in unbind.
   */
  private View viewBtnBack;

  private View viewLlAddres;

  private View viewRlAddressChange;

  private View viewBtShopName;

  private View viewTvAffirmAdd;

  /**
   * Must run on the UI thread. Every lookup below is required, so the layout has to contain every
   * id used here with a compatible view type, or construction fails partway.
   */
  @UiThread
  public ExtractOrderActicity_ViewBinding(final ExtractOrderActicity target, View source) {
    this.target = target;

    View view;
    // For clickable views the view is fetched once and then cast, so the same instance gets both
    // the field assignment and the listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    viewBtnBack = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
    // main thread has handled the first one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same handler, so onViewClicked has to tell the views apart
        // by the id of v.
        target.onViewClicked(v);
      }
    });
    // Views bound without a listener only receive a field assignment and need no separate
    // reference for unbind.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_addres, "field 'mLlAddres' and method 'onViewClicked'");
    target.mLlAddres = Utils.castView(view, R.id.ll_addres, "field 'mLlAddres'", LinearLayout.class);
    viewLlAddres = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvRecipientsAddress = Utils.findRequiredViewAsType(source, R.id.tv_recipients_address, "field 'mTvRecipientsAddress'", TextView.class);
    target.mTvRecipientsName = Utils.findRequiredViewAsType(source, R.id.tv_recipients_name, "field 'mTvRecipientsName'", TextView.class);
    target.mTvRecipientsPhone = Utils.findRequiredViewAsType(source, R.id.tv_recipients_phone, "field 'mTvRecipientsPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_address_change, "field 'mRlAddressChange' and method 'onViewClicked'");
    target.mRlAddressChange = Utils.castView(view, R.id.rl_address_change, "field 'mRlAddressChange'", RelativeLayout.class);
    viewRlAddressChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_shop_name, "field 'mBtShopName' and method 'onViewClicked'");
    target.mBtShopName = Utils.castView(view, R.id.bt_shop_name, "field 'mBtShopName'", TextView.class);
    viewBtShopName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvBadyIc = Utils.findRequiredViewAsType(source, R.id.iv_bady_ic, "field 'mIvBadyIc'", ImageView.class);
    target.mTvBodyTitle = Utils.findRequiredViewAsType(source, R.id.tv_body_title, "field 'mTvBodyTitle'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mTvShopNum = Utils.findRequiredViewAsType(source, R.id.tv_shop_num, "field 'mTvShopNum'", TextView.class);
    target.mTvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'mTvSpec'", TextView.class);
    target.mBtnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'mBtnAction'", TextView.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", ImageView.class);
    target.mRootToolbar = Utils.findRequiredViewAsType(source, R.id.root_toolbar, "field 'mRootToolbar'", FrameLayout.class);
    target.mImageView19 = Utils.findRequiredViewAsType(source, R.id.image_view19, "field 'mImageView19'", ImageView.class);
    target.mImageView2 = Utils.findRequiredViewAsType(source, R.id.image_view2, "field 'mImageView2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_affirm_add, "field 'mTvAffirmAdd' and method 'onViewClicked'");
    target.mTvAffirmAdd = Utils.castView(view, R.id.tv_affirm_add, "field 'mTvAffirmAdd'", TextView.class);
    viewTvAffirmAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking a local copy and clearing this.target before any other work makes a second unbind
    // throw instead of touching fields twice.
    ExtractOrderActicity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields releases the views, so the activity must not read them
    // after unbind.
    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mLlAddres = null;
    target.mTvRecipientsAddress = null;
    target.mTvRecipientsName = null;
    target.mTvRecipientsPhone = null;
    target.mRlAddressChange = null;
    target.mBtShopName = null;
    target.mIvBadyIc = null;
    target.mTvBodyTitle = null;
    target.mTvMoney = null;
    target.mTvShopNum = null;
    target.mTvSpec = null;
    target.mBtnAction = null;
    target.mBtnDelete = null;
    target.mRootToolbar = null;
    target.mImageView19 = null;
    target.mImageView2 = null;
    target.mTvAffirmAdd = null;

    // Listeners are removed through the binding's own references, since the activity's fields
    // above are already null at this point.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewLlAddres.setOnClickListener(null);
    viewLlAddres = null;
    viewRlAddressChange.setOnClickListener(null);
    viewRlAddressChange = null;
    viewBtShopName.setOnClickListener(null);
    viewBtShopName = null;
    viewTvAffirmAdd.setOnClickListener(null);
    viewTvAffirmAdd = null;
  }
}
