/*
 * Shows one coin's wallet: balance, token details, fiat value and a paged list of transfer
 * records. loadWalletInfo starts three independent requests. Balance and token results go through
 * a Handler to update views, and whichever of the two arrives second fills the total value. The
 * wallet result either stores the address and keys, or, on code 2, starts a background thread that
 * creates a local wallet file and registers it with the server. Records load in pages of 12
 * through onRefresh and onLoadMoreRequested, and both share pageIndex.
 */
package com.lorbelix.app.module.mine.wallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.TokenBean;
import com.lorbelix.app.bean.TokenEntryExitBean;
import com.lorbelix.app.bean.UserWalletBean;
import com.lorbelix.app.bean.WalletBean;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.WalletApi;
import com.lorbelix.app.network.ApiClient;

import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.GlideWith;

import java.io.File;
import java.util.List;

import org.web3j.crypto.Credentials;
import org.web3j.crypto.WalletUtils;

public class CoinActivity extends BaseActivity
    implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.token_price)
  TextView mTvTokenPrice;
  @BindView(R.id.token_total_price)
  TextView mTvTokenTotalPrice;
  @BindView(R.id.tokenNum)
  TextView mTokenNum;
  @BindView(R.id.token_full_name)
  TextView mTokenFullName;
  @BindView(R.id.token_name)
  TextView mTokenName;
  @BindView(R.id.iv_token_logo)
  ImageView mTokenImageLogo;
  @BindView(R.id.tv_help)
  TextView mTvTokenHelp;
  @BindView(R.id.token_logo)
  LinearLayout mLinearLayoutTokenLogo;
  @BindView(R.id.token_help)
  RelativeLayout mRelativeLayoutTokenHelp;
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;
  @BindView(R.id.swipeRefreshLayout)
  SwipeRefreshLayout mSwipeRefreshLayout;
  @BindView(R.id.token_wei)
  TextView mTvTokenWei;

  /**
   * Built once, from the server's keys in onWalletResult or from the wallet file in createWallet.
   */
  private Credentials credentials;

  private WalletBean walletBean;
  private UserWalletBean userWallet;
  private TokenBean tokenBean;

  private String walletDirectory = "";
  private String walletFileName = "";
  private String walletAddress;
  private String publicKey;
  private String privateKey;

  private String coinName;
  private String coinFullName;
  private String tokenLogoUrl;

  /**
   * -1 means not loaded yet; the handler only computes the total value once both price and coinNum
   * differ from -1.
   */
  private double price = -1;
  private double coinNum = -1;

  TransferRecordAdapter tokenRecordAdapter;
  /**
   * The page number last requested; 1 means a refresh that replaces the list.
   */
  int pageIndex = 1;

  /**
   * 开启账户详情页面
   */
  public static void start(Context context, String coinName) {
    Intent intent = new Intent(context, CoinActivity.class);
    intent.putExtra("coinName", coinName);
    context.startActivity(intent);
  }

  /**
   * 开启账户创建线程
   */
  public class WalletCreateThread extends Thread {
    /**
     * The coin whose wallet the thread creates; null or empty makes run do nothing.
     */
    private String coinName;

    public WalletCreateThread(String coinName) {
      this.coinName = coinName;
    }

    @Override
    public void run() {
      if (coinName != null && !coinName.equals("")) createWallet(coinName);
    }
  }

  /**
   * 更新持币数量与币信息
   */
  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    // Runs on the thread the handler was made on, the activity's main thread, so network callbacks
    // hand their values here before touching views.
    @Override
    public void handleMessage(Message msg) {
      Bundle bl = null;
      String coinName = "";
      // what 1 carries the balance from onUserWalletLoaded, what 2 carries token details from
      // onTokenLoaded.
      switch (msg.what) {
        case 1:
          bl = msg.getData();
          // Shown with two decimals, e.g. 3.14159 becomes "3.14".
          double num = bl.getDouble("num");
          mTokenNum.setText(String.format("%.2f", num));
          //加载法币
          if (price != -1) {
            // With price 2.5 and num 4 this shows "¥≈10.000000", since %f prints six decimals.
            mTvTokenTotalPrice.setText(String.format("¥≈%f", price * num));
          }
          break;
        case 2:
          bl = msg.getData();
          coinName = bl.getString("coinName");
          String fullName = bl.getString("fullName");
          // This local price shadows the field inside this case; the field was already set in
          // onTokenLoaded before the message was sent.
          double price = bl.getDouble("price");
          String help = bl.getString("help");
          String logoUrl = bl.getString("logoUrl");
          mTvTitle.setText(fullName);
          mTokenFullName.setText(String.format("%s", fullName));
          mTokenName.setText(coinName);
          mTvTokenPrice.setText(String.format("≈%f CNY/" + coinName, price));
          mTvTokenHelp.setText(help);
          GlideWith.with(context)
              .load(logoUrl)
              .centerCrop()
              .placeholder(ContextCompat.getDrawable(context, R.drawable.placeholder))
              .into(mTokenImageLogo);
          // Covers the order where the balance arrived first and its total could not be computed
          // then.
          if (coinNum != -1) {
            mTvTokenTotalPrice.setText(String.format("¥≈%f", coinNum * price));
          }
          break;
        default:
          break;
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_coin);
    coinName = getIntent().getStringExtra("coinName");
    ButterKnife.bind(this);
    // Must follow bind, because loadWalletInfo writes to mTvTokenWei immediately.
    if (coinName != null) loadWalletInfo(coinName);

    mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
    mSwipeRefreshLayout.setOnRefreshListener(this);

    mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    tokenRecordAdapter = new TransferRecordAdapter();
    // The empty view is added to the RecyclerView's parent and shown while the adapter holds no
    // data.
    tokenRecordAdapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
    tokenRecordAdapter.setOnLoadMoreListener(this, mRecyclerView);
    mRecyclerView.setAdapter(tokenRecordAdapter);

    // setRefreshing does not call the listener, so onRefresh is called directly to load the first
    // page under the spinner.
    mSwipeRefreshLayout.setRefreshing(true);
    onRefresh();
  }

  @Override
  public void onRefresh() {
    // Load-more is off while page 1 reloads, so the footer cannot request page 2 at the same time;
    // onRecordsLoaded turns it back on.
    tokenRecordAdapter.setEnableLoadMore(false);
    pageIndex = 1;
    if (coinName != null) {
      loadTransferRecords(coinName);
    }
  }

  @Override
  public void onLoadMoreRequested() {
    // Advanced before the request; onRecordsError steps it back if that page fails.
    pageIndex++;
    if (coinName != null) {
      loadTransferRecords(coinName);
    }
  }

  /**
   * 加载交易记录
   */
  private void loadTransferRecords(String coinName) {
    // Captured so the callback knows which page this response belongs to, even if pageIndex has
    // changed since. The page size 12 must match the check in onRecordsLoaded.
    final int page = pageIndex;
    ApiClient.createService(WalletApi.class)
        .getTokenRecords(coinName, page, 12)
        .compose(ResponseTransformers.unwrapResponse())
        .subscribe(list -> onRecordsLoaded(page, list), this::onRecordsError);
  }

  private void onRecordsLoaded(int page, List list) throws Exception {
    // Page 1 replaces the list and stops the spinner after 500 ms; later pages append.
    if (page == 1) {
      mSwipeRefreshLayout.postDelayed(this::finishRefresh, 500);
      tokenRecordAdapter.setEnableLoadMore(true);
      tokenRecordAdapter.setNewData(list);
    } else tokenRecordAdapter.addData(list);
    // A short page ends paging. With 12 items on page 3 the footer completes and the next scroll
    // asks for page 4; with 5 items, loadMoreEnd stops further requests. A final page of exactly
    // 12 costs one extra request that returns 0 items.
    if (list.size() < 12) {
      tokenRecordAdapter.loadMoreEnd(true);
    } else tokenRecordAdapter.loadMoreComplete();
  }

  private void finishRefresh() {
    mSwipeRefreshLayout.setRefreshing(false);
  }

  private void onRecordsError(Throwable throwable) throws Exception {
    // A failed later page steps back, so the footer's retry asks for it again; the reload
    // action asks for it directly.
    int failedPage = pageIndex;
    if (pageIndex > 1) pageIndex--;
    tokenRecordAdapter.loadMoreFail();
    // Stops the spinner whichever page failed.
    mSwipeRefreshLayout.postDelayed(this::stopRefreshing, 500);
    new ErrorCatch.Builder(context, throwable).setOnReloadListener(v -> retryLoad(failedPage)).handle();
  }

  private void stopRefreshing() {
    mSwipeRefreshLayout.setRefreshing(false);
  }

  /**
   * Restores the failed page number. For page 1 it repeats onRefresh's setup, turning load-more
   * off and showing the spinner. After page 3 fails, pageIndex is 2, and a retry sets it back to
   * 3.
   */
  private void retryLoad(int page) {
    pageIndex = page;
    if (pageIndex == 1) {
      tokenRecordAdapter.setEnableLoadMore(false);
      mSwipeRefreshLayout.setRefreshing(true);
    }
    loadTransferRecords(coinName);
  }

  /**
   * 根据币名加载用户钱包
   */
  private void loadWalletInfo(String coinName) {
    // The three requests run independently with no ordering. The wallet request skips
    // unwrapResponse, so onWalletResult can read the raw result code.
    mTvTokenWei.setText(coinName);
    // 持币数量获取
    ApiClient.createService(WalletApi.class)
        .getUserWallet(coinName)
        .compose(ResponseTransformers.unwrapResponse())
        .subscribe(
            userWalletBean -> onUserWalletLoaded(coinName, userWalletBean),
            throwable -> onUserWalletError(throwable)
        );
    // 币信息获取
    ApiClient.createService(WalletApi.class)
        .getTokenInfo(coinName)
        .compose(ResponseTransformers.unwrapResponse())
        .subscribe(
            _tokenBean -> onTokenLoaded(coinName, _tokenBean),
            throwable -> onTokenError(throwable)
        );
    // 钱包信息获取
    ApiClient.createService(WalletApi.class)
        .getWallet(coinName)
        .subscribe(
            httpResponseResult -> onWalletResult(coinName, httpResponseResult),
            throwable -> onWalletError(throwable)
        );
  }

  /**
   * 持币数量
   */
  private void onUserWalletLoaded(String coinName, UserWalletBean userWallet) {
    // coinNum is set before the message is sent, so a later token message can compute the total.
    this.userWallet = userWallet;
    Message message = Message.obtain();
    message.what = 1;
    Bundle bl = new Bundle();
    bl.putString("coinName", coinName);
    bl.putDouble("num", this.userWallet.getNum());
    this.coinNum = this.userWallet.getNum();
    message.setData(bl);
    handler.sendMessage(message);
  }

  private void onUserWalletError(Throwable throwable) {
    new ErrorCatch.Builder(context, throwable).handle();
  }

  /**
   * token信息
   */
  private void onTokenLoaded(String coinName, TokenBean _tokenBean) {
    // Full name and logo are kept for the deposit screen.
    this.tokenBean = _tokenBean;
    this.coinFullName = tokenBean.getCoinFullName();
    this.tokenLogoUrl = tokenBean.getTokenpicture();

    Message message = Message.obtain();
    message.what = 2;
    Bundle bl = new Bundle();
    bl.putString("coinName", coinName);
    bl.putDouble("price", tokenBean.getPrice());
    // Set before sending, so a balance message that arrives later can compute the total.
    this.price = tokenBean.getPrice();
    bl.putString("help", tokenBean.getHelp());
    bl.putString("fullName", tokenBean.getCoinFullName());
    bl.putString("logoUrl", tokenBean.getTokenpicture());
    message.setData(bl);
    handler.sendMessage(message);
  }

  private void onTokenError(Throwable throwable) {
    new ErrorCatch.Builder(context, throwable).handle();
  }

  /**
   * 钱包信息
   */
  private void onWalletResult(String coinName, HttpResponseResult result) {
    // Code 0 carries a WalletBean, code 1 shows a toast, code 2 creates a new wallet; other codes
    // are ignored.
    if (result.getCode() == 0) {
      walletBean = (WalletBean) result.getData();
      this.walletAddress = walletBean.getAddress();
      // Keys from the server are taken only if none are set yet. substring(2) drops the
      // two-character prefix that registerWallet adds, e.g. "0xabc" becomes "abc".
      if (publicKey == null || privateKey == null) {
        this.publicKey = walletBean.getPublicKey().substring(2);
        this.privateKey = walletBean.getPrivateKey().substring(2);
      }
      if (credentials == null) credentials = Credentials.create(publicKey, privateKey);
    } else if (result.getCode() == 1) {
      // 用户不存在
      Toast.makeText(context, "用户不存在", Toast.LENGTH_SHORT).show();
    } else if (result.getCode() == 2) {
      // 创建新钱包
      new WalletCreateThread(coinName).start();
    }
  }

  private void onWalletError(Throwable throwable) {
    new ErrorCatch.Builder(context, throwable).handle();
  }

  /**
   * 创建钱包文件并注册到服务器
   */
  private void createWallet(String coinName) {
    // 初始化目录
    walletDirectory = App.instance.getExternalFilesDir(null).getAbsolutePath();
    // Runs on WalletCreateThread, off the main thread.
    try {
      // 生成钱包文件并加载凭证
      walletFileName = WalletUtils
          .generateNewWalletFile("CHANGE_ME_WALLET_PASSWORD", new File(walletDirectory), false);
      // Reads back the file just written to get the credentials.
      credentials = WalletUtils
          .loadCredentials("CHANGE_ME_WALLET_PASSWORD", walletDirectory + "/" + walletFileName);
      // 获取钱包地址、PublicKey、privateKey
      this.walletAddress = credentials.getAddress();
      // Hex with at least 40 digits, zero-padded, e.g. a key value of 255 becomes 38 zeros
      // followed by "ff".
      this.publicKey = String.format("%040x", credentials.getEcKeyPair().getPublicKey());
      this.privateKey = String.format("%040x", credentials.getEcKeyPair().getPrivateKey());

      if (walletAddress != null && publicKey != null && privateKey != null) {
        // The keys are sent with a "0x" prefix, which onWalletResult later strips.
        registerWallet(coinName, walletAddress, new String("0x" + publicKey),
            new String("0x" + privateKey));
      }
    } catch (Exception e) {
      // Any failure is only printed, so nothing is registered and walletBean stays unset.
      e.printStackTrace();
    }

  }

  /**
   * 注册钱包信息到服务器
   */
  private void registerWallet(String coinName, String address, String pubKey, String privKey) {
    ApiClient.createService(WalletApi.class)
        .createWallet(coinName, address, pubKey, privKey)
        .compose(ResponseTransformers.unwrapResponse())
        .subscribe(
            walletBean1 -> onWalletRegistered(walletBean1),
            throwable -> onRegisterError(throwable)
        );
  }

  private void onWalletRegistered(WalletBean walletBean1) {
    // Only the bean is stored; the address and keys were already set in createWallet.
    this.walletBean = walletBean1;
  }

  private void onRegisterError(Throwable throwable) {
    new ErrorCatch.Builder(context, throwable).handle();
  }

  @OnClick({
      R.id.btn_back, R.id.btn_deposit_coin, R.id.btn_withdraw_coin,
      R.id.token_help, R.id.token_logo
  })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_back:
        finish();
        break;
      case R.id.btn_deposit_coin:
        // Without an address the deposit screen cannot open, so all three wallet requests run
        // again instead.
        if (walletAddress != null) {
          Intent intent = new Intent(this, CoinDepositActivity.class);
          intent.putExtra("coinName", coinName);
          intent.putExtra("coinFullName", coinFullName);
          intent.putExtra("coinLogoUrl", tokenLogoUrl);
          intent.putExtra("address", walletAddress);
          startActivity(intent);
        } else loadWalletInfo(coinName);
        break;
      case R.id.btn_withdraw_coin:
        // The button has no empty listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(context).setTitle("功能开发中")
            .setMessage("转账功能开发中，即将上线，敬请期待！")
            .setPositiveButton("知道啦", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialogInterface, int i) {
              }
            })
            .show();
        break;
      case R.id.token_help:
        // The logo and help panels swap, so one of the two is visible at a time.
        if (mLinearLayoutTokenLogo.getVisibility() == View.INVISIBLE) {
          mLinearLayoutTokenLogo.setVisibility(View.VISIBLE);
          mRelativeLayoutTokenHelp.setVisibility(View.INVISIBLE);
        }
        break;
      case R.id.token_logo:
        if (mLinearLayoutTokenLogo.getVisibility() == View.VISIBLE) {
          mLinearLayoutTokenLogo.setVisibility(View.INVISIBLE);
          mRelativeLayoutTokenHelp.setVisibility(View.VISIBLE);
        }
        break;
      default:
        break;
    }
  }

  /**
   * Binds each transfer record into one list row.
   */
  class TransferRecordAdapter extends BaseQuickAdapter<TokenEntryExitBean, BaseViewHolder> {
    public TransferRecordAdapter() {
      super(R.layout.item_token_transfer_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, TokenEntryExitBean data) {
      bindRecord(helper, data);
    }

    protected void bindRecord(BaseViewHolder helper, TokenEntryExitBean data) {
      helper.setText(R.id.tv_record, data.getDescribe());
      // Keeps only the text before the first space of the timestamp.
      helper.setText(R.id.tv_record_date, data.getCreated_at().split(" ")[0]);
      // A positive fee shows in red with a "+" sign; zero or less shows in green.
      if (data.getFee() > 0) {
        helper.setText(R.id.tv_record_num, String.format("+%.3fAT", data.getFee()));
        helper.setTextColor(R.id.tv_record_num, getResources().getColor(R.color.token_record_red));
      } else {
        helper.setText(R.id.tv_record_num, String.format("-%.3fAT", data.getFee()));
        helper
            .setTextColor(R.id.tv_record_num, getResources().getColor(R.color.token_record_green));
      }
    }
  }
}
