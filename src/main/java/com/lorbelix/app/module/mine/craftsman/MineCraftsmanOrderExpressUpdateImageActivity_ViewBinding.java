/*
 * Wires the shipping activity's layout to its fields and click handler. The constructor looks up
 * each bound view in source, assigns it to the activity, and on the six clickable views installs a
 * DebouncingOnClickListener that forwards to onViewClicked. Those six views are also kept here so
 * unbind can detach their listeners. unbind clears every field on the activity and its own
 * references, and may be called only once; a second call throws.
 */
package com.lorbelix.app.module.mine.craftsman;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbelix.app.R;

public class MineCraftsmanOrderExpressUpdateImageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null value to detect a repeated call.
   */
  private MineCraftsmanOrderExpressUpdateImageActivity target;

  /**
   * Clickable views held only so unbind can remove their listeners after the activity's fields are
   * cleared.
   */
  private View backButtonView;
  private View expressNameView;
  private View affirmView;
  private View expressNumberView;
  private View frontView;
  private View behindView;

  /**
   * Must run on the UI thread, as the annotation states; source is the root searched, and a
   * missing view or one of the wrong type fails here with a message naming the field.
   */
  @UiThread
  public MineCraftsmanOrderExpressUpdateImageActivity_ViewBinding(
      final MineCraftsmanOrderExpressUpdateImageActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup so the same view can be cast into the field, saved for
    // unbind and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    backButtonView = view;
    // The debouncing listener drops taps that arrive too close together, so a quick double tap on
    // the submit view does not, for example, send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are found and cast in one step and are not kept here.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_express_name, "field 'mRlExpressName' and method 'onViewClicked'");
    target.mRlExpressName = Utils.castView(view, R.id.rl_express_name, "field 'mRlExpressName'", RelativeLayout.class);
    expressNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvExpressNumber = Utils.findRequiredViewAsType(source, R.id.iv_express_number, "field 'mIvExpressNumber'", ImageView.class);
    target.mIvFront = Utils.findRequiredViewAsType(source, R.id.iv_front, "field 'mIvFront'", ImageView.class);
    target.mIvBehind = Utils.findRequiredViewAsType(source, R.id.iv_behind, "field 'mIvBehind'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_affirm, "field 'mTvAffirm' and method 'onViewClicked'");
    target.mTvAffirm = Utils.castView(view, R.id.tv_affirm, "field 'mTvAffirm'", TextView.class);
    affirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtExpressNumber = Utils.findRequiredViewAsType(source, R.id.et_express_number, "field 'mEtExpressNumber'", EditText.class);
    target.mTvExpressName = Utils.findRequiredViewAsType(source, R.id.tv_express_name, "field 'mTvExpressName'", TextView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'mEtTel'", EditText.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_express_number, "field 'mBtExpressNumber' and method 'onViewClicked'");
    target.mBtExpressNumber = Utils.castView(view, R.id.bt_express_number, "field 'mBtExpressNumber'", RelativeLayout.class);
    expressNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_front, "field 'mBtFront' and method 'onViewClicked'");
    target.mBtFront = Utils.castView(view, R.id.bt_front, "field 'mBtFront'", RelativeLayout.class);
    frontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_behind, "field 'mBtBehind' and method 'onViewClicked'");
    target.mBtBehind = Utils.castView(view, R.id.bt_behind, "field 'mBtBehind'", RelativeLayout.class);
    behindView = view;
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
    // Copies the target to a local before clearing the field so the assignments below still reach
    // the activity.
    MineCraftsmanOrderExpressUpdateImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mRlExpressName = null;
    target.mIvExpressNumber = null;
    target.mIvFront = null;
    target.mIvBehind = null;
    target.mTvAffirm = null;
    target.mEtExpressNumber = null;
    target.mTvExpressName = null;
    target.mEtName = null;
    target.mEtTel = null;
    target.mEtAddress = null;
    target.mBtExpressNumber = null;
    target.mBtFront = null;
    target.mBtBehind = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity once unbound.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    expressNameView.setOnClickListener(null);
    expressNameView = null;
    affirmView.setOnClickListener(null);
    affirmView = null;
    expressNumberView.setOnClickListener(null);
    expressNumberView = null;
    frontView.setOnClickListener(null);
    frontView = null;
    behindView.setOnClickListener(null);
    behindView = null;
  }
}
