/*
 * Opens a web page in a WebView for face verification, using the title and address passed in as
 * intent extras. The static start method packs both extras, and onCreate reads them back, sets the
 * title and calls loadPage. loadPage attaches the page clients and FaceSdk to the WebView before
 * loading. Activity results go to FaceSdk. The back key walks the page's history before it closes
 * the screen.
 */
package com.lorbelix.app.module.mine.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;

/**
 * 人脸识别页面
 */
public class H5FaceActivity extends BaseActivity {
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.root_toolbar)
  FrameLayout mRootToolbar;
  @BindView(R.id.webView)
  WebView mWebView;

  /**
   * The extra keys "url" and "title" must match those read in onCreate.
   */
  public static void start(Context context, String url, String title) {
    Intent intent = new Intent(context, H5FaceActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("title", title);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web);
    ButterKnife.bind(this);
    // Lifts the toolbar by the divider dimension so it casts a shadow over the web content.
    ViewCompat.setElevation(mRootToolbar, getResources().getDimension(R.dimen.divider));
    String title = getIntent().getStringExtra("title");
    String url = getIntent().getStringExtra("url");
    mTvTitle.setText(title);
    loadPage(url);
  }

  /**
   * Both clients and FaceSdk are attached before loadUrl, so they are in place when the first page
   * starts loading.
   */
  private void loadPage(String url) {
    mWebView.setWebViewClient(new WebViewClient());
    mWebView.setWebChromeClient(new H5WebChromeClient(this));
    FaceSdk.getInstance().init(mWebView, getApplicationContext());
    mWebView.loadUrl(url);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // FaceSdk checks whether the request code is its own; this screen handles no other results.
    if (FaceSdk.getInstance().handleResult(requestCode, resultCode, data)) return;
  }

  @OnClick(R.id.btn_back)
  public void onViewClicked() {
    finish();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back steps through web history until there is none, then falls through to the default
    // handling, which closes the activity.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
      mWebView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
