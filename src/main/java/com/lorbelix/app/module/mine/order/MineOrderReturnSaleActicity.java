/*
 * Lets the user choose between a return and an exchange for the items passed in, then opens the
 * next screen based on the first item's status and returnType. It registers on the default
 * EventBus in onCreate and unregisters in onDestroy. While it is registered, any String event
 * closes it, including the one posted after a successful submission on the shipment screen.
 */
package com.lorbelix.app.module.mine.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.BatchReturnBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineOrderReturnSaleActicity extends BaseActivity {

  @BindView(R.id.btn_back)
  ImageView mBtnBack;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  /**
   * Read from the "data" extra, which must match the key launch uses.
   */
  private ArrayList<BatchReturnBean> batchReturnBeans;
  @BindView(R.id.tv_sales_return)
  TextView mTvSalesReturn;
  @BindView(R.id.tv_barter)
  TextView mTvBarter;

  public static void launch(Context context, ArrayList<BatchReturnBean> batchReturnBeans) {
    Intent intent = new Intent(context, MineOrderReturnSaleActicity.class);
    intent.putParcelableArrayListExtra("data", batchReturnBeans);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mine_order_after_sale);
    ButterKnife.bind(this);
    StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);
    mTvTitle.setText("申请退换货");
    EventBus.getDefault().register(this);
    batchReturnBeans = getIntent().getParcelableArrayListExtra("data");
  }

  @OnClick({
      R.id.tv_sales_return, R.id.btn_back, R.id.tv_barter
  }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_back:
        finish();
        break;
      case R.id.tv_sales_return:
        // Status 0, 6 or 8 opens the reason-selection screen with true for return; for status 2,
        // returnType 1 goes to the shipment form in return mode and returnType 2 shows "cancel the
        // exchange before returning". Any other status or type does nothing.
        if (batchReturnBeans.get(0).getStatus() == 0
            || batchReturnBeans.get(0).getStatus() == 6
            || batchReturnBeans.get(0).getStatus() == 8) {
          MineOrderSalesReturnSelectBabyExcuseActivity.start(activity, true, batchReturnBeans);

        } else if (batchReturnBeans.get(0).getStatus() == 2) {
          if (batchReturnBeans.get(0).getReturnType() == 1) {
            MineOrderReturnExpressActivity.launch(activity, true, batchReturnBeans);
          } else if (batchReturnBeans.get(0).getReturnType() == 2) {
            Toast.makeText(activity, "取消换货后才能退货", Toast.LENGTH_SHORT).show();
          }
        }

        break;
      case R.id.tv_barter:
        // Mirrors the return branch with false for exchange; for status 2, returnType 2 opens the
        // shipment form in exchange mode, and returnType 1 shows "cancel the return before
        // exchanging".
        if (batchReturnBeans.get(0).getStatus() == 0
            || batchReturnBeans.get(0).getStatus() == 6
            || batchReturnBeans.get(0).getStatus() == 8) {
          MineOrderSalesReturnSelectBabyExcuseActivity.start(activity, false, batchReturnBeans);
        } else if (batchReturnBeans.get(0).getStatus() == 2) {
          if (batchReturnBeans.get(0).getReturnType() == 1) {
            Toast.makeText(activity, "取消退货后才能换货", Toast.LENGTH_SHORT).show();
          } else if (batchReturnBeans.get(0).getReturnType() == 2) {
            MineOrderReturnExpressActivity.launch(activity, false, batchReturnBeans);
          }
        }
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregistering here stops the bus from delivering events to a destroyed activity.
    EventBus.getDefault().unregister(this);
  }

  @Subscribe
  public void onclose(String event) {
    this.finish();
  }
}
